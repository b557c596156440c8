/*
 * Shows each Menu as a drawer row and colours the row whose menuId equals the "selectedId" value
 * in AppControlStore with colorPrimary; every other row gets left_drawer_item_color. A tap on a
 * row passes its Menu to listener.onMenuSelected.
 */
package com.valrevio.news.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.androidlive.news.hindi.R
import com.valrevio.news.VCHApplication
import com.valrevio.news.helpers.AppControlStore
import com.valrevio.news.model.Menu

/**
 * Adapter for the left drawer: every Menu row uses one view type and forwards taps to the
 * listener.
 */
class LeftDrawerAdapter(private val items: List<Menu>?, private val listener: Listener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Single view type; onCreateViewHolder ignores viewType and always inflates item_left_drawer.
     */
    private val itemViewType = 1

    override fun getItemCount(): Int {
        // items must not be null: a null list throws here and in binding.
        return items!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val menuItem = items!![position]
        val myHolder = holder as DrawerViewHolder
        myHolder.nameText.text = menuItem.menuName
        // Read again on every bind, so a new stored selection appears only after rows are bound
        // again. With nothing stored, "hindi" is used.
        val selectedLang = AppControlStore.INSTANCE.getStringOrDefault("selectedId", "hindi")

        // Example: a menuId of "hindi" with no stored selection gets colorPrimary. If the
        // application instance is null, the colour is null.
        val hokay = VCHApplication.getInstance()?.resources?.getColorStateList(if (menuItem.menuId == selectedLang) R.color.colorPrimary else R.color.left_drawer_item_color)


        myHolder.nameText.setTextColor(hokay)
        // With a null listener, a tap does nothing.
        myHolder.itemView.setOnClickListener {
            listener?.onMenuSelected(menuItem)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = items!![position]
        return itemViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_left_drawer, parent, false)
        return DrawerViewHolder(view)
    }

    inner class DrawerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = itemView.findViewById(R.id.name)
        private val notifyButton: ImageButton = itemView.findViewById(R.id.notification)

    }

}
