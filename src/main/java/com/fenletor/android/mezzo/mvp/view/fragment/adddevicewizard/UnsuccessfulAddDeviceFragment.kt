/*
 * Shows the failed-add screen of the device wizard. getInstance stores the error text in the
 * fragment arguments, and providePresenter reads it back to build the presenter. showError writes
 * whatever text the presenter sends into the errorMessage view, and the try-again button leaves
 * this screen through the parent back stack.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard

import android.os.Bundle
import android.view.View

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.UnsuccessfulDeviceAddLayoutBinding
import com.fenletor.android.mezzo.mvp.presenter.UnsuccessfulAddDevicePresenter
import com.fenletor.android.mezzo.mvp.view.iView.UnsuccessfulAddDeviceView

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class UnsuccessfulAddDeviceFragment:BaseAddDeviceWizardFragment(R.layout.unsuccessful_device_add_layout)
    ,UnsuccessfulAddDeviceView {

    private val binding:UnsuccessfulDeviceAddLayoutBinding by viewBinding(UnsuccessfulDeviceAddLayoutBinding::bind)

    companion object{
        // getInstance and providePresenter must use this same key, or the message is lost.
        private const val KEY_ERROR_MSG = "ERROR_MESSAGE"
        @JvmStatic
        fun getInstance(errorMessage: String):UnsuccessfulAddDeviceFragment{
            return UnsuccessfulAddDeviceFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ERROR_MSG,errorMessage)
                }
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: UnsuccessfulAddDevicePresenter

    @ProvidePresenter
    fun providePresenter():UnsuccessfulAddDevicePresenter{
        // Falls back to an empty string when the arguments are absent or hold no message, so the
        // presenter never receives null.
        val errorMsg = arguments?.getString(KEY_ERROR_MSG)?:""
        return UnsuccessfulAddDevicePresenter(errorMsg)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            buttonTryAgain.setOnClickListener { tryAgain() }
        }
    }

    override fun showError(errorMsg: String) {
        binding.errorMessage.text = errorMsg
    }

    private fun tryAgain(){
        // Pops only the top entry of the parent's back stack, returning to the screen beneath this
        // one.
        parentFragmentManager.popBackStack()
    }
}
