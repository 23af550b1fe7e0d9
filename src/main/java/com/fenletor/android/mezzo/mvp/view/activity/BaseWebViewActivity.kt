/*
 * Shows a URL in a web view with a titled action bar, pull-to-refresh, back navigation and file
 * uploads. onCreate reads the URL and title resource from the extras that createIntent writes,
 * then starts loading. Page-load callbacks and swipes go to the view model as actions. Its state
 * flow drives the refresh spinner and progress bar, and its effect flow asks the web view to
 * reload. A page's file picker request parks the web view's callback until the launched chooser
 * returns.
 */
package com.fenletor.android.mezzo.mvp.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ActivityBaseWebViewBinding
import com.fenletor.android.mezzo.mvi.mvi.BaseWebViewAction
import com.fenletor.android.mezzo.mvi.mvi.BaseWebViewEffect
import com.fenletor.android.mezzo.mvi.mvi.BaseWebViewState
import com.fenletor.android.mezzo.mvi.viewModel.BaseWebViewViewModel
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActionBarActivity
import com.fenletor.android.mezzo.mvp.view.view.WebViewLoadingCallback
import com.fenletor.android.mezzo.utils.newAppPermissions.activityForResultLauncher
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

internal class BaseWebViewActivity : BaseActionBarActivity(), WebViewLoadingCallback,
    AndroidScopeComponent {

    override val scope: Scope by activityScope()
    private val viewModel: BaseWebViewViewModel by viewModel()

    /**
     * Only an OK result with data produces a one-element array. Anything else hands null to the
     * callback. The field is then cleared so the same callback is not answered twice.
     */
    private val resultLauncher by activityForResultLauncher { result ->
        val uri = if (result.resultCode == Activity.RESULT_OK) result.data?.data else null
        filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
        filePathCallback = null
    }

    private lateinit var url: String
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private lateinit var binding: ActivityBaseWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registering before binding is assigned works because the callback reads binding only
        // when back is pressed.
        setupOnBackPressed()

        url = intent.extras?.getString(PAGE_TO_OPEN_KEY).orEmpty()

        // If the extras exist but lack PAGE_NAME_KEY, notification_title is used as the title.
        val title = getString(intent.extras?.getInt(PAGE_NAME_KEY, R.string.notification_title) ?: 0)

        setTitleText(title)
        setBackButtonEnable(true)

        binding = ActivityBaseWebViewBinding.inflate(layoutInflater).apply {
            webView.webChromeClient = MezzoWebChromeClient()
            swipe.setOnRefreshListener {
                viewModel.processAction(BaseWebViewAction.Refresh)
            }

            webView.loadingCallback = this@BaseWebViewActivity
            webView.openUrl(this@BaseWebViewActivity.url)

            setContentView(root)
        }
        // States set the swipe spinner and progress bar visibility. Effects reach the web view
        // only through processEffect.
        launchWhenStartedRepeated { viewModel.screenState.collect { it.process() } }
        launchWhenStartedRepeated { viewModel.sideEffect.collect { it.process() } }
    }

    @JvmName("processState")
    internal fun BaseWebViewState.process() {
        binding.swipe.isRefreshing = isSwipeRefreshing
        binding.progressBar.visibility = if (isProgressVisible) View.VISIBLE else View.GONE
    }

    @JvmName("processEffect")
    internal fun BaseWebViewEffect.process() {
        when (this) {
            BaseWebViewEffect.Refresh -> binding.webView.reload()
        }
    }

    override fun noInternet() {
        viewModel.processAction(BaseWebViewAction.NoInternetCallback)
    }

    override fun onPageFirstLoadStarted() {
        viewModel.processAction(BaseWebViewAction.PageFirstLoadStarted)
    }

    override fun onPageFinished() {
        viewModel.processAction(BaseWebViewAction.PageFinished)
    }

    private fun setupOnBackPressed() {
        // The callback stays enabled, so every back press is consumed here. It steps back through
        // the web view's history first and finishes the activity only when there is none.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish()
                }
            }
        })
    }

    private inner class MezzoWebChromeClient : WebChromeClient() {

        private val defaultAcceptType = "image/*"

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // Stored on the activity so resultLauncher can deliver the picked Uri after the
            // chooser returns.
            this@BaseWebViewActivity.filePathCallback = filePathCallback

            val intent = Intent(Intent.ACTION_GET_CONTENT)
            // Restricting the intent to this app's package means only activities inside this app
            // can handle the content request.
            intent.setPackage(packageName);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            intent.type = fileChooserParams?.getAcceptType()

            resultLauncher.launch(Intent.createChooser(intent, "Choose file"))

            // Returning true tells the WebView that filePathCallback will be answered later, from
            // resultLauncher.
            return true
        }

        private fun FileChooserParams?.getAcceptType(): String {
            return this?.acceptTypes?.firstOrNull() ?: defaultAcceptType
        }
    }

    companion object {
        private const val PAGE_TO_OPEN_KEY = "PAGE_TO_OPEN_KEY"
        private const val PAGE_NAME_KEY = "PAGE_NAME_KEY"

        @JvmStatic
        fun createIntent(context: Context, url: String, titleId: Int): Intent {
            return Intent(context, BaseWebViewActivity::class.java)
                .putExtra(PAGE_TO_OPEN_KEY, url)
                .putExtra(PAGE_NAME_KEY, titleId)
                .setPackage(context.packageName)
        }
    }
}
