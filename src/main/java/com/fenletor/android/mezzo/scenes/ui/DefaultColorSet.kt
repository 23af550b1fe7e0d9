/*
 * A row of eight colour circles in which at most one circle at a time shows a check mark. Each
 * circle's click handler moves the mark to that circle by assigning checkedCircle, whose setter
 * clears the previous circle's image and draws the check icon on the new one. It then invokes that
 * colour's optional callback. Assigning checkedCircle from code moves the mark without firing any
 * callback. The circle views are exposed through getters that read them from the inflated binding.
 */
package com.fenletor.android.mezzo.scenes.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DefaultColorSetBinding

class DefaultColorSet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Must be initialised before checkedCircle, whose initializer reads a circle view through
     * binding.
     */
    private val binding = DefaultColorSetBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The initializer does not run the setter, so at construction red is the tracked circle but no
     * check icon is drawn on it by this code.
     */
    var checkedCircle: ImageView = redCircleImageView
        set(value) {
            // Clearing the old drawable first keeps a single mark; reselecting the current circle
            // clears it and then immediately draws it again.
            field.setImageDrawable(null)
            field = value
            value.setImageResource(R.drawable.ic_done_icon)
        }

    /**
     * The handlers read the callback properties only when clicked, so callbacks declared below or
     * assigned after construction are still used.
     */
    init {
        redCircleImageView.setOnClickListener {
            checkedCircle = redCircleImageView
            // Runs after the mark has moved, so the callback sees the new checkedCircle; a null
            // callback leaves only the visual change.
            onRedChecked?.invoke()
        }
        yellowCircleImageView.setOnClickListener {
            checkedCircle = yellowCircleImageView
            onYellowChecked?.invoke()
        }
        orangeCircleImageView.setOnClickListener {
            checkedCircle = orangeCircleImageView
            onOrangeChecked?.invoke()
        }
        blueCircleImageView.setOnClickListener {
            checkedCircle = blueCircleImageView
            onBlueChecked?.invoke()
        }
        pinkCircleImageView.setOnClickListener {
            checkedCircle = pinkCircleImageView
            onPinkChecked?.invoke()
        }
        greenCircleImageView.setOnClickListener {
            checkedCircle = greenCircleImageView
            onGreenChecked?.invoke()
        }
        purpleCircleImageView.setOnClickListener {
            checkedCircle = purpleCircleImageView
            onPurpleChecked?.invoke()
        }
        whiteCircleImageView.setOnClickListener {
            checkedCircle = whiteCircleImageView
            onWhiteChecked?.invoke()
        }
    }

    /**
     * Each callback fires only when its circle is tapped, not when checkedCircle is set from code.
     */
    var onRedChecked: (() -> Unit)? = null
    var onYellowChecked: (() -> Unit)? = null
    var onOrangeChecked: (() -> Unit)? = null
    var onBlueChecked: (() -> Unit)? = null
    var onPinkChecked: (() -> Unit)? = null
    var onGreenChecked: (() -> Unit)? = null
    var onPurpleChecked: (() -> Unit)? = null
    var onWhiteChecked: (() -> Unit)? = null

    /**
     * Each getter reads its view from binding on every access.
     */
    val redCircleImageView: ImageView
        get() {
            return binding.redCircleImageView
        }

    val yellowCircleImageView: ImageView
        get() {
            return binding.yellowCircleImageView
        }

    val orangeCircleImageView: ImageView
        get() {
            return binding.orangeCircleImageView
        }

    val blueCircleImageView: ImageView
        get() {
            return binding.blueCircleImageView
        }

    val pinkCircleImageView: ImageView
        get() {
            return binding.pinkCircleImageView
        }

    val greenCircleImageView: ImageView
        get() {
            return binding.greenCircleImageView
        }

    val purpleCircleImageView: ImageView
        get() {
            return binding.purpleCircleImageView
        }

    val whiteCircleImageView: ImageView
        get() {
            return binding.whiteCircleImageView
        }
}
