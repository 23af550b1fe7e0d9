package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentSceneCheckListBinding
import com.fenletor.android.mezzo.scenes.StatePresentation
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * A scene screen where several of the items are checked; Next takes the checked ones, and is
 * enabled while at least one is.
 */
abstract class SceneCheckListFragment<T>(@StringRes titleRes: Int) : SceneOptionsFragment(titleRes, R.layout.fragment_scene_check_list) {

    /** The items with their names. */
    protected abstract fun getItems(): List<Pair<String, T>>

    protected abstract fun onNext(checked: List<T>)

    override fun getOptions(): List<StatePresentation> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentSceneCheckListBinding.bind(view)
        val boxes = getItems().map { (name, item) ->
            MaterialCheckBox(requireContext()).apply { text = name; binding.checkList.addView(this) } to item
        }
        boxes.forEach { (box, _) ->
            box.setOnCheckedChangeListener { _, _ -> binding.nextButton.isEnabled = boxes.any { it.first.isChecked } }
        }
        binding.nextButton.setOnClickListener { onNext(boxes.filter { it.first.isChecked }.map { it.second }) }
    }
}
