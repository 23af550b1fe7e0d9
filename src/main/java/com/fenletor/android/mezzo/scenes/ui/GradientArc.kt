/*
 * Draws a 270° arc whose stroke is filled by a two-color linear gradient, and turns the gradient
 * around the view center as progress changes. updateGradientPositionRadian turns progress into a
 * gradient angle, and redrawGradient builds a LinearGradient from that angle. onSizeChanged
 * allocates two bitmaps the size of the view and recomputes the step per unit of progress from the
 * current radius. onDraw paints the gradient and a wider solid-color arc into one bitmap, then
 * masks the result with a round-capped arc held in the other bitmap, so only the arc shape shows.
 * Most angle helpers are getters, so they follow the width, the height and the attribute values.
 */
package com.fenletor.android.mezzo.scenes.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.fenletor.android.mezzo.R
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A View that draws a gradient arc.
 *
 * <declare-styleable name="GradientArc">
 * <attr name="arc_color_2" format="color" />
 * <attr name="arc_color_1" format="color" />
 * <attr name="arc_thickness" format="integer" />
 * <attr name="gradient_thickness" format="integer" />
 * <attr name="arc_max_progress" format="integer" />
 * <attr name="arc_initial_progress" format="integer" />
 * </declare-styleable>
 *
 */
class GradientArc @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : View(context, attrs, defStyleAttr, defStyleRes) {

    private val bitmapConfig = Bitmap.Config.ARGB_8888
    private val porterDuffMode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Canvas arcs are measured clockwise from 3 o'clock, so starting at 135 and sweeping 270 ends
     * at 45 and leaves a 90° gap at the bottom.
     */
    private val mStartAngle = 180 - 45f; //в градусной мере
    private val mSweepAngle = 180 + 90f; //в градусной мере

    private var mShader: Shader? = null

    /**
     * This is the number of degrees the gradient angle moves per unit of progress. The value 10 is
     * used only until onSizeChanged replaces it with mActualDistance / mMaxProgress.
     */
    private var mStepAngle = 10f

    private var mBackgroundBitmap: Bitmap? = null
    private var mBackgroundCanvas: Canvas? = null

    private var mMaskBitmap: Bitmap? = null
    private var mMaskCanvas: Canvas? = null

    /**
     * This is set when the bitmaps are recreated and cleared once onDraw has drawn the mask, so
     * the mask is kept between frames.
     */
    private var needsRedrawMask = true
    private var lastWidth = 0
    private var lastHeight = 0

    private val oval = RectF()

    private var mStrokeWidth = 70f

    /**
     * A LinearGradient position (in radians).
     */
    private var mGradientPositionRadian: Double = 0.0

    /**
     * Actual progress value.
     */
    var progress = 0
        set(value) {
            field = value
            // The angle is updated before the shader because redrawGradient reads
            // mGradientPositionRadian.
            updateGradientPositionRadian()
            redrawGradient()
            invalidate()
        }

    /**
     * Maximum progress value.
     */
    private val mMaxProgress: Int
    /**
     * Read on each access, so this and mAdditionalSpace follow the attribute values (with the
     * defaults, 70 / 2 = 35 and 100 + 35 = 135).
     */
    private val mRoundCapRadius get() = mStrokeWidth / 2
    /**
     * Subtracting a canvas angle from 360 gives the same direction measured counterclockwise, as
     * the sin/cos math expects, so 135 becomes 225°.
     */
    private val mArcStartRadian: Float = Math.toRadians((360 - mStartAngle).toDouble()).toFloat()
    /**
     * 360 - 135 - 270 = -45, which normalizes to 315°, the arc end in the same convention.
     */
    private val mArcEndRadian: Double =
        Math.toRadians((360 - mStartAngle - mSweepAngle).toCorrectDegree().toDouble())
    private val mGradientPositionAngle: Double
        get() = Math.toDegrees(mGradientPositionRadian)
    /**
     * An arc length divided by the radius gives the angle it spans, so these two getters mark the
     * angles mGradientThickness away along the circle on either side of the gradient angle.
     */
    private val mGradientStartPositionRadian: Double
        get() = mGradientPositionRadian + mGradientThickness / mRadius
    private val mGradientEndPositionRadian: Double
        get() = mGradientPositionRadian - mGradientThickness / mRadius
    private var mGradientThickness = 100f
    private val mAdditionalSpace get() = mGradientThickness + mStrokeWidth / 2

    private val mColor1: Int
    private val mColor2: Int

    init {
        // Software rendering gives the view its own bitmap layer, so the DST_IN mask in onDraw
        // combines only with what this view drew.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        context.obtainStyledAttributes(attrs, R.styleable.GradientArc).apply {

            try {

                val tmpColor1 = getColor(
                    R.styleable.GradientArc_arc_color_1, Color.BLUE
                )
                val tmpColor2 = getColor(
                    R.styleable.GradientArc_arc_color_2, Color.RED
                )
                val tmpStrokeWidth = getInt(
                    R.styleable.GradientArc_arc_thickness, mStrokeWidth.toInt()
                )
                val tmpGradientThickness = getInt(
                    R.styleable.GradientArc_gradient_thickness, mGradientThickness.toInt()
                )
                val tmpProgress = getInt(R.styleable.GradientArc_arc_initial_progress, 0)
                val tmpMaxProgress = getInt(R.styleable.GradientArc_arc_max_progress, 100)

                // check throws IllegalStateException, so a non-positive thickness or maximum, or
                // an initial progress outside 0..max, makes inflation fail.
                check(tmpStrokeWidth > 0)
                check(tmpMaxProgress > 0)
                check(tmpProgress in 0..tmpMaxProgress)

                // The colors are set before progress because the progress setter runs
                // redrawGradient, which reads them. Width and height are still 0 here and
                // mGradientThickness still holds its default 100, so onSizeChanged replaces the
                // angle and shader computed here.
                mColor1 = tmpColor1
                mColor2 = tmpColor2
                mStrokeWidth = tmpStrokeWidth.toFloat()
                mMaxProgress = tmpMaxProgress
                progress = tmpProgress
                mGradientThickness = tmpGradientThickness.toFloat()

            } finally {
                recycle()
            }
        }
    }

    private val halfWidth get() = width / 2

    private val halfHeight get() = height / 2

    /**
     * The radius is inset by the full stroke width: a 400×300 view with the default thickness
     * gives 150 - 70 = 80.
     */
    private val mRadius get() = min(halfWidth, halfHeight) - mStrokeWidth

    /**
     * Stroke cap radian on the start of arc.
     */
    private val mCapRadian: Float
        get() = (mRoundCapRadius / mRadius)

    /**
     * Stroke cap degree on the start of arc.
     */
    private val mCapDegree: Double
        get() = Math.toDegrees(mCapRadian.toDouble())

    /**
     * Stroke cap radian on the start of arc.
     */
    private val mCapStartRadian: Float
        get() = (mArcStartRadian + mCapRadian)

    /**
     * Stroke cap radian on the end of arc.
     */
    private val mCapEndRadian: Double get() = mArcEndRadian - mCapRadian

    /**
     * This offsets the arc start by mAdditionalSpace along the circle. With radius 130 and the
     * defaults, 135 / 130 ≈ 59.5°, so 225° becomes about 284.5°.
     */
    private val mGradientDefaultPositionRadian: Double
        get() = (mArcStartRadian + (mAdditionalSpace.toDouble()) / (mRadius))

    /**
     * This applies the same offset the other way from the arc end, so 315° becomes about 255.5°.
     */
    private val mGradientDefaultEndPositionRadian: Double
        get() = (mArcEndRadian - (mAdditionalSpace.toDouble()) / (mRadius))

    private val mGradientStartPositionAngle: Double
        get() = Math.toDegrees(mGradientDefaultPositionRadian)

    private val mGradientEndPositionAngle: Double
        get() = Math.toDegrees(mGradientDefaultEndPositionRadian)

    /**
     * The two default angles above differ by about 29°, which gives 360 - 29 = 331°. With a
     * maximum of 100, onSizeChanged then sets a step of 3.31°.
     */
    private val mActualDistance
        get() = (360 - (Math.max(mGradientStartPositionAngle, mGradientEndPositionAngle) -
                min(mGradientStartPositionAngle, mGradientEndPositionAngle)))

    private fun updateGradientPositionRadian() {
        // With a step of 3.31, progress 50 gives 284.5 - 165.5 = 119°, and progress 100 gives
        // -46.5, which normalizes to 313.5°.
        mGradientPositionRadian =
            Math.toRadians((mGradientStartPositionAngle - mStepAngle * progress).toCorrectDegree().toDouble())
    }

    private fun redrawGradient() {
        val angle = mGradientPositionRadian
        val startPositionSin = sin(angle)
        val startPositionCos = cos(angle)
        // The gradient axis passes through the view center along (sin, cos) of the angle and is 2
        // × mGradientThickness long. CLAMP keeps mColor1 before the axis start and mColor2 past
        // its end. At 90° the axis runs horizontally from 100 px left of center to 100 px right.
        val startX = halfWidth.toFloat() - (mGradientThickness * startPositionSin).toFloat()
        val startY = halfHeight.toFloat() - (mGradientThickness * startPositionCos).toFloat()
        val stopX = halfWidth.toFloat() + (mGradientThickness * startPositionSin).toFloat()
        val stopY = halfHeight.toFloat() + (mGradientThickness * startPositionCos).toFloat()

        mShader = LinearGradient(
            startX, startY, stopX, stopY, mColor1, mColor2, Shader.TileMode.CLAMP
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        // Bitmaps are recreated only for a real, non-zero size change. If none were ever created,
        // onDraw draws nothing.
        if ((w != lastWidth || h != lastHeight) && w > 0 && h > 0) {

            lastWidth = w
            lastHeight = h

            mBackgroundBitmap?.recycle()
            mMaskBitmap?.recycle()

            mBackgroundBitmap = Bitmap.createBitmap(w, h, bitmapConfig).apply {
                mBackgroundCanvas = Canvas(this)
            }

            mMaskBitmap = Bitmap.createBitmap(w, h, bitmapConfig).apply {
                eraseColor(Color.TRANSPARENT)
                mMaskCanvas = Canvas(this)
            }

            oval.set(
                halfWidth - mRadius,
                halfHeight - mRadius,
                halfWidth + mRadius,
                halfHeight + mRadius
            )

            needsRedrawMask = true
        }

        // This runs on every call because the step and the gradient depend on mRadius.
        mStepAngle = (mActualDistance / mMaxProgress).toFloat()

        updateGradientPositionRadian()
        redrawGradient()

    }

    /**
     * Draws the gradient arc.
     *
     * @param canvas The canvas to draw on.
     */
    override fun onDraw(canvas: Canvas) {

        // Inside run, width and height belong to the Canvas, which is the background bitmap.
        mBackgroundCanvas?.run {
            mPaint.style = Paint.Style.FILL
            mPaint.shader = mShader
            drawRect(0f, 0f, width.toFloat(), height.toFloat(), mPaint)

            // This is the angle from the start edge of the gradient band back to the start cap,
            // normalized to [0, 360). It is used as the sweep of the solid mColor1 arc.
            val capStartDegree =
                Math.toDegrees(mCapStartRadian - mGradientStartPositionRadian)
                    .toFloat()
                    .toCorrectDegree()

            mPaint.shader = null

            mPaint.color = mColor1
            mPaint.style = Paint.Style.STROKE
            mPaint.strokeCap = Paint.Cap.BUTT
            // The stroke is 20 px wider than the mask stroke, so after masking the solid arc fills
            // the full stroke width.
            mPaint.strokeWidth = mStrokeWidth + 20;


            // With the fixed angles this gives 360 - 135 + 45 = 270, and the opposite point below
            // is 90.
            var firstPointAngle = 360f
            firstPointAngle -= mStartAngle
            firstPointAngle += (360f - mSweepAngle) / 2
            firstPointAngle = firstPointAngle.toCorrectDegree()

            val oppositePointCoordinate = if (firstPointAngle < 180) {
                firstPointAngle + 180
            } else {
                firstPointAngle - 180
            }

            val minAngle = Math.min(firstPointAngle, oppositePointCoordinate)
            val maxAngle = Math.max(firstPointAngle, oppositePointCoordinate)

            // If the gradient angle lies in [90, 270], an mColor2 arc is drawn from the end edge
            // of the band to the end cap. Otherwise an mColor1 arc is drawn from the start cap to
            // the start edge of the band.
            if (minAngle <= mGradientPositionAngle && mGradientPositionAngle <= maxAngle) {
                val angle360 = 360f
                mPaint.color = mColor2

                val sweep =
                    Math.toDegrees(mGradientEndPositionRadian - mCapEndRadian)
                        .toFloat()
                        .toCorrectDegree()
                drawArc(
                    oval,
                    angle360 - Math.toDegrees(mGradientEndPositionRadian).toFloat(),
                    sweep,
                    false,
                    mPaint
                )
            } else {
                drawArc(
                    oval,
                    mStartAngle - mCapDegree.toFloat(),
                    capStartDegree,
                    false,
                    mPaint
                )
            }


            mMaskCanvas?.run {
                // The mask takes the mPaint color set above, but DST_IN uses only the source
                // alpha.
                if (needsRedrawMask) {
                    mPaint.strokeWidth = mStrokeWidth
                    mPaint.style = Paint.Style.STROKE
                    mPaint.strokeCap = Paint.Cap.ROUND
                    mPaint.shader = null
                    drawArc(
                        oval,
                        mStartAngle,
                        mSweepAngle,
                        false,
                        mPaint
                    )
                    needsRedrawMask = false
                }

                mPaint.shader = null
                canvas.drawBitmap(mBackgroundBitmap!!, 0f, 0f, null)

                // DST_IN keeps the background just drawn only where the mask has alpha, which cuts
                // it to the arc shape.
                mPaint.xfermode = porterDuffMode
                canvas.drawBitmap(mMaskBitmap!!, 0f, 0f, mPaint)

                // The xfermode is reset so the next frame's gradient and arc draws are not masked.
                mPaint.xfermode = null
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The smaller suggested minimum is used as a square and padding is added; resolveSize then
        // applies the parent's constraints.
        val size = min(suggestedMinimumWidth, suggestedMinimumHeight)
        val w: Int = resolveSize(size + paddingLeft + paddingRight, widthMeasureSpec)
        val h: Int = resolveSize(size + paddingTop + paddingBottom, heightMeasureSpec)

        setMeasuredDimension(w, h)
    }

    /**
     * Normalizes an angle in degrees into the range [0, 360).
     */
    private fun Number.toCorrectDegree(): Float {
        val degree = this.toFloat() % 360
        // Kotlin's % keeps the sign of the dividend, so -45 stays -45 and then becomes 315.
        return if (degree >= 0) degree else 360 + degree
    }

}
