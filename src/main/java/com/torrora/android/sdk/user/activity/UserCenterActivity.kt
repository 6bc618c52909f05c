/*
 * Shows the signed-in user's account center: the login providers with bind, unbind or change
 * actions, the wallet and nickname, the role id, side-menu links, and logout or account switching.
 * onCreate leaves at once when there is no user data. Otherwise it wires the views once through
 * initViews and initSideMenu, and refreshLoginOptions redraws every part that can change. Each
 * onResume asks the presenter for user info, and the onUserInfoLoaded view callback redraws the
 * wallet and nickname. EventBus events on the main thread redraw the bind rows, show alerts or
 * close the screen. State is read from shared singletons such as UserDataManager, InitData,
 * SdkConfig and SDKImpl rather than passed in.
 */
package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.activity.DMAOptionUserCenterActivity
import com.qk.unity.activity.AvalonWebActivity
import com.torrora.android.sdk.dma.DMAOptionUI2ConfigActivity
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.innerbean.ThirdInfo
import com.torrora.android.sdk.innerbean.toMap
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.switchaccount.SwitchAccountActivity
import com.torrelia.login.ApiResult
import com.torrelia.login.ConnectManager
import com.torrelia.login.DefaultActivityCallbacks
import com.torrelia.login.LogoutDialog
import com.torrelia.login.MetaDataReader
import com.torrelia.login.PayManager
import com.torrelia.login.SdkConfig
import com.torrelia.login.SdkListenerHolder
import com.torrelia.login.SwitchAccountLogger
import com.torrelia.login.ThirdPartyBinder
import com.torrelia.login.UserDataManager
import com.torrelia.login.UserInfoPresenter
import org.json.JSONObject
import kotlin.text.Charsets

/**
 * View side of UserInfoPresenter. Every view field is nullable because findViewById returns null
 * when the layout lacks that id, and each use checks for null or uses a safe call, so a missing
 * row is skipped instead of crashing.
 */
class UserCenterActivity : MvpBaseActivity<UserInfoPresenter>(), UserInfoPresenter.UserInfoView {
    /**
     * 用户头像
     */
    private var headImage: ImageView? = null

    /**
     * Row that opens the trash-account flow through SDKImpl. It is hidden when the user config or
     * SdkConfig disables it.
     */
    private var trashLayout: LinearLayout? = null

    /**
     * Holds the bind status text, which is set only for non-guest users and left untouched for
     * guests.
     */
    private var bindStatusText: TextView? = null

    /**
     * Main panel. It is hidden on pause and while the logout dialog is open, and shown again on
     * resume and in both LogoutCallback branches.
     */
    private var accountCenterLayout: LinearLayout? = null

    private var sideLayout: LinearLayout? = null
    /**
     * Always hidden by initSideMenu.
     */
    private var sideUserLayout: LinearLayout? = null

    /**
     * Handed to PayManager with the "user_center_custom_btn1" key. The code here sets no
     * visibility or click listener on it.
     */
    private var sideGameLayout: LinearLayout? = null
    private var sideGiftLayout: LinearLayout? = null
    /**
     * Shown only when initData.showDiscount is true. A click opens the URL from buildRedeemUrl.
     */
    private var sideRedeemLayout: LinearLayout? = null
    private var vkLayout: LinearLayout? = null
    private var playLayout: LinearLayout? = null
    /**
     * Filled from the username only while it is blank, so a name placed there earlier is kept.
     */
    private var nickNameText: TextView? = null
    private var userIdText: TextView? = null
    /**
     * Shown only when userCenterData.showWallet is true. No path here hides it again after that.
     */
    private var walletBalanceText: TextView? = null
    private var copyButton: TextView? = null
    private var logoutButton: TextView? = null


    /**
     * Provider rows. refreshLoginOptions sets their visibility from the class-level flags on
     * InitData.
     */
    private var emailLayout: LinearLayout? = null
    private var googleLayout: LinearLayout? = null
    private var facebookLayout: LinearLayout? = null
    private var appleLayout: LinearLayout? = null
    private var epicLayout: LinearLayout? = null
    private var naverLayout: LinearLayout? = null
    private var taptapLayout: LinearLayout? = null
    private var twitterLayout: LinearLayout? = null
    private var lineLayout: LinearLayout? = null

    /**
     * Visible only when SDKImpl.roleId is non-empty.
     */
    private var roleIdLayout: LinearLayout? = null
    private var customServiceLayout: LinearLayout? = null
    private var roleIdText: TextView? = null

    /**
     * Passes this activity as the view, so presenter results arrive in onUserInfoLoaded and
     * onUserInfoError.
     */
    override fun createPresenter(): UserInfoPresenter {
        return UserInfoPresenter(this)
    }

    /**
     * Redraws only the wallet and nickname. The bind rows are redrawn through refreshLoginOptions.
     */
    override fun onUserInfoLoaded() {
        updateWalletAndNick()
    }

    /**
     * Failed user-info requests are ignored, so the screen keeps what was last drawn.
     */
    override fun onUserInfoError(msg: String) {}

    /**
     * SDKImpl is notified after super.finish(). start() makes the matching call when the screen
     * opens, and the early finish in onCreate also reaches this point.
     */
    override fun finish() {
        super.finish()

        SDKImpl.getInstance().onUserCenterChanged(this)

    }

    /**
     * Request 506 returns without a redraw, whether or not it succeeded. Request 507 hands
     * UserDataManager.statusCode to SDKImpl and then redraws. Any other request code only redraws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult $requestCode")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 506) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // dismissLoading is called only in onUserInfoUpdateEvent, so this spinner
                    // stays until an ApiResult event arrives.
                    showLoading("")
                    DefaultActivityCallbacks.onActivityResult(this, requestCode, resultCode, data)
                } else {
                    Log.e(TAG, "onActivityResult data is null")
                }
            }
            return
        } else if (requestCode == 507) {
            SDKImpl.getInstance().handleStatusCode(UserDataManager.statusCode)
        }
        refreshLoginOptions()
    }

    /**
     * super first closes the screen in the default behaviour, then the bind callback is told the
     * user left. The close button also routes here, so it fires the same callback.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        SdkListenerHolder.getUserBindCallback().onexitUserCenter()
    }

    /**
     * Posting a CloseEvent closes this screen on the main thread, whatever code posts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseEvent(event: CloseEvent) {
        finish()
    }

    /**
     * With no user data, a toast is shown and the screen finishes. The return skips all wiring.
     * initViews must run before initSideMenu and refreshLoginOptions because they read the fields
     * it assigns; without it, their null checks skip every view.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.hw_activity_accountcenter)

        if (UserDataManager.userData == null) {
            Log.d(TAG, "authToken is null")
            showToast(R.string.gs_common_msg_please_login)
            finish()
            return
        }
        initViews()
        initSideMenu()
        refreshLoginOptions()
    }

    override fun onPause() {
        super.onPause()
        // Hides the panel while paused. onResume shows it again.
        if (accountCenterLayout != null) {
            accountCenterLayout!!.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        if (accountCenterLayout != null) {
            accountCenterLayout!!.visibility = View.VISIBLE
        }

        // Runs on every return to the foreground, including returns from child screens, so the
        // wallet and nickname are fetched again each time.
        presenter.requestUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdateEvent(result: ApiResult) {
        val name = result.name
        if ("action.userinfo_update" == name) {
            dismissLoading()
            refreshLoginOptions()
        } else if ("action.show_alert" == name) {
            dismissLoading()
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.gs_common_title_notification)
            builder.setMessage(result.data)
            builder.setPositiveButton(R.string.gs_common_btn_ok, null)
            val dialog = builder.create()
            // Touching outside does not close the alert. Only the OK button, which has no
            // listener, dismisses it.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(enterAnim, exitAnim)
    }

    /**
     * Both branches show the panel that was hidden before the logout dialog opened. Cancel also
     * restores the last login through SDKImpl.
     */
    private class LogoutCallback(private val activity: UserCenterActivity) : LogoutDialog.LogoutListener {
        override fun onConfirm() {
            if (activity.accountCenterLayout != null) {
                activity.accountCenterLayout!!.visibility = View.VISIBLE
            }
        }

        override fun onCancel() {
            if (activity.accountCenterLayout != null) {
                activity.accountCenterLayout!!.visibility = View.VISIBLE
            }

            // 恢复上次登录的账号
            SDKImpl.getInstance().resumeLogin(SDKImpl.getInstance().lastLoginInfo())
        }
    }

    /**
     * Marker event with no data, handled by onCloseEvent.
     */
    class CloseEvent 

    /**
     * Runs once from onCreate. It looks up the views, then sets the options from SdkConfig and the
     * account data that stay fixed for this screen.
     */
    private fun initViews() {

        headImage = findViewById(R.id.account_center_user_head)
        accountCenterLayout = findViewById(R.id.account_center)
        logoutButton = findViewById(R.id.tv_logoutAccount)

        trashLayout = findViewById(R.id.ll_trash)

        roleIdText = findViewById(R.id.tv_accountCenter_role_id)
        copyButton = findViewById(R.id.tv_accountCenter_copy)
        roleIdLayout = findViewById(R.id.accountCenter_role_id)
        googleLayout = findViewById(R.id.accountCenter_google)
        taptapLayout = findViewById(R.id.accountCenter_taptap)
        naverLayout = findViewById(R.id.accountCenter_naver)
        facebookLayout = findViewById(R.id.accountCenter_facebook)
        appleLayout = findViewById(R.id.accountCenter_apple)
        epicLayout = findViewById(R.id.accountCenter_epic)
        emailLayout = findViewById(R.id.accountCenter_email)
        twitterLayout = findViewById(R.id.accountCenter_twitter)
        lineLayout = findViewById(R.id.accountCenter_line)
        vkLayout = findViewById(R.id.accountCenter_vk)
        playLayout = findViewById(R.id.accountCenter_play)
        sideLayout = findViewById(R.id.ll_account_side)
        sideUserLayout = findViewById(R.id.ll_account_side_user)
        sideGameLayout = findViewById(R.id.ll_account_side_game)
        sideGiftLayout = findViewById(R.id.ll_account_side_gift)
        sideRedeemLayout = findViewById(R.id.ll_account_side_redeem)
        customServiceLayout = findViewById(R.id.ll_custom_service)

        bindStatusText = findViewById(R.id.tv_bindStatus)

        nickNameText = findViewById(R.id.tv_nick_name)
        walletBalanceText = findViewById(R.id.tv_wallet_balance)
        userIdText = findViewById(R.id.tv_userId)

        // This and the switch-account check below are independent. The button can be hidden and
        // also relabelled.
        if (SdkConfig.getInstance().hideLogoutButton) {
            if(logoutButton!=null){
                logoutButton!!.visibility = View.GONE

            }
        }
        // With switching enabled, the same button also changes its click behaviour in the listener
        // below.
        if (SdkConfig.getInstance().switchAccountEnabled) {
            if (logoutButton != null) {
                logoutButton!!.setText(getString(R.string.gs_switch_account_title_and_btn))
            }
        }

        // The close control goes through onBackPressed, so the exit callback fires the same way as
        // for the system back.
        findViewById<View>(R.id.fl_finish)?.apply {
            setOnClickListener {
                onBackPressed()
            }
        }
        // The role id row and its copy button are wired only when a role id exists. The copy reads
        // SDKImpl.roleId at click time.
        if (!TextUtils.isEmpty(SDKImpl.roleId)) {
            if (roleIdLayout != null) {
                roleIdLayout!!.visibility = View.VISIBLE
            }
            if (roleIdText != null) {
                roleIdText!!.text = SDKImpl.roleId
            }
            if (copyButton != null) {
                copyButton!!.setOnClickListener { view ->
                    Log.d(
                        TAG,
                        "copy btn"
                    )
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Label", SDKImpl.roleId)
                    clipboard.setPrimaryClip(clip)
                    showToast(getString(R.string.hw_accountCenter_copy_success))
                }
            }
        }
        // Shows "uid: " followed by the uid, or "uid: " alone when the uid is null.
        if (SdkConfig.getInstance().showUid) {

            if (userIdText != null) {
                userIdText!!.visibility = View.VISIBLE
            }
            if (userIdText != null) {
                userIdText!!.text =
                    String.format("uid: %s", if (UserDataManager.userData != null && UserDataManager.userData!!.uid != null) UserDataManager.userData!!.uid else "")
            }
        }
        if (logoutButton != null) {
            // Does nothing without user data. With switching enabled, it logs the click, opens
            // SwitchAccountActivity and returns. Otherwise it hides the panel and shows
            // LogoutDialog with LogoutCallback to restore it.
            logoutButton!!.setOnClickListener { view ->
                if (UserDataManager.userData != null) {
                    if (SdkConfig.getInstance().switchAccountEnabled) {
                        SwitchAccountLogger.reportClickSwitch()
                        SwitchAccountActivity.start(this)
                        return@setOnClickListener
                    }
                    val dialog = LogoutDialog(this@UserCenterActivity, true, LogoutCallback(this))
                    if (accountCenterLayout != null) {
                        accountCenterLayout!!.visibility = View.GONE
                    }
                    dialog.show()
                }
            }
        }
        // The first branch wins. showDma with a supported country opens
        // DMAOptionUserCenterActivity. Otherwise showComoDma, the comoBanner flag and a supported
        // country open DMAOptionUI2ConfigActivity. With neither, the row is hidden. initData is
        // asserted non-null here.
        if (SdkConfig.getInstance().showDma && MetaDataReader.isCountrySupported(UserDataManager.initData!!.countryCode)
        ) {
            val llBtnDmaOption = findViewById<ViewGroup>(R.id.ll_dma)
            if (llBtnDmaOption != null) {
                llBtnDmaOption.visibility = View.VISIBLE
            }
            if (llBtnDmaOption != null) {
                llBtnDmaOption.setOnClickListener {
                    DMAOptionUserCenterActivity.start(this)
                }
            }


        } else if (SdkConfig.getInstance().showComoDma
            && UserDataManager.initData!!.productConfig.comoBanner
            && MetaDataReader.isCountrySupported(UserDataManager.initData!!.countryCode)
        ) {
            val llBtnDmaOption = findViewById<ViewGroup>(R.id.ll_dma)
            if (llBtnDmaOption != null) {
                llBtnDmaOption.visibility = View.VISIBLE
            }
            if (llBtnDmaOption != null) {
                llBtnDmaOption.setOnClickListener {
                    DMAOptionUI2ConfigActivity.start(this)
                }
            }


        } else {
            val llBtnDmaOption = findViewById<ViewGroup>(R.id.ll_dma)
            llBtnDmaOption?.visibility = View.GONE
        }
        // Needs both the productConfig.czPtb flag and the "czPtb" feature from MetaDataReader.
        if (UserDataManager.initData!!.productConfig.czPtb && MetaDataReader.isFeatureEnabled(
                this,
                "czPtb"
            )
        ) {
            val czPtbLayout = findViewById<View>(R.id.accountCenter_czptb)

            if (czPtbLayout != null) {
                czPtbLayout.visibility = View.VISIBLE
            }
            czPtbLayout?.setOnClickListener {
                // Built at click time, so it uses the values held by UserDataManager at that
                // moment.
                val url = String.format(
                    "%s/secent/czPtb?productCode=%s&authToken=%s&clientLang=%s&channelCode=%s",
                    ConnectManager.baseUrl,
                    UserDataManager.openType,
                    UserDataManager.authToken,
                    MetaDataReader.getLanguage(),
                    UserDataManager.pendingToken
                )
                AvalonWebActivity.start(this, "", url)
            }
        } else {
            val czPtbLayout = findViewById<View>(R.id.accountCenter_czptb)
            if (czPtbLayout != null) {
                czPtbLayout.visibility = View.GONE
            }
        }
    }


    /**
     * Runs once after initViews. Item visibility comes from initData, productConfig and
     * SDKImpl.customLink.
     */
    private fun initSideMenu() {
        if (sideGameLayout != null) {
            PayManager.getInstance().handleEvent("user_center_custom_btn1", this, sideGameLayout, null)
        }
        if (sideRedeemLayout != null) {
            sideRedeemLayout!!.visibility =
                if (UserDataManager.initData != null && UserDataManager.initData!!.showDiscount) View.VISIBLE else View.GONE
        }
        if (sideRedeemLayout != null) {
            sideRedeemLayout!!.setOnClickListener {
                Log.d(TAG, "redeem final url")
                AvalonWebActivity.start(
                    this@UserCenterActivity,
                    getString(R.string.redeem_code),
                    buildRedeemUrl()
                )
            }
        }
        val productConfig =
            if (UserDataManager.initData != null) UserDataManager.initData!!.productConfig else null
        // The gift item is hidden when the custom link is empty, productConfig is missing or
        // initCZurl is false. Otherwise its layout visibility is left as it is.
        if (TextUtils.isEmpty(SDKImpl.customLink) || productConfig == null || !productConfig.initCZurl) {
            if (sideGiftLayout != null) {
                sideGiftLayout!!.visibility = View.GONE
            }
        }
        if (sideUserLayout != null) {
            sideUserLayout!!.visibility = View.GONE
        }
        if (sideGiftLayout != null) {
            // Opens the custom link as read at click time.
            sideGiftLayout!!.setOnClickListener { view -> AvalonWebActivity.start(this@UserCenterActivity, "", SDKImpl.customLink) }
        }
        if (customServiceLayout != null) {
            // Asserts initData is non-null. The click is handed to the customer-service callback
            // from SdkListenerHolder.
            customServiceLayout!!.visibility = if (!UserDataManager.initData!!.productConfig.useServiceCenter) View.GONE else View.VISIBLE
            customServiceLayout!!.setOnClickListener { view -> SdkListenerHolder.getCustomerServiceCallback().onCustomerServiceClicked() }
        }
    }

    /**
     * The wallet text joins the label, currency and balance with no separators. For example,
     * currency "USD" and balance "12.5" give the label followed by "USD12.5".
     */
    private fun updateWalletAndNick() {
        val mUserCenterData = UserDataManager.userCenterData
        if (mUserCenterData != null) {
            Log.d(TAG, "showWallet " + mUserCenterData.showWallet)
            if (mUserCenterData.showWallet) {
                walletBalanceText?.apply {
                    text = getString(R.string.hw_accountCenter_account_balance) + mUserCenterData.currency + mUserCenterData.amountBalance
                }
                walletBalanceText?.apply {
                    visibility = View.VISIBLE
                }
            }
        }
        // When nickNameText is null, the safe call yields null and toString() gives "null", which
        // is not blank, so nothing is set.
        if (nickNameText?.text.toString().isBlank() && UserDataManager.userData?.username != null) {
            nickNameText?.apply {
                text = UserDataManager.userData?.username
            }
        }
    }


    /**
     * Fills one provider row. The label text gets the bound account name, and the action button
     * shows bind or unbind. Later blocks may replace the button text and listener. Each
     * setOnClickListener replaces the one before, so the last matching block decides what a click
     * does.
     */
    private fun bindThirdInfoRow(
        thirdName: String,
        openType: String,
        thirdBindInfo: ThirdInfo?,
        infoTv: TextView?,
        bindTv: TextView?
    ) {
        infoTv?.text = thirdName
        // A bound entry with a blank otherAccountName keeps the plain provider name.
        if (thirdBindInfo != null && thirdBindInfo.isBind) {
            if (!thirdBindInfo.otherAccountName.isBlank()) {
                var nickName = thirdBindInfo.otherAccountName
                if (nickName.length > 15) {
                    // A 20-character name keeps its first 15 characters and gains "...", giving 18
                    // characters.
                    nickName = nickName.substring(0, 15) + "..."
                }
                infoTv?.text = "$thirdName ( $nickName )"
            }

            bindTv?.text = getString(R.string.hw_accountCenter_unbind)
        } else {
            bindTv?.text = getString(R.string.hw_accountCenter_bind)
        }
        bindTv?.setOnClickListener {
            // Reads isBind from the entry captured when the row was drawn. A null entry counts as
            // not bound, so the toggle asks to bind.
            val isUnbind: Boolean = thirdBindInfo?.isBind == true
            ThirdPartyBinder
                .handleBindToggle(this, isUnbind, openType)
        }

        if (thirdBindInfo != null && thirdBindInfo.isBind) {
            // bid is compared as text. A bound entry with bid "13" gets change-password, or
            // change-email when the "ChangeBindEmail" feature is on, in which case change-password
            // moves to its own row.
            if (thirdBindInfo.bid.toString() == "13") {
                bindTv?.setText(R.string.hw_accountCenter_changePassword)
                bindTv?.setOnClickListener {
                    ChangePwdActivity.start(this)
                }
                if (MetaDataReader.isFeatureEnabled(this, "ChangeBindEmail")
                ) {
                    bindTv?.setText(R.string.qg_accountCenter_to_change)
                    bindTv?.setOnClickListener {
                        EmailBindChangeActivity.start(this)
                    }
                    val changePwdLayout = findViewById<View>(R.id.ll_change_pwd)
                    changePwdLayout?.visibility = View.VISIBLE

                    val tv_change_pwd = findViewById<View>(R.id.tv_change_pwd)
                    tv_change_pwd?.setOnClickListener {
                        ChangePwdActivity.start(this)
                    }
                }
            } else if (SdkConfig.getInstance().disableRebind) {
                bindTv?.setText(R.string.hw_accountCenter_bind_ed)
                bindTv?.setOnClickListener(null)
            }
        }
    }

    companion object {
        private const val TAG = "GSUserCenterAct"

        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, UserCenterActivity::class.java)
            activity.startActivity(intent)

            SDKImpl.getInstance().onUserCenterChanged(activity)
        }
    }

    /**
     * Redraws everything that can change. It is called from onCreate, from onActivityResult for
     * requests other than 506, and after the "action.userinfo_update" event.
     */
    private fun refreshLoginOptions() {
        updateWalletAndNick()
        // 显示登录方式
        emailLayout?.visibility = if (InitData.showEmailLogin) View.VISIBLE else View.GONE
        googleLayout?.visibility = if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        facebookLayout?.visibility = if (InitData.showFBLogin) View.VISIBLE else View.GONE
        twitterLayout?.visibility = if (InitData.showTwitterLogin) View.VISIBLE else View.GONE
        lineLayout?.visibility = if (InitData.showLineLogin) View.VISIBLE else View.GONE
        appleLayout?.visibility = if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        epicLayout?.visibility = if (InitData.showEpicLogin) View.VISIBLE else View.GONE

        findViewById<View>(R.id.accountCenter_tiktok)?.visibility =
            if (InitData.showTiktok) View.VISIBLE else View.GONE
        findViewById<View>(R.id.accountCenter_kakao)?.visibility =
            if (InitData.showKaKaoLogin) View.VISIBLE else View.GONE
        findViewById<View>(R.id.accountCenter_telegram)?.visibility =
            if (InitData.showTelegramLogin) View.VISIBLE else View.GONE

        naverLayout?.visibility = if (InitData.showNaverLogin) View.VISIBLE else View.GONE
        vkLayout?.visibility = if (InitData.showVKLogin) View.VISIBLE else View.GONE
        playLayout?.visibility = if (InitData.showPlayGameLogin) View.VISIBLE else View.GONE
        taptapLayout?.visibility = if (InitData.showTapTapLogin) View.VISIBLE else View.GONE

        //显示登录图标
        when (UserDataManager.userData?.openType.toString()) {
            "6" -> {
                headImage?.setImageResource(R.drawable.hw_icon_1_facebook)
            }

            "8" -> {
                headImage?.setImageResource(R.drawable.hw_icon_1_google)
            }

            "9" -> {
                headImage?.setImageResource(R.drawable.hw_icon_1_naver)
            }

            "10" -> {
                headImage?.setImageResource(R.drawable.hw_icon_1_twitter)
            }

            "11" -> {
                headImage?.setImageResource(R.drawable.hw_icon_1_line)
            }

            "16" -> {
                headImage?.setImageResource(R.drawable.hw_icon_1_apple)
            }

            "21" -> {
                headImage?.setImageResource(R.drawable.hw_icon_1_taptap)
            }

            else -> {
                headImage?.setImageResource(R.drawable.account_center_head_default)
            }
        }


        // The listener is set again on each refresh. Visibility follows both the user config and
        // SdkConfig, and either one can hide the row.
        trashLayout?.let {
            it.setOnClickListener { view ->
                SDKImpl.getInstance().openTrashAccount(this)
            }
            if (SDKImpl.getInstance().userConfig.disableTrashAccount() || SdkConfig.getInstance().hideTrashAccount) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }

        // 处理 游客模式
        if (UserDataManager.userData?.isGuest == true) {
            //显示 绑定提示
            findViewById<View>(R.id.iv_red_tips)?.visibility = View.VISIBLE
        } else {
            //隐藏 绑定提示
            bindStatusText?.text = getString(R.string.hw_accountCenter_status_isBinding)
            findViewById<View>(R.id.iv_red_tips)?.visibility = View.GONE
        }

        // Stays true unless some bind entry whose bid is in initData.loginTypes has isBind ==
        // false. A null isBind or a bid that is not listed does not count. For example, loginTypes
        // ["8","13"] with 8 bound and 13 unbound gives false, so the reward hint shows. With no
        // bind info, it stays true and the hint is hidden.
        var isBindAll = true

        // 处理奖励展示
        // 获取用户的绑定列表
        val bindInfo = UserDataManager.userData?.bindInfo?.toMap()
        // 获取配置可绑定列表
        val bindList = UserDataManager.initData?.loginTypes
        // 配置可绑定的方式中只要有一个未绑定，就显示绑定奖励提示
        for(key in bindInfo?.keys?: emptySet()){
            val thirdInfo = bindInfo?.get(key)
            if(bindList?.contains(thirdInfo?.bid.toString()) == true){
                Log.d(TAG, "bindInfo ${thirdInfo?.bid},isBind ${thirdInfo?.isBind}")
                if(thirdInfo?.isBind == false){
                    isBindAll = false
                }
            }
        }

        if (isBindAll == true){
            findViewById<View>(R.id.tv_bind_reward)?.visibility = View.GONE
        }else{
            findViewById<View>(R.id.tv_bind_reward)?.visibility = View.VISIBLE
        }

        // 设置Email绑定信息
        bindThirdInfoRow(
            getString(R.string.hw_accountCenter_email),
            "13",
            UserDataManager.userData?.bindInfo?.bindEmail,
            findViewById<TextView>(R.id.tv_email),
            findViewById<TextView>(R.id.tv_email_bind)
        )
        // 设置Google绑定信息
        bindThirdInfoRow(
            "Google",
            "8",
            UserDataManager.userData?.bindInfo?.bindGoogle,
            findViewById<TextView>(R.id.tv_googleplus),
            findViewById<TextView>(R.id.tv_googleplus_bind)
        )
        // 设置FB绑定信息
        bindThirdInfoRow(
            "Facebook",
            "6",
            UserDataManager.userData?.bindInfo?.bindFB,
            findViewById<TextView>(R.id.tv_facebook),
            findViewById<TextView>(R.id.tv_facebook_bind)
        )
        // 设置Apple绑定信息
        bindThirdInfoRow(
            "Apple",
            "16",
            UserDataManager.userData?.bindInfo?.signApple,
            findViewById<TextView>(R.id.tv_apple),
            findViewById<TextView>(R.id.tv_apple_bind)
        )
        // 设置Naver绑定信息
        bindThirdInfoRow(
            "Naver",
            "9",
            UserDataManager.userData?.bindInfo?.bindNaver,
            findViewById<TextView>(R.id.tv_naver),
            findViewById<TextView>(R.id.tv_naver_bind)
        )
        // 设置Twitter绑定信息
        bindThirdInfoRow(
            "Twitter",
            "10",
            UserDataManager.userData?.bindInfo?.bindTwitter,
            findViewById<TextView>(R.id.tv_twitter),
            findViewById<TextView>(R.id.tv_twitter_bind)
        )
        // 设置Line绑定信息
        bindThirdInfoRow(
            "Line",
            "11",
            UserDataManager.userData?.bindInfo?.bindLine,
            findViewById<TextView>(R.id.tv_line),
            findViewById<TextView>(R.id.tv_line_bind)
        )
        // 设置VK绑定信息
        bindThirdInfoRow(
            "VK",
            "14",
            UserDataManager.userData?.bindInfo?.bindVK,
            findViewById<TextView>(R.id.tv_vk),
            findViewById<TextView>(R.id.tv_vk_bind)
        )
        // 设置Play绑定信息
        bindThirdInfoRow(
            "Play Game",
            "17",
            UserDataManager.userData?.bindInfo?.bindPlay,
            findViewById<TextView>(R.id.tv_play),
            findViewById<TextView>(R.id.tv_play_bind)
        )
        // 设置Taptap绑定信息
        bindThirdInfoRow(
            "TapTap",
            "21",
            UserDataManager.userData?.bindInfo?.bdTapTap,
            findViewById<TextView>(R.id.tv_taptap),
            findViewById<TextView>(R.id.tv_taptap_bind)
        )
        // 设置Tiktok绑定信息
        bindThirdInfoRow(
            "TikTok",
            "27",
            UserDataManager.userData?.bindInfo?.bdTiktok,
            findViewById<TextView>(R.id.tv_tiktok),
            findViewById<TextView>(R.id.tv_tiktok_bind)
        )
        // 设置Kakao绑定信息
        bindThirdInfoRow(
            "KaKao",
            "31",
            UserDataManager.userData?.bindInfo?.bdKakao,
            findViewById<TextView>(R.id.tv_kakao),
            findViewById<TextView>(R.id.tv_kakao_bind)
        )
        // 设置Telegram绑定信息
        bindThirdInfoRow(
            "Telegram",
            "32",
            UserDataManager.userData?.bindInfo?.bdTelegram,
            findViewById<TextView>(R.id.tv_telegram),
            findViewById<TextView>(R.id.tv_telegram_bind)
        )
        // 设置Epic绑定信息
        bindThirdInfoRow(
            "Epic",
            "33",
            UserDataManager.userData?.bindInfo?.bdEpic,
            findViewById<TextView>(R.id.tv_epic),
            findViewById<TextView>(R.id.tv_epic_bind)
        )


        // Runs at the end of every refresh, not only when the screen is created.
        DefaultActivityCallbacks.onBaseActivityCreated(this)
    }

    /**
     * Builds the redeem page URL at click time. data is the Base64 of a JSON object with
     * productCode and uid; JSONObject.put with a null uid leaves the key out. sign is the MD5
     * string from MetaDataReader over a key=value text of the same two values plus a fixed suffix.
     */
    private fun buildRedeemUrl(): String {
        Log.d(TAG, "start load RedeemCode.")

        val param = JSONObject()
        try {
            param.put("productCode", UserDataManager.openType)
            param.put("uid", UserDataManager.userData?.uid)
        } catch (e: Exception) {
            //no op
        }
        // sign
        val raw =
            "productCode=" + UserDataManager.openType + "&uid=" + (UserDataManager.userData?.uid?:null) + "&SIGN_SALT_PLACEHOLDER"
        val sign = MetaDataReader.getMD5Str(raw)
        // NO_WRAP keeps the encoded value on one line so it can sit in the query string. The
        // standard alphabet's "+", "/" and "=" are percent-encoded there.
        val encodedParam = String(Base64.encode(param.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP), Charsets.UTF_8)
        val baseUrl = ConnectManager.baseUrl + "/secent/uorderCent"
        // Only the data value goes through Uri.encode. The language and the sign are appended as
        // they are.
        return baseUrl + "?clientLang=" + MetaDataReader.getLanguage() + "&data=" + Uri.encode(encodedParam) + "&sign=" + sign
    }
}
