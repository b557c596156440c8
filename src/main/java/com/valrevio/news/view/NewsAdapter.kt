/*
 * Binds a list of articles to a RecyclerView. Entries titled "ad" become native ad rows, and all
 * others become article rows with a title, relative date, image and author. Tapping an article row
 * builds a new WebView, loads the article description wrapped in theme-coloured HTML, and shows it
 * inside an AlertDialog. Links tapped in that WebView never load inline: both
 * shouldOverrideUrlLoading variants either open WebViewActivity with the URL or show a no-network
 * dialog. Theme colours are read from the "lighttheme" preference once, when the adapter is built.
 */
package com.valrevio.news.view

import android.annotation.TargetApi
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.androidlive.news.hindi.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.crashlytics.android.Crashlytics
import com.valrevio.news.AdsUtil.NativeAdViewHolder
import com.valrevio.news.VCHApplication
import com.valrevio.news.helpers.AppUtils
import com.valrevio.news.helpers.DialogHelper
import com.valrevio.news.helpers.PreferenceHelper
import com.valrevio.news.model.Article
import com.valrevio.news.service.GlideUtil
import java.util.Calendar
import java.util.Locale

class NewsAdapter(private var articles: MutableList<Article>?, private val columnCount: Int, private val listener: Callback?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the WebView of the most recently opened article; each tap replaces it.
     */
    private var articleView: WebView? = null

    /**
     * These view type codes are returned by getItemViewType and tested in onCreateViewHolder, so
     * both must stay in step.
     */
    private var adViewType = 0
    private val normalViewType = 1

    // Colors for the article HTML, depending on the theme
    private val bgColor: String = if (PreferenceHelper.getBooleanPreference("lighttheme", true)) "#f6f6f6" else "#181b1f"
    /**
     * Like bgColor, each colour is fixed when the adapter is constructed, so a theme change only
     * shows in adapters created afterwards. A missing preference counts as the light theme because
     * the default is true.
     */
    private val cardColor: String = if (PreferenceHelper.getBooleanPreference("lighttheme", true)) "#e6e6e6" else "#383b3f"
    private val borderColor: String = if (PreferenceHelper.getBooleanPreference("lighttheme", true)) "#a6a6a6" else "#686b6f"
    private val textColor: String = if (PreferenceHelper.getBooleanPreference("lighttheme", true)) "#000000" else "#C0C0C0"
    private val linkColor: String = if (PreferenceHelper.getBooleanPreference("lighttheme", true)) "#52A7DF" else "#1A5A81"
    private val subtitleColor: String = if (PreferenceHelper.getBooleanPreference("lighttheme", true)) "#666666" else "#8c8c8c"
    private val dividerStyle: String = if (PreferenceHelper.getBooleanPreference("lighttheme", true)) "solid #ddd" else "solid #303030"
    /**
     * Builds the CSS for the article dialog with the theme colours filled in, e.g. the dark theme
     * gives text #C0C0C0 on #181b1f. Images are hidden, every element is capped at the screen
     * width, and the viewport meta makes the page fit the device width.
     */
    private val htmlHead = "<head><style type='text/css'> body {max-width: 100%; margin: 0.3cm; font-family: sans-serif-light; color: $textColor; background-color:$bgColor; line-height: 150%} " +
            "* {max-width: 100%; word-break: break-word}" +
            "h1, h2 {font-weight: normal; line-height: 130%} " +
            "h1 {font-size: 170%; margin-bottom: 0.1em} " +
            "h2 {font-size: 140%} " +
            "a {color: #0099CC}" +
            "h1 a {color: inherit; text-decoration: none}" +
            "img {display: none} " +
            "pre {white-space: pre-wrap;} " +
            "blockquote {border-left: thick solid $borderColor; background-color:$cardColor; margin: 0.5em 0 0.5em 0em; padding: 0.5em} " +
            "p {margin: 0.8em 0 0.8em 0} p.subtitle {color: $subtitleColor; border-top:1px $dividerStyle; border-bottom:1px $dividerStyle; padding-top:2px; padding-bottom:2px; font-weight:800 } " +
            "ul, ol {margin: 0 0 0.8em 0.6em; padding: 0 0 0 1em} " +
            "ul li, ol li {margin: 0 0 0.8em 0; padding: 0} " +
            "div.button-section {padding: 0.4cm 0; margin: 0; text-align: center} " +
            ".button-section p {margin: 0.1cm 0 0.2cm 0}" +
            ".button-section p.marginfix {margin: 0.5cm 0 0.5cm 0}" +
            ".button-section input, .button-section a " + "{font-family: sans-serif-light; font-size: 100%; color: #FFFFFF; background-color: $linkColor; text-decoration: none; border: none; border-radius:0.2cm; padding: 0.3cm} </style><meta name='viewport' content='width=device-width'/></head>"
    /**
     * bodyStart and bodyEnd wrap the article description when the dialog HTML is assembled.
     */
    private val bodyStart = "<body>"
    private val bodyEnd = "</body>"

    override fun getItemCount(): Int {
        // A null list shows as empty.
        return articles?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Only an exact, case-sensitive title of "ad" marks an ad slot.
        return if (articles!![position].title == "ad") adViewType else normalViewType
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Check if newsfeed item or native ad item is present in current position.
        val articlePos = articles!![position]
        // This is the same test as getItemViewType, so an ad position arrives with the
        // NativeAdViewHolder that onCreateViewHolder built for it.
        if (articlePos != null && articlePos.title == "ad") {

            // Properly initiate NativeAdViewHolder and get the ad
            val nativeAdViewHolder = viewHolder as NativeAdViewHolder
            // Each bind reads nextNativeAd from the application instance, which is null if there
            // is no instance, and passes the result on unchanged.
            val nativeAd = VCHApplication.getInstance()?.nextNativeAd
            nativeAdViewHolder.bindNativeAd(nativeAd)

        } else {

            // Proceed as if normally you did without ads

            // bind the holder to Articles
            val articleViewHolder = viewHolder as ArticleViewHolder
            try {
                Locale.setDefault(Locale.getDefault())
                // Formats the time relative to now at minute resolution, e.g. a pubDate five
                // minutes old shows as 5 minutes ago.
                val timeAgo = DateUtils.getRelativeTimeSpanString(
                        articlePos.pubDate.time,
                        Calendar.getInstance().timeInMillis,
                        DateUtils.MINUTE_IN_MILLIS)
                articleViewHolder.dateView.text = timeAgo
            } catch (e: Exception) {
                // Any failure here, such as a missing pubDate, falls back to a fixed label and a
                // Crashlytics log instead of breaking the row.
                articleViewHolder.dateView.text = "Today"
                Crashlytics.log("Date Parsing error")
            }

            articleViewHolder.titleView.text = articlePos.title

            // Loads the article's image URL center-cropped into the row, with error_image given as
            // the placeholder resource.
            GlideUtil.with(articleViewHolder.itemView.context)
                    .loadString(articlePos.image)
                    .placeholderRes(R.drawable.error_image)
                    .placeholderDrawable(DiskCacheStrategy.ALL)
                    .centerCropRequest()
                    .into(articleViewHolder.imageView)

            articleViewHolder.sourceView.text = articlePos.author

            // The listener captures this holder and position. A fresh WebView and dialog are built
            // on every tap.
            articleViewHolder.itemView.setOnClickListener {
                val activity = articleViewHolder.itemView.context

                articleView = WebView(activity)
                articleView?.apply {
                    webViewClient = object : WebViewClient() {
                        // Customizing WebView click/redirection

                        @TargetApi(Build.VERSION_CODES.N)
                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                            // Requires the row's context to be an AppCompatActivity, since the
                            // cast throws otherwise.
                            val activity = articleViewHolder.itemView.context as AppCompatActivity

                            if (!AppUtils.Helpers.isNetworkAvailable(activity)) {
                                val message = activity.resources.getString(R.string.no_network_connection)
                                DialogHelper.INSTANCE.showDialog(activity, "", message,
                                        activity.resources.getString(R.string.close), null, null)
                            } else {
                                val uri = request.url
                                val intent = Intent(articleViewHolder.itemView.context, WebViewActivity::class.java)
                                intent.putExtra("url", uri.toString())
                                articleViewHolder.itemView.context.startActivity(intent)
                            }

                            // Returning true stops the dialog's WebView from navigating, whichever
                            // branch ran.
                            return true
                        }

                        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                            val activity = articleViewHolder.itemView.context as AppCompatActivity

                            if (!AppUtils.Helpers.isNetworkAvailable(activity)) {
                                val message = activity.resources.getString(R.string.no_network_connection)
                                DialogHelper.INSTANCE.showDialog(activity, "", message,
                                        activity.resources.getString(R.string.close), null, null)
                            } else {
                                val intent = Intent(articleViewHolder.itemView.context, WebViewActivity::class.java)
                                intent.putExtra("url", url)
                                articleViewHolder.itemView.context.startActivity(intent)
                            }

                            return true
                        }
                    }
                }
                articleView!!.settings.loadWithOverviewMode = true
                // With JavaScript off, the description renders as static HTML styled by the
                // injected CSS.
                articleView!!.settings.javaScriptEnabled = false
                articleView!!.isHorizontalScrollBarEnabled = false
                articleView!!.webChromeClient = WebChromeClient()
                // The description is loaded as data with no base URL, and a null MIME type falls
                // back to text/html. The phrase "Full coverage" is stripped from the description
                // first.
                articleView!!.loadDataWithBaseURL(null, htmlHead + bodyStart + articles!![position].description.replace("Full coverage", "") + bodyEnd, null, "utf-8", null)

                val articleDialog = AlertDialog.Builder(activity)
                        .create()
                articleDialog.setView(articleView)
                // The neutral Close button dismisses the dialog through the shared
                // DismissListener.
                articleDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Close", DismissListener)
                articleDialog.show()

                // Make the links in the message clickable
                (articleDialog.findViewById<View>(android.R.id.message) as TextView).movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * Inflates native_ads_item for ad slots and item_row for articles, matching the holder types
     * that onBindViewHolder casts to.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder : RecyclerView.ViewHolder

        if (viewType == adViewType) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.native_ads_item, viewGroup, false)
            viewHolder = NativeAdViewHolder(view)
        } else {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_row, viewGroup, false)
            viewHolder = ArticleViewHolder(view)
        }

        return viewHolder
    }

    /**
     * A single stateless object serves every article dialog, since it only dismisses the dialog it
     * is handed.
     */
    internal object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * The old list is emptied in place before it is replaced, so anyone still holding it sees it
     * cleared. Passing the same instance back therefore leaves the adapter empty. The whole list
     * is then redrawn.
     */
    fun setArticles(articles: MutableList<Article>) {
        this.articles?.clear()
        this.articles = articles
        this.notifyDataSetChanged()
    }

    fun getArticle(position: Int): Article? {
        // Throws if the list is null or the position is out of range, rather than returning null.
        return articles!![position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions, so an item's id changes whenever items shift.
        return position.toLong()
    }

    /**
     * Looks up the four row views once per holder, so each bind only sets their contents.
     */
    inner class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<View>(R.id.title) as TextView
        val dateView: TextView = itemView.findViewById<View>(R.id.pubDate) as TextView
        val imageView: ImageView = itemView.findViewById<View>(R.id.image) as ImageView
        val sourceView: TextView = itemView.findViewById<View>(R.id.source) as TextView
    }
}
