/*
 * Shows the web page whose address arrives in the launching Intent, and offers cropping, sharing
 * and saving a screenshot of it, sharing its address and downloading files the page hands to the
 * WebView. onCreate configures the WebView and its clients, then loadPage fetches the page, and
 * the options menu drives the crop dialog and URL sharing. On Android M and later, writes to
 * external storage first check WRITE_EXTERNAL_STORAGE. When it is missing, the pending work stays
 * in the downloadUrl or cropView field and is finished in onRequestPermissionsResult, chosen by
 * request code. Scroll direction reported by the WebView hides or shows the action bar.
 */
package com.valrevio.news.view

import android.Manifest
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.androidlive.news.hindi.R
import com.valrevio.news.AdsUtil.AdType
import com.valrevio.news.AdsUtil.BannerAdLayout
import com.valrevio.news.VCHApplication
import com.valrevio.news.helpers.AnalyticsTracker
import com.valrevio.news.helpers.AppUtils
import com.valrevio.news.helpers.LogUtils
import com.valrevio.news.view.scroll.ObservableWebView
import com.valrevio.news.view.scroll.ScrollDirection
import com.valrevio.news.view.scroll.ScrollListener
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.Random

/**
 * Registers itself as the ObservableWebView's scroll listener in onCreate, so onScroll,
 * onDirectionChanged and onScrollStopped are called back from the page view.
 */
class WebViewActivity : AppCompatActivity(), ScrollListener {

    /**
     * The two request codes tell onRequestPermissionsResult which deferred action to resume:
     * shareRequestCode resumes a download and saveRequestCode resumes saving the cropped image.
     */
    companion object {
        private var shareRequestCode: Int = 1111
        private var saveRequestCode: Int = 1112

        /**
         * Turns the drawing cache on only long enough to copy it into a new Bitmap, so the
         * returned image is the visible part of the page, not the whole document.
         */
        fun captureView(view: WebView?): Bitmap {
            view?.isDrawingCacheEnabled = true
            val bitmap = Bitmap.createBitmap(view?.drawingCache)
            view?.isDrawingCacheEnabled = false
            return bitmap
        }

    }

    /**
     * Set from the Intent in onCreate, then replaced by loadPage with the proxied address when the
     * proxy applies.
     */
    private var url: String? = null
    /**
     * Written by DownloadHandler before any permission check, so a download still works after the
     * permission dialog returns.
     */
    private var downloadUrl: String? = null
    /**
     * Kept after the crop dialog closes so the save path in onRequestPermissionsResult can still
     * read the cropped image.
     */
    private var cropView: CropImageView? = null
    /**
     * These lazy lookups resolve on first use, so none may be touched before setContentView in
     * onCreate.
     */
    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val webview by lazy { findViewById<ObservableWebView>(R.id.webview) }
    private val hostName by lazy { findViewById<TextView>(R.id.hostName) }
    private val pb by lazy { findViewById<ProgressBar>(R.id.pb) }
    private val progress by lazy { findViewById<TextView>(R.id.progress) }
    private val ad by lazy { findViewById<BannerAdLayout>(R.id.ad) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Routes scroll events to this activity; onDirectionChanged depends on it.
        webview!!.setScrollViewCallbacks(this)
        webview?.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webview?.setScrollbarFadingEnabled(true)
        // Initial scale 1, together with wide viewport and overview mode below, opens a page
        // zoomed out to fit the screen width.
        webview?.setInitialScale(1)
        val settings = webview?.settings
        settings?.javaScriptEnabled = true
        settings?.loadWithOverviewMode = true
        // Pinch zoom stays on while displayZoomControls below hides the on-screen buttons.
        settings?.builtInZoomControls = true
        settings?.setSupportZoom(true)
        settings?.displayZoomControls = false
        settings?.allowFileAccess = true
        settings?.javaScriptCanOpenWindowsAutomatically = true
        settings?.setAppCacheEnabled(true)
        settings?.useWideViewPort = true
        settings?.cacheMode = WebSettings.LOAD_DEFAULT
        settings?.domStorageEnabled = true
        settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings?.databaseEnabled = true
        settings?.saveFormData = true
        settings?.savePassword = false
        settings?.setEnableSmoothTransition(true)
        settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // On Jelly Bean and later, scripts in file URLs are kept from reading other files or other
        // origins, although file access itself stays on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings?.allowUniversalAccessFromFileURLs = false
            settings?.allowFileAccessFromFileURLs = false
        }
        // Setting any WebViewClient keeps clicked links inside this WebView instead of handing
        // them to another app.
        webview?.webViewClient = PageClient()
        webview?.webChromeClient = ProgressChromeClient()
        webview?.setDownloadListener(DownloadHandler())

        // KitKat and later draw the page with a hardware layer; Honeycomb up to KitKat use a
        // software layer; older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // The url extra is required: hostName and loadPage below both assume it is present.
        this.url = intent.getStringExtra("url")
        try {
            val from = intent.getStringExtra("from")
            // A non-empty "from" extra marks an open from a notification and is counted once; any
            // error in this check is ignored.
            if (!TextUtils.isEmpty(from)) {
                AnalyticsTracker.INSTANCE.logNotificationView()
            }
        } catch (e: Exception) {
        }

        // Shows the original host, since loadPage may rewrite url only afterwards.
        hostName.text = hostOf(this.url!!)
        loadPage()
        ad.loadBannersForType(AdType.DETAIL)
    }

    /**
     * Returns the host part of a URL, or "unknown" for anything the URL parser rejects, such as
     * null or a string without a protocol.
     */
    private fun hostOf(url: String?): String {
        try {
            return URL(url).host
        } catch (e: MalformedURLException) {
            return "unknown"
        } catch (e: Exception) {
            return "unknown"
        }

    }


    /**
     * Logs the source host before the proxy rewrite, so analytics records the publisher rather
     * than the proxy.
     */
    private fun loadPage() {
        AnalyticsTracker.INSTANCE.logViewSource(hostOf(url))
        // Matching on lower case also treats "EPaper" or "EPAPER" as an e-paper.
        val lowerCase = url!!.toLowerCase()
        // Pages other than e-papers go through the lite proxy when it is enabled
        if (!lowerCase.contains("epaper") && VCHApplication.getInstance()!!.isEnabled()) {
            url = "http://googleweblight.com/?lite_url=" + url
        }
        webview?.loadUrl(url)

    }

    /**
     * Builds a full-screen dialog that shows the screenshot in a CropImageView with Share, Cancel
     * and Save buttons. Each action reads the current crop from the cropView field.
     */
    private fun showCropDialog(bitmap: Bitmap) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Share With Friends")
        builder.setCancelable(true)
        builder.setPositiveButton("Share",
                DialogInterface.OnClickListener { dialog, which ->
                    if (cropView != null) {
                        try {
                            writeTempAndShare(cropView!!.croppedImage)
                        } catch (e: IOException) {
                            AppUtils.showSnackbar(this, "Unable to share image")
                        }

                    }
                }).setNeutralButton("Cancel",
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }).setNegativeButton("Save",
                DialogInterface.OnClickListener { dialog, which ->
                    if (cropView != null) {
                        // Before M, storage permission is granted at install, so saving goes ahead
                        // directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkStoragePermission()) {
                                try {
                                    val path = saveBitmapToStorage(cropView!!.croppedImage)
                                    AppUtils.showSnackbar(this@WebViewActivity, "Saved in $path")
                                } catch (e: IOException) {
                                    AppUtils.showSnackbar(this@WebViewActivity, "Unable to save image")
                                }

                            } else {
                                // Without permission the save is deferred: saveRequestCode makes
                                // onRequestPermissionsResult repeat it from cropView.
                                ensureStoragePermission(saveRequestCode)
                            }
                        } else {
                            try {
                                val path = saveBitmapToStorage(cropView!!.croppedImage)
                                AppUtils.showSnackbar(this@WebViewActivity, "Saved in $path")
                            } catch (e: IOException) {
                                AppUtils.showSnackbar(this@WebViewActivity, "Unable to save image")
                            }

                        }
                    }
                })
        val dialog = builder.create()
        // Requested before the view is set and the dialog shown, since window features cannot be
        // changed once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val mView = layoutInflater.inflate(R.layout.activity_crop, null)
        dialog.setView(mView)

        // Stored in the field rather than a local so the button handlers and the permission
        // callback reach the same view.
        cropView = mView.findViewById(R.id.cropImageView) as CropImageView?
        cropView?.setImageBitmap(bitmap)
        // Copies the dialog's window attributes and overrides only width and height with the
        // screen size, so the dialog fills the screen.
        val wmlp = WindowManager.LayoutParams()
        wmlp.copyFrom(dialog.window?.attributes)
        val width = AppUtils.getScreenWidth(this)
        val height = AppUtils.getScreenHeight(this)
        wmlp.width = width
        wmlp.height = height
        dialog.window?.attributes = wmlp
        dialog.show()

    }

    /**
     * Writes the image as a full-quality JPEG to a fixed name under internal storage, so each
     * share replaces the previous file. It then sends it with the page's share text through
     * ACTION_SEND. IOException from writing goes to the caller, which shows a snackbar.
     */
    private fun writeTempAndShare(bitmap: Bitmap) {
        val mydir = File(filesDir, "temp")
        mydir.mkdirs()
        val fname = "Image.jpeg"
        val file = File(mydir, fname)
        val fOut = FileOutputStream(file)

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
        fOut.flush()
        fOut.close()
        // Internal files cannot be read by other apps through a file path, so a content URI from
        // FileProvider is sent instead. The authority must match a provider declared for the app.
        val data = FileProvider.getUriForFile(this, "com.androidlive.news.hindi.fileprovider", file)
        var shareText = AppUtils.getShareTextForUrl(this, webview!!.url)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        shareIntent.putExtra(Intent.EXTRA_STREAM, data)
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        // Lets the receiving app read the content URI for as long as it handles this Intent.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.type = "image/*"
        startActivity(shareIntent)

    }

    private fun enqueueDownload(url: String?) {
        // DownloadManager takes only http and https; a blob or data URL is not downloaded.
        if (!URLUtil.isNetworkUrl(url)) return
        // With no content disposition or MIME type, the name comes from the URL alone; a path
        // ending in "report.pdf" yields "report.pdf".
        var fileName = URLUtil.guessFileName(url, null, null)
        // Files go to a PDF_Download folder at the root of external storage, whatever their type.
        val direct = File(Environment.getExternalStorageDirectory().toString(), "PDF_Download")
        direct.mkdirs()
        val downloadedFile = File(direct, fileName)
        val mgr = applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadUri = Uri.parse(url)
        val request = DownloadManager.Request(
                downloadUri)
        // Allows Wi-Fi or mobile data, including roaming, and posts a notification that remains
        // after completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(true).setTitle("Downloading " + fileName).setVisibleInDownloadsUi(true).setDestinationUri(Uri.fromFile(downloadedFile)).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // Shown before enqueue, so the message appears even though the download has only been
        // queued.
        AppUtils.showSnackbar(this, "Downloading...\nSaving in " + downloadedFile.path)
        mgr.enqueue(request)
    }

    override fun onBackPressed() {
        // Goes back in page history only while the WebView has focus and has history; otherwise
        // the activity closes.
        if (webview!!.isFocused && webview!!.canGoBack()) {
            webview?.goBack()
        } else {
            super.onBackPressed()
        }
    }


    override fun onScroll(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {

    }

    /**
     * UP hides the action bar and DOWN shows it; a null direction or a missing action bar changes
     * nothing. The isShowing checks skip calls when the bar is already in the wanted state.
     */
    override fun onDirectionChanged(direction: ScrollDirection?) {
        val actionBar = supportActionBar
        actionBar?.let {
            if (direction == ScrollDirection.UP) {
                if (actionBar.isShowing) {
                    actionBar.hide()
                }
            } else if (direction == ScrollDirection.DOWN) {
                if (!actionBar.isShowing) {
                    actionBar.show()
                }
            }
        }
    }

    override fun onScrollStopped() {
    }

    override fun finish() {
        super.finish()
        AppUtils.applyTransition(this, "back")
    }

    /**
     * Adds nothing beyond the default behaviour; its role is to be set as the WebView's client.
     */
    inner class PageClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }
    }

    /**
     * Mirrors load progress into the progress bar and percent label. Neither view is made visible
     * again once hidden, so they show only for the first load that passes the thresholds.
     */
    inner class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            try {
                pb.progress = newProgress
                progress.text = "$newProgress%"
                // At 85 the bar is already gone while the label still reads "85%"; the label
                // disappears only at 100.
                if (newProgress == 100) progress.visibility = View.GONE
                if (newProgress > 80) pb.visibility = View.GONE
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE with the given code, whose result arrives in
     * onRequestPermissionsResult.
     */
    private fun ensureStoragePermission(code: Int) {
        // When a rationale is due, only a toast is shown and no request is made, so the pending
        // action waits until the user grants the permission elsewhere.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), code)
        }
    }

    /**
     * Saves the image as a full-quality JPEG in a saved_images folder on external storage and
     * returns the file's path for the caller's message. IOException from the stream reaches the
     * caller.
     */
    private fun saveBitmapToStorage(image: Bitmap): String {
        var fileName: String
        val root = Environment.getExternalStorageDirectory().toString()
        val myDir = File("$root/saved_images")
        myDir.mkdirs()
        val generator = Random()
        var n = 10000
        // n is in 0..9999, giving names such as "Image-4821.jpg"; a name already in use is drawn
        // again, so no saved image is replaced.
        n = generator.nextInt(n)
        fileName = "Image-$n.jpg"
        var file = File(myDir, fileName)
        while (file.exists()) file = File(myDir, "Image-${generator.nextInt(10000)}.jpg")
        val out: FileOutputStream
        out = FileOutputStream(file)
        image.compress(Bitmap.CompressFormat.JPEG, 100, out)
        out.flush()
        out.close()

        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        MediaScannerConnection.scanFile(this, arrayOf(file.path), arrayOf("image/jpg"), null)
        // Returns the path of the file that was finally chosen, not the first name tried.
        return file.path

    }

    private fun checkStoragePermission(): Boolean {
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return result == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Shares the WebView's current address, which can differ from the one the activity opened with
     * after navigation or the proxy rewrite. The share is logged after the chooser starts.
     */
    private fun shareUrl() {
        val intent = Intent(android.content.Intent.ACTION_SEND)
        intent.type = "text/plain"
        val text = if (webview != null) webview.url else null
        intent.putExtra(Intent.EXTRA_TEXT, AppUtils.getShareTextForUrl(this, text!!))
        startActivity(Intent.createChooser(intent, "Share via"))
        AnalyticsTracker.INSTANCE.logNewsShareView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.webview_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Up navigation closes the activity; crop and share open their flows. Unknown items fall
     * through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            finish()
            return true
        } else if (id == R.id.action_crop) {
            // Captures only what is on screen at the moment the menu item is tapped.
            showCropDialog(captureView(webview))
            return true
        } else if (id == R.id.action_share) {
            shareUrl()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Releases the WebView after the activity's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (webview != null) webview?.destroy()
    }

    /**
     * Forwarding pause and resume lets the WebView suspend and restart page activity along with
     * the activity.
     */
    override fun onPause() {
        super.onPause()
        if (webview != null) webview?.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (webview != null) webview?.onResume()
    }

    /**
     * Resumes whichever action was deferred for permission. Only the first grant result is
     * checked, since each request asks for one permission. A denial is just logged.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == shareRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.INSTANCE.logDebug("value", "Permission Granted.")
                enqueueDownload(downloadUrl)
            } else {
                LogUtils.INSTANCE.logDebug("value", "Permission Denied.")
            }
        } else if (requestCode == saveRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (cropView != null) {
                    try {
                        val path = saveBitmapToStorage(cropView!!.croppedImage)
                        AppUtils.showSnackbar(this, "Saved in $path")
                    } catch (e: IOException) {
                        AppUtils.showSnackbar(this, "Unable to save image")
                    }

                }
            } else {
                LogUtils.INSTANCE.logDebug("value", "Permission Denied.")
            }
        }
    }

    /**
     * Handles downloads the WebView cannot display by queueing them with DownloadManager.
     * Permission is asked first on M and later when it is missing.
     */
    private inner class DownloadHandler : DownloadListener {
        override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
            // Stored first so that, if a permission request interrupts, onRequestPermissionsResult
            // can queue the same URL.
            downloadUrl = url
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkStoragePermission()) {
                    enqueueDownload(downloadUrl)
                } else {
                    ensureStoragePermission(shareRequestCode)
                }
            } else {
                enqueueDownload(downloadUrl)
            }
        }
    }

}
