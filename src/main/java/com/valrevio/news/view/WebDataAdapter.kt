/*
 * Turns a WebData list into two kinds of rows: native ad rows and news rows with an image and a
 * title. getItemViewType and onBindViewHolder both test displayName == "ad", so the holder created
 * for a position always matches the cast made when binding it. Ad rows are filled from the
 * application's nextNativeAd at bind time. News rows load imageUrl through GlideUtil and pass
 * their WebData to listener.onItemClick when tapped.
 */
package com.valrevio.news.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.androidlive.news.hindi.R
import com.valrevio.news.AdsUtil.NativeAdViewHolder
import com.valrevio.news.VCHApplication
import com.valrevio.news.model.WebData
import com.valrevio.news.service.GlideUtil

/**
 * Adapter for news items: a WebData whose displayName is exactly "ad" becomes a native ad row, and
 * every other item becomes a news row with an image and a title.
 */
class WebDataAdapter(private val items: List<WebData>?, private val listener: Callback?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type numbers: 0 marks an ad row and 1 a news row. onCreateViewHolder treats any value
     * other than 0 as a news row.
     */
    private val itemViewType = 1
    private val adViewType = 0

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val itemIndex = position
        val menuItem = items!!.get(itemIndex)
        // This test must match getItemViewType. If they differ, the holder casts below throw
        // ClassCastException.
        if (menuItem!=null&&menuItem.displayName == "ad") {
            val adViewHolder = holder as NativeAdViewHolder
            // A null application instance passes null to bindNativeAd.
            adViewHolder.bindNativeAd(VCHApplication.getInstance()?.nextNativeAd)
        } else {
            val myHolder = holder as NewsViewHolder
            myHolder.nameText.text = menuItem.displayName
            val urlString: String? = menuItem.imageUrl
            // The image is loaded with the ImageView's own context, and the result goes into the
            // row's ImageView.
            GlideUtil.with(myHolder.imageView.context).loadString(urlString)
                    .placeholderDrawable(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .placeholderRes(R.drawable.error_image)
                    .into(myHolder.imageView)
            // The listener gets the WebData bound to this position. With a null listener, a tap
            // does nothing.
            myHolder.itemView.setOnClickListener {
                listener?.onItemClick(menuItem)


            }
        }
    }

    /**
     * Only a name that is exactly "ad" selects the ad layout, as in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val viewType: Int

        val item = items!![position]
        if (item.displayName == "ad") {
            viewType = adViewType
        } else {
            viewType = itemViewType
        }
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Example: viewType 0 inflates native_ads_item into a NativeAdViewHolder, while 1 inflates
        // fragment_item into a NewsViewHolder.
        if (viewType == adViewType) {
            val adView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.native_ads_item, parent, false)
            holder = NativeAdViewHolder(adView)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_item, parent, false)
            holder = NewsViewHolder(view)
        }
        return holder
    }

    /**
     * Returns null for a null or empty list. Otherwise position must be in range: position 5 in a
     * 3-item list throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int): WebData? {
        return if (items != null && items.size > 0) items.get(position) else null
    }

    inner class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = itemView.findViewById(
                R.id.imageView)
        val nameText: TextView = itemView.findViewById(R.id.name)
    }

}
