/*
 * Runs the main screen: a navigation drawer whose entries come from the Room menu table, sorted by
 * their order field. onCreate builds the drawer and restores the last stored menu selection
 * through onMenuSelected. onMenuSelected either swaps the content fragment or runs a share, rate,
 * feedback or exit action. The activity also watches the view model's AppVersion to offer an
 * update, and forwards a "url" extra to WebViewActivity at creation and on new intents. It also
 * starts ads from ids stored in the database, and shows an exit dialog with an optional native ad
 * on back press. The options menu toggles a mode on the application object and swaps its icon.
 */
package com.valrevio.news.view

import android.app.Dialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import com.androidlive.news.hindi.R
import com.facebook.ads.NativeAdView
import com.google.android.gms.ads.MobileAds
import com.valrevio.news.AdsUtil.AdType
import com.valrevio.news.AdsUtil.AdsConfig
import com.valrevio.news.AdsUtil.BannerAdLayout
import com.valrevio.news.VCHApplication
import com.valrevio.news.db.AppDatabase
import com.valrevio.news.helpers.AnalyticsTracker
import com.valrevio.news.helpers.AppControlStore
import com.valrevio.news.helpers.AppUtils
import com.valrevio.news.helpers.DialogCallback
import com.valrevio.news.helpers.DialogHelper
import com.valrevio.news.helpers.LogUtils
import com.valrevio.news.model.AppVersion
import com.valrevio.news.model.Menu
import com.valrevio.news.view.viewmodel.HomeActivityViewModel

class HomeActivity : AppCompatActivity(), Listener {

    /**
     * Assigned in onCreate; onMenuSelected and onBackPressed read it to close the drawer.
     */
    private var drawerLayout: DrawerLayout? = null
    /**
     * Must be set before the first onMenuSelected call, which calls notifyDataSetChanged on it.
     */
    private lateinit var homeLeftMenuAdapter: LeftDrawerAdapter
    private var menuItems: List<Menu>? = null

    private fun showUpdateDialog(appVersion: AppVersion?){

        // Acts only for a non-null version whose androidVersion exceeds 2. When forceUpdate is 1,
        // an empty negative label replaces the "not this time" text.
        if(appVersion != null && appVersion.androidVersion > 2){
            val title = if(appVersion.forceUpdate == 1){

            }else{

            }

            val message = appVersion.message!!

            DialogHelper.INSTANCE.showDialog(this,getString(R.string.app_name), message, getString(R.string.update),
                    if(appVersion.forceUpdate  == 1){
                        ""
                    }else{
                        getString(R.string.not_thistime)
                    },
                    object : DialogCallback {
                        override fun onPositiveClick() {
                            val appPackageName = packageName
                            // Tries the store app through the market: scheme and falls back to the
                            // web store page when no activity handles it. Then it finishes this
                            // activity.
                            try {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                            } catch (anfe: android.content.ActivityNotFoundException) {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                            }

                            finish()
                        }

                        override fun onNegativeClick() {

                        }
                    })
        }
    }

    /**
     * Reads the "url" extra and, when it is non-empty, opens WebViewActivity with that same extra.
     * Any exception is swallowed. It is called from onCreate and onNewIntent, so both first
     * launches and re-delivered intents open the link.
     */
    private fun openUrlFromIntent(intent: Intent){
        try {
            val url = intent.getStringExtra("url")
            if (!TextUtils.isEmpty(url)) {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)

            }
        }catch(e:Exception){

        }
    }

    private fun observeHomeData(){
        // The ViewModel is scoped to this activity and outlives configuration changes. The
        // lifecycle-bound observer reruns showUpdateDialog for each AppVersion it delivers.
        val viewModel = ViewModelProviders.of(this).get(HomeActivityViewModel::class.java)

        val observer = Observer<AppVersion>{
            try {
                showUpdateDialog(it)
            }catch(e:Exception){

            }
        }

        viewModel?.appVersion?.observe(this, observer)
    }

    private fun openFeedback(){
        // When offline, shows a dialog with only a close button, since the negative label and
        // callback are null. Otherwise it opens FeedbackActivity.
        if (!AppUtils.Helpers.isNetworkAvailable(this)) {
            val message = this.getResources().getString(R.string.no_network_connection)
            DialogHelper.INSTANCE.showDialog(this,"", message, this.getResources().getString(R.string.close), null, null)
        } else {
            startActivity(Intent(this@HomeActivity, FeedbackActivity::class.java))

        }
    }

    private fun rateApp(){
        val appPackageName = packageName
        // Uses the same market-then-web fallback as the update dialog, but keeps this activity
        // open.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)))
        } catch (anfe: android.content.ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)))
        }
    }

    private fun shareApp(){
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"

        sharingIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.Helpers.getShareText(this))
        startActivity(Intent.createChooser(sharingIntent, "Share via"))

        // The share view is logged once the chooser has been started.
        AnalyticsTracker.INSTANCE.logAppShareView();
    }

    private fun showExitDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.app_exit_dialog)

        // The container is emptied so only the ad chosen below, if any, appears.
        var adContainer = dialog.findViewById<View>(R.id.nativeAdview) as LinearLayout
        adContainer.removeAllViews()

        try {
            var oAd: View? = null
            val appDatabase = AppDatabase.getDatabase(this)
            val dao = appDatabase?.facebookDao()
            val facebook = dao?.getFacebook(1)

            // Only render the native ad when the exit dialog ad is enabled and an ad is loaded
            if (facebook != null && facebook.exitDialogActive == 1) {
                val nativeAd = VCHApplication.getInstance()?.getNextNativeAd()
                if (nativeAd?.isAdLoaded()!!) {
                    oAd = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300, AdsConfig.instance.nativeAdAttributes())
                }
            }

            if(oAd != null){
                // A view can have only one parent, and addView throws if oAd is still attached, so
                // its old parent is emptied first.
                val oThisParent = oAd.getParent()

                if(oThisParent != null) {
                    (oThisParent as ViewGroup).removeAllViews()
                }

                adContainer.addView(oAd)
            }
        } catch (e: Exception) {
            // If ad setup fails, the error is printed and the dialog is still shown, without an
            // ad.
            e.printStackTrace()
        }

        dialog.findViewById<View>(R.id.textViewCancelButton).setOnClickListener { dialog.dismiss() }

        // The dialog is dismissed before finish so its window is not left attached to a finishing
        // activity.
        dialog.findViewById<View>(R.id.textViewExitButton).setOnClickListener {
            dialog.dismiss()
            this@HomeActivity.finish()
        }

        dialog.show()
    }

    /**
     * Type 1 stores menuId under "selectedId" for the next launch, then shows SettingsFragment for
     * "setting" or otherwise a HomeTabFragment. Type 2 shows an InfoFragment for the menuId. Any
     * other type, including null menuData, runs an action by menuId, and unknown ids do nothing.
     */
    override fun onMenuSelected(menuData: Menu?) {
        var fragment: Fragment? = null

        when (menuData?.type) {
            1 -> {
                AppControlStore.INSTANCE.putString("selectedId", menuData!!.menuId!!)

                fragment = when (menuData.menuId) {
                    "setting" -> SettingsFragment()
                    else ->HomeTabFragment.newInstance(menuData)
                }
                val ft = supportFragmentManager.beginTransaction()
                // A finishing activity gets no transaction. A commit that throws, for example
                // after state has been saved, is ignored.
                if(isFinishing == false) {
                    try{
                        ft.replace(R.id.content_dashboard, fragment!!)
                        ft.commit()
                        setTitle(menuData?.menuName)
                    }catch (e:Exception){

                    }
                }
            }
            2 -> {
                val ft = supportFragmentManager.beginTransaction()
                if(isFinishing == false) {
                    try{
                        ft.replace(R.id.content_dashboard, InfoFragment.companion.newInstance(menuData?.menuId))
                        ft.commit()
                        setTitle(menuData?.menuName)
                    }catch (e:Exception){

                    }
                }
            }
            else -> {
                when (menuData?.menuId) {
                    "share" -> {
                        shareApp()
                    }
                    "rate" -> {
                        rateApp()
                    }
                    "feedback" -> {
                        openFeedback()
                    }
                    "close" -> {
                        showExitDialog()
                    }
                }
            }
        }

        // Runs after every selection, whatever its type, so the drawer rows redraw.
        homeLeftMenuAdapter.notifyDataSetChanged()

        if(drawerLayout?.isDrawerOpen(GravityCompat.START)!!){
            drawerLayout?.closeDrawer(GravityCompat.START)
        }

    }


    /**
     * Closes the open drawer first; otherwise the exit dialog replaces the default finish.
     */
    override fun onBackPressed() {
        if (drawerLayout?.isDrawerOpen(GravityCompat.START)!!) {
            drawerLayout?.closeDrawer(GravityCompat.START)
        } else {
            showExitDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        val toggle = ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout?.addDrawerListener(toggle)
        toggle.syncState()

        val menuDao = AppDatabase.getDatabase(this)?.menuDao()
        val menus = menuDao?.getMenus()

        // Sorts ascending by order. compareValues puts null orders before non-null ones.
        menuItems = menus?.sortedWith(java.util.Comparator { o1: Menu, o2: Menu ->
            compareValues(o1.order,o2.order)
        })

        homeLeftMenuAdapter = LeftDrawerAdapter(menuItems, this)

        val mLayoutManager = LinearLayoutManager(this)

        val recyclerview_left_menu = findViewById<RecyclerView>(R.id.recyclerview_left_menu)
        recyclerview_left_menu.setLayoutManager(LinearLayoutManager(this))

        // The divider orientation comes from mLayoutManager, which is vertical by default.
        val dividerItemDecoration = DividerItemDecoration(
                recyclerview_left_menu.getContext(),
                mLayoutManager.orientation
        )
        recyclerview_left_menu.addItemDecoration(dividerItemDecoration)



        recyclerview_left_menu.setAdapter(homeLeftMenuAdapter)

        // "hindi" is the default on first launch. If no menu has the stored id, onMenuSelected
        // gets null and only refreshes the drawer.
        var preSelectedItem = AppControlStore.INSTANCE.getStringOrDefault("selectedId", "hindi")
        var selectedMenuItem = menuItems?.firstOrNull{it -> it.menuId == preSelectedItem}
        // The drawer adapter exists by this point, which onMenuSelected relies on.
        onMenuSelected(selectedMenuItem)
        VCHApplication.getInstance()?.initAds()

        // Runs after the initial menu selection, so a passed link opens over the home content.
        openUrlFromIntent(intent)
        observeHomeData()

        try {
            val appDatabase = AppDatabase.getDatabase(this)
            val bannersDao = appDatabase?.bannerDao()
            // Reads the banner row with id 1. If that row or its appId is missing, the non-null
            // assertion throws and the catch only logs the error.
            val admob = bannersDao?.getBanner(1)
            MobileAds.initialize(this, admob?.appId)

            LogUtils.INSTANCE.info(admob?.appId!!)
        }catch (e:Exception){
            LogUtils.INSTANCE.info("admob?.appId!!" + e.toString())
        }

        // Loads the banners configured for the HOME ad type into the layout's ad view.
        findViewById<BannerAdLayout>(R.id.ad).loadBannersForType(AdType.HOME)
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.home_menu, menu)
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openUrlFromIntent(intent)
    }

    /**
     * The light-mode item toggles the application's mode. The snackbar shows the slow-mode text
     * when the mode is enabled and the fast-mode text otherwise. invalidateOptionsMenu then runs
     * for any item, so onPrepareOptionsMenu can pick the icon again.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.action_light_mode) {
            VCHApplication.getInstance()!!.toggle()

            AppUtils.Helpers.showSnackbar(this, if(VCHApplication.getInstance()!!.isEnabled()) getString(R.string.slow_mode_text) else getString(R.string.fast_mode_text))

        }
        invalidateOptionsMenu()
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: android.view.Menu): Boolean {

        var bookmark = menu.findItem(R.id.action_light_mode)
        VCHApplication.getInstance()!!.let{
            // A turtle icon shows while the mode is enabled, and a rabbit otherwise.
            bookmark.setIcon(if(it.isEnabled()) R.drawable.ic_turtle else R.drawable.ic_rabbit)
        }

        return super.onPrepareOptionsMenu(menu)
    }
}
