/*
 * Runs Telegram login in a WebView. onCreate loads the backend's telegramLogin callback page. When
 * that page first finishes, the client loads Telegram's OAuth URL, built from manifest meta-data.
 * The page script reports back through JsBridge, registered as "JObject". A "telegramOauth" action
 * with params finishes the activity with RESULT_OK plus uid and name. Callers start it with
 * request code 1202 and forward results to handleActivityResult, which maps them to
 * CallbackAdapter success, cancel or fail with type "32".
 */
package com.torrora.android.sdk.thirdlogin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.base.BaseActivity
import com.torrelia.login.CallbackAdapter
import com.torrelia.login.ConnectManager
import com.torrelia.login.MetaDataReader
import com.torrelia.login.UserDataManager
import java.lang.ref.WeakReference
import org.json.JSONObject

class TGLoginActivity : BaseActivity() {

    /**
     * These nullable views are assigned in initViews, and every use goes through safe calls.
     */
    private var webView: WebView? = null
    private var titleView: TextView? = null
    private var loadingView:FrameLayout? = null
    /**
     * The toolbar back button abandons the whole login, while the hardware back key first walks
     * the WebView history (see onKeyDown).
     */
    private fun onBackClick(view: View?) {
        finishWithCancel()
    }


    private fun initViews() {
        webView = findViewById(R.id.web_view)
        titleView = findViewById(R.id.tv_title)
        loadingView = findViewById(R.id.loading_view)
        findViewById<View>(R.id.ib_back).setOnClickListener { view -> this.onBackClick(view) }
        titleView?.text = getString(R.string.gs_login_title_tg_login)
        titleView?.visibility = View.VISIBLE
        // The overlay stays visible until 800 ms after the OAuth URL is requested.
        loadingView?.visibility = View.VISIBLE
    }


    /**
     * This client overrides nothing and keeps WebChromeClient's default behaviour.
     */
    private class TelegramWebChromeClient : WebChromeClient()

    inner class TelegramWebViewClient : WebViewClient() {
        /**
         * onPageFinished fires for every page, including the OAuth page and later redirects. This
         * flag makes sure the OAuth URL is loaded only once per client, so loading it does not
         * trigger itself again.
         */
        private var oauthStarted = false

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if(!oauthStarted){
                oauthStarted = true
                // Both values are read from the SDK context's manifest meta-data. botName is also
                // embedded in return_to.
                val botName = MetaDataReader.getMetaData(SDKImpl.getInstance().context, "TG_BOT_NAME")
                val id = MetaDataReader.getMetaData(SDKImpl.getInstance().context, "TG_BOT_ID")
                // the first two characters of the meta-data value are not part of the bot id
                val botId = id.substring(2)
                // return_to is percent-encoded (%2F '/', %3F '?', %3D '=', %26 '&'). Decoded, it
                // is baseUrl/callback/telegramLogin?botname=...&productCode=..., the same page
                // onCreate loads, and origin is the plain baseUrl.
                val oauthUrl =
                    "https://oauth.telegram.org/auth?bot_id=$botId&origin=${ConnectManager.baseUrl}&embed=1&request_access=write&return_to=${ConnectManager.baseUrl}%2Fcallback%2FtelegramLogin%3Fbotname%3D$botName%26productCode%3D${UserDataManager.openType}"
                Log.d("GSTGLoginActivity", "load oauth url: $oauthUrl")
                webView?.loadUrl(oauthUrl)
                // The overlay is hidden after a fixed 800 ms on the main looper, whether or not
                // the OAuth page has finished loading.
                Handler(Looper.getMainLooper()).postDelayed({
                    loadingView?.visibility = View.GONE
                }, 800)

            }

        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

        }
        /**
         * Any URL not starting with "http" (which covers "https" too) goes to the system as
         * ACTION_VIEW. If no app can open it, the exception is printed, and returning true still
         * keeps the WebView from loading it.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Log.d("GSTGLoginActivity", "shouldOverrideUrlLoading $url")
            if (!url.isNullOrEmpty() && !url.startsWith("http")
                && !url.startsWith("https")
            ) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                return true
            }
            // http and https URLs fall through to the default handling and load inside the
            // WebView.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun setupWebView() {
        val settings = webView?.settings
        if (settings != null) {
            // JavaScript is needed both for the OAuth page and for the page to call JsBridge.
            settings.javaScriptEnabled = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.domStorageEnabled = true
            settings.loadsImagesAutomatically = true
            settings.setLoadWithOverviewMode(true)
            settings.setUseWideViewPort(true)
            // Compatibility mode lets the WebView load some insecure subresources on secure pages.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.blockNetworkImage = false
        }

        webView?.webChromeClient = TelegramWebChromeClient()
        webView?.webViewClient = TelegramWebViewClient()
        // Pages reach the bridge as window.JObject.callAndroidFunction(msg).
        webView?.addJavascriptInterface(JsBridge(this), "JObject")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_web)
        initViews()
        setupWebView()
        // This first load only brings up the callback page; the OAuth redirect starts from
        // TelegramWebViewClient.onPageFinished.
        val botName = MetaDataReader.getMetaData(SDKImpl.getInstance().context, "TG_BOT_NAME")
        val url ="${ConnectManager.baseUrl}/callback/telegramLogin?botname=$botName&productCode=${UserDataManager.openType}"
        Log.d("GSTGLoginActivity", "load url: $url")
        webView?.loadUrl(url)
    }

    /**
     * Holds the activity through a WeakReference, so the WebView's bridge object does not keep a
     * finished activity alive; if the activity is gone, messages are dropped.
     */
    class JsBridge(activity: BaseActivity) {

        private val activityRef = WeakReference(activity)
        @JavascriptInterface
        fun callAndroidFunction(msg: String) {
            Log.d("GSTGLoginActivity", "callAndroidFunction $msg")
            try {
                val jObject = JSONObject(msg)
                val action = jObject.optString("action")
                if ("telegramOauth" == action) {
                    val params = jObject.optJSONObject("params")
                    params?.let {
                        activityRef.get()?.apply {
                            val intent =
                                Intent().putExtra("uid", params.getString("userId"))
                                    .putExtra("name", params.getString("firstName"))
                            finishWithOK(intent)
                        }
                    } ?: activityRef.get()?.finishWithFail("params is null")
                }
            } catch (e: java.lang.Exception) {
                Log.e("GSTGLoginActivity", """Exception ${e.message}""")
                e.printStackTrace()
            }
        }
    }



    /**
     * The hardware back key steps back in WebView history while there is any; only then does it
     * fall through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView!!.canGoBack()) {
            webView!!.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }



    companion object {

        fun start(activity: Activity) {
            // Request code 1202 must match the check in handleActivityResult.
            activity.startActivityForResult(Intent(activity, TGLoginActivity::class.java), 1202)
        }

        // "32" is the login type code reported for Telegram
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, loginListener: CallbackAdapter) {
            // Results for other request codes are ignored, so a caller may forward every result
            // here. On RESULT_OK, uid and name can be null if the extras are absent. Any result
            // code other than OK or CANCELED is treated as failure, with the "error" extra or an
            // empty message.
            if (1202 == requestCode) {
                when(resultCode){
                    Activity.RESULT_OK -> {
                        val uid = data?.getStringExtra("uid")
                        val name = data?.getStringExtra("name")
                        Log.d("GSTGLoginActivity", "tg login success uid=$uid name=$name")
                        // The third and fourth arguments are passed as the literal string "null"
                        // and an empty string.
                        loginListener.onSuccess(uid, name, "null", "", "32")
                    }
                    Activity.RESULT_CANCELED -> {
                        loginListener.onCancel("32")
                    }
                    else -> {
                        loginListener.onFail("32",data?.getStringExtra("error") ?: "")
                    }
                }
            }
        }


    }
}
