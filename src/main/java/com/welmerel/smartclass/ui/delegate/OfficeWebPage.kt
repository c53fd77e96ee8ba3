/*
 * Shows a document in a fullscreen dialog page. It builds a WebView at runtime, adds it to the
 * content container and loads OfficeViewer's viewer url for the presenter's url. Immersive mode
 * and the detail button are linked: setImmersive installs systemUiListener, which fades the button
 * in and schedules immersiveRunnable when the bars reappear, and fades it out when fullscreen
 * returns. Back presses walk the WebView history before the base dialog handles them. setupWebView
 * must run before handleBackPress or onDestroy, as both read webView.
 */
package com.welmerel.smartclass.ui.delegate

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.welmerel.component.ComponentLocator
import com.welmerel.component.util.OfficeViewer
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.ui.contract.TextContract
import com.welmerel.smartclass.ui.view.SimpleAnimatorListener
import com.pelmetor.widget.FixedWebView

class OfficeWebPage : DialogBaseView<TextContract.View2>(), TextContract.Presenter {
    override fun getLayoutId() = R.layout.web_office

    private lateinit var webView: WebView

    // Immersive fullscreen: status and navigation bars hidden
    private val systemUiFlags: Int = (View.SYSTEM_UI_FLAG_LOW_PROFILE
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE)

    // While the bars are shown the detail button fades in, and fullscreen returns after 3 seconds
    private val systemUiListener: (Int) -> Unit = { flags ->
        when (flags and View.SYSTEM_UI_FLAG_FULLSCREEN) {
            0 -> {
                findView(R.id.go_detail)!!.apply {
                    visibility = View.VISIBLE
                    // The null listener drops any visibilityListener left from an earlier
                    // fade-out, so the button is not hidden again once this fade-in ends.
                    animate().alpha(1f).setListener(null).setDuration(400).start()
                }
                ComponentLocator.getUiHandler().postDelayed(immersiveRunnable, 3_000)
            }
            else ->
                findView(R.id.go_detail)!!.apply {
                    animate().alpha(0f).setListener(visibilityListener).setDuration(400).start()
                }
        }
    }

    /**
     * The listener is registered again on every call, so whichever mode is set, later bar changes
     * keep driving the detail button.
     */
    private fun setImmersive(should: Boolean) = activity.window.decorView.run {
        systemUiVisibility = if (should) systemUiFlags else View.SYSTEM_UI_FLAG_VISIBLE
        setOnSystemUiVisibilityChangeListener(systemUiListener)
    }

    private val immersiveRunnable = Runnable { setImmersive(true) }

    private val visibilityListener = object : SimpleAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            findView(R.id.go_detail)!!.visibility = View.INVISIBLE
        }
    }

    override fun setFullscreen(should: Boolean) {
        // Only a true value does anything; false leaves the current system UI mode as it is.
        if (should) setImmersive(should)
    }

    override fun handleBackPress(): Boolean {
        return when {
            // Steps back through pages opened from links inside the viewer before the dialog is
            // allowed to close.
            webView.canGoBack() -> {
                webView.goBack()
                true
            }
            else -> super.handleBackPress()
        }
    }

    override fun setupWebView() {
        OfficeViewer.prepare()
        // Built with the application context and added in code, so onDestroy must detach and
        // destroy it itself.
        val view = FixedWebView(context.applicationContext)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.webViewClient = UrlLoadingWebViewClient()
        view.settings.javaScriptEnabled = true
        (findView(R.id.content)!! as ViewGroup).addView(view)
        view.loadUrl(OfficeViewer.viewerUrl(presenter.url))
        webView = view
        findView(R.id.go_detail)!!.setOnClickListener {
            presenter.onDetailClick()
        }
    }

    override fun onDestroy() {
        // The pending re-immersion is cancelled first so it cannot reach the window after the page
        // is gone.
        ComponentLocator.getUiHandler().removeCallbacks(immersiveRunnable)
        super.onDestroy()
        webView.apply {
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()
            (parent as ViewGroup).removeView(this)
            destroy()
        }
    }

    private class UrlLoadingWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Every link loads in this same WebView instead of being handed to another app; a
            // redirect is left to the WebView, so it adds no history entry that back returns to.
            if (request.isRedirect) return false
            view.loadUrl(request.url.toString())
            return true
        }
    }
}
