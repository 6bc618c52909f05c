/*
 * Detailed DMA consent screen with Categories and Services tabs; each tab is an OptionFragment
 * whose row checkboxes mirror one shared int, choice. onCreate seeds choice from AgreementPrefs,
 * builds both fragments and shows categories first. Reject all and accept all set choice to 0 or 1
 * and refresh every OptionFragment, and a row checkbox writes choice through setChoice. Confirm
 * sends choice == 1 to setDMAConfig, while back always sends false. The link handlers open URLs
 * from UserDataManager.agreement.
 */
package com.torrora.android.sdk.dma

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.torrora.android.sdk.R
import com.qk.unity.activity.AvalonWebActivity
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.firebase.HWFirebaseManager
import com.torrelia.login.AccountApi
import com.torrelia.login.AgreementPrefs
import com.torrelia.login.DataItem
import com.torrelia.login.UserDataManager

class DMAOptionUI2ConfigActivity : BaseActivity() {

    /**
     * Created once in setupViews and kept so the tab handlers switch between the same two
     * instances.
     */
    private var servicesFragment: OptionFragment? = null
    private var categoriesFragment: OptionFragment? = null
    private var servicesTab: TextView? = null
    private var categoriesTab: TextView? = null

    companion object ConfigStarter {

        fun start(activity: Activity) {
            val intent = Intent(activity, DMAOptionUI2ConfigActivity::class.java)
            activity.startActivity(intent)
        }

        fun getChoice(): Int {
            return choice
        }

        fun setChoice(choice: Int) {
            this.choice = choice
        }

        /**
         * choice is set before the refresh because refresh makes each adapter rebind, and every
         * row reads getChoice, so all checkboxes become unchecked. A fragment whose view is not
         * built yet has no adapter and picks up choice later in onCreateView.
         */
        private fun onDeclineClicked(activity: DMAOptionUI2ConfigActivity, view: View) {
            val fragments = activity.supportFragmentManager.fragments
            choice = 0
            fragments.forEach lit@{ f ->
                if (f !is OptionFragment) return@lit
                f.refresh()
            }
        }

        private fun onAgreementClicked(activity: DMAOptionUI2ConfigActivity, view: View) {
            // Nothing happens while agreement data or its URL is still null, for example before
            // AccountApi.fetchAgreement completes.
            val agreement = UserDataManager.agreement ?: return
            val url = agreement.agreement ?: return
            AvalonWebActivity.start(activity, "", url)
        }

        /**
         * Same null guards as onAgreementClicked, but opens the privacy URL.
         */
        private fun onPrivacyClicked(activity: DMAOptionUI2ConfigActivity, view: View) {
            val agreement = UserDataManager.agreement ?: return
            val url = agreement.privacy ?: return
            AvalonWebActivity.start(activity, "", url)
        }

        private fun onConfirmClicked(activity: DMAOptionUI2ConfigActivity, view: View) {
            Log.d("GSDMAUI2ConfigAct", "Accept")
            // Only 1 counts as consent; 0 or any other value is sent as false. For example, after
            // reject all choice is 0, so setDMAConfig(false) is called.
            val consent: Boolean = choice == 1
            HWFirebaseManager.getInstance().setDMAConfig(consent)
            activity.finish()
        }

        private fun onAcceptAllClicked(activity: DMAOptionUI2ConfigActivity, view: View) {
            val fragments = activity.supportFragmentManager.fragments
            choice = 1
            fragments.forEach lit@{ f ->
                if (f !is OptionFragment) return@lit
                f.refresh()
            }
        }

        private fun onCategoriesTabClicked(activity: DMAOptionUI2ConfigActivity, view: View) {
            val categoriesTab = activity.categoriesTab
            val servicesTab = activity.servicesTab

            // The selected tab takes the sdk_dma_option_title colour and the other turns white.
            // The colours change even when the fragment below is null.
            categoriesTab?.setTextColor(activity.resources.getColor(R.color.sdk_dma_option_title))
            servicesTab?.setTextColor(activity.resources.getColor(R.color.hw_white))

            val c = activity.categoriesFragment ?: return
            activity.showFragment(c)
        }

        private fun onServicesTabClicked(activity: DMAOptionUI2ConfigActivity, view: View) {
            val categoriesTab = activity.categoriesTab
            val servicesTab = activity.servicesTab

            servicesTab?.setTextColor(activity.resources.getColor(R.color.sdk_dma_option_title))
            categoriesTab?.setTextColor(activity.resources.getColor(R.color.hw_white))

            val s = activity.servicesFragment ?: return
            activity.showFragment(s)
        }

        /**
         * Held in the companion, so one value is shared by every instance of this screen and by
         * every OptionListAdapter in the process.
         */
        private var choice: Int = 1

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_dma_activity_option2_config)

        // Seeded before setupViews, so the first row binds show the stored value rather than
        // whatever an earlier instance left in choice. 1 is passed as the last argument.
        choice = AgreementPrefs.getInt(
            this,
            "SDK_DMA_OPTION",
            "firebase",
            1
        )

        setupViews()

        // Requested on every creation; the link handlers read the result only when tapped.
        AccountApi.fetchAgreement()
    }

    private fun setupViews() {
        val privacy: TextView? = findViewById(R.id.tv_privacy)
        val agreement: TextView? = findViewById(R.id.tv_agreement)
        privacy?.setOnClickListener { button -> onPrivacyClicked(this, button) }
        agreement?.setOnClickListener { button -> onAgreementClicked(this, button) }

        val categoryData: ArrayList<DataItem> = arrayListOf(
            DataItem(
                1, "Measurement", "These technologies are used to measure performance on both product and marketing, to provide a better service", "1. Firebase"
            )
        )

        val servicesData: ArrayList<DataItem> = arrayListOf(
            DataItem(
                1, "Firebase", "Measurement"
            )
        )

        val c: OptionFragment = OptionFragment.newInstance(categoryData)
        val s: OptionFragment = OptionFragment.newInstance(servicesData)

        this.categoriesFragment = c
        this.servicesFragment = s

        categoriesTab = findViewById(R.id.tv_catagories)
        servicesTab = findViewById(R.id.tv_services)

        categoriesTab?.setTextColor(this.resources.getColor(R.color.sdk_dma_option_title))
        servicesTab?.setTextColor(this.resources.getColor(R.color.hw_white))

        categoriesTab?.setOnClickListener { view -> onCategoriesTabClicked(this, view) }
        servicesTab?.setOnClickListener { view -> onServicesTabClicked(this, view) }

        val rejectAllButton: Button? = findViewById(R.id.btn_1)
        val acceptAllButton: Button? = findViewById(R.id.btn_2)
        val confirmButton: Button? = findViewById(R.id.btn_3)

        rejectAllButton?.setOnClickListener { button -> onDeclineClicked(this, button) }
        acceptAllButton?.setOnClickListener { button -> onAcceptAllClicked(this, button) }
        confirmButton?.setOnClickListener { button -> onConfirmClicked(this, button) }

        // 默认加载 categories
        showFragment(c)

        // Handle system back key
        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Records decline whatever choice holds. It runs only if BackPressHandler.handle
            // returned false when back goes through BaseActivity.onBackPressed.
            override fun handleOnBackPressed() {
                Log.d("GSDMAUI2ConfigAct", "Back button pressed")
                HWFirebaseManager.getInstance().setDMAConfig(false)
                finish()
            }
        })
    }

    /**
     * Hides every fragment the manager holds, then, in the same transaction, adds f to
     * fragment_container on first use or shows it again.
     */
    private fun showFragment(f: OptionFragment) {
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        val fragments: List<Fragment> = fragmentManager.getFragments()
        fragments.forEach lit@{ fragment ->
            transaction.hide(fragment)
        }

        if (!f.isAdded) {
            transaction.add(R.id.fragment_container, f)
        } else {
            transaction.show(f)
        }

        // commit is asynchronous, so right after the first add f has no adapter and refresh does
        // nothing; its rows bind from choice once onCreateView runs. For an already added
        // fragment, the refresh rebinds the rows to the current choice.
        transaction.commit()

        f.refresh()

    }

}
