/*
 * Shows one web page in a WebView, with pull-to-refresh and a progress bar, as drawer content. The
 * URL, title resource and back-button flag come from the arguments bundle, which getInstance fills
 * and onCreate reads, so the bundle must be set before onCreate runs. Page-load callbacks and
 * swipe gestures go to the view model as actions. Its state and one-shot effects are collected
 * back and applied to the views, and a Refresh effect reloads the page.
 */
package com.fenletor.android.mezzo.mvp.view.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ActivityBaseWebViewBinding
import com.fenletor.android.mezzo.mvi.mvi.BaseWebViewAction
import com.fenletor.android.mezzo.mvi.mvi.BaseWebViewEffect
import com.fenletor.android.mezzo.mvi.mvi.BaseWebViewState
import com.fenletor.android.mezzo.mvi.viewModel.BaseWebViewViewModel
import com.fenletor.android.mezzo.mvp.view.activity.UrlTypes
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseDrawerContentFragment
import com.fenletor.android.mezzo.mvp.view.view.WebViewLoadingCallback
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.toolBar.ToolbarDelegate
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

open class BaseWebViewTabFragment :
    BaseDrawerContentFragment(R.layout.activity_base_web_view),
    WebViewLoadingCallback,
    AndroidScopeComponent {

    /**
     * Koin scope bound to this fragment's lifecycle, required by AndroidScopeComponent.
     */
    override val scope: Scope by fragmentScope()
    private lateinit var urlToOpen: String
    private val binding by viewBinding(ActivityBaseWebViewBinding::bind)
    private val viewModel by viewModel<BaseWebViewViewModel>()
    private var titleId = R.string.btn_energy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // A missing URL key falls back to the ENERGY page.
        urlToOpen = args.getString(PAGE_TO_OPEN_KEY, UrlTypes.ENERGY.url)
        // requireArguments above already guarantees a bundle, and getInt returns 0 when the key is
        // absent, so the field's initial value is always replaced here.
        titleId = arguments?.getInt(PAGE_NAME_KEY) ?: 0
    }

    override val title: String get() = getString(titleId)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().let {
            if (it is ToolbarDelegate)
                it.setBackButtonEnable(arguments?.getBoolean(PAGE_BACK_BUTTON_KEY) ?: false)
        }
        // The callback is attached before openUrl so that events from the first load reach the
        // view model.
        binding.webView.loadingCallback = this
        // The swipe does not reload directly; the reload comes back as a Refresh effect handled in
        // processEffect.
        binding.swipe.setOnRefreshListener {
            viewModel.processAction(BaseWebViewAction.Refresh)
        }
        binding.webView.openUrl(urlToOpen)

        // collect suspends, so state and effects each need their own launch to be collected at the
        // same time.
        viewLifecycleOwner.launchWhenStartedRepeated {
            viewModel.screenState.collect { processState(it) }
        }
        viewLifecycleOwner.launchWhenStartedRepeated {
            viewModel.sideEffect.collect { processEffect(it) }
        }
    }

    fun processEffect(effect: BaseWebViewEffect) {
        when (effect) {
            BaseWebViewEffect.Refresh -> {
                binding.webView.reload()
            }
        }
    }

    fun processState(state: BaseWebViewState) {
        binding.swipe.isRefreshing = state.isSwipeRefreshing
        binding.progressBar.visibility = if (state.isProgressVisible) View.VISIBLE else View.GONE
    }

    override val isHomeButtonAvailable = true
    override fun noInternet() {
        viewModel.processAction(BaseWebViewAction.NoInternetCallback)
    }

    override fun onPageFirstLoadStarted() {
        viewModel.processAction(BaseWebViewAction.PageFirstLoadStarted)
    }

    override fun onPageFinished() {
        viewModel.processAction(BaseWebViewAction.PageFinished)

    }

    companion object {
        const val PAGE_TO_OPEN_KEY = "PAGE_TO_OPEN_KEY"
        const val PAGE_NAME_KEY = "PAGE_NAME_KEY"
        const val PAGE_BACK_BUTTON_KEY = "PAGE_BACK_BUTTON_KEY"

        /**
         * The keys written here are the ones onCreate reads; the URL is stored as its string, not
         * the enum.
         */
        @JvmStatic
        fun getInstance(
            url: UrlTypes,
            titleId: Int,
            isBackButtonVisible: Boolean = false
        ): BaseWebViewTabFragment =
            BaseWebViewTabFragment().apply {
                arguments = bundleOf(
                    PAGE_TO_OPEN_KEY to url.url,
                    PAGE_NAME_KEY to titleId,
                    PAGE_BACK_BUTTON_KEY to isBackButtonVisible,
                )
            }
    }
}
