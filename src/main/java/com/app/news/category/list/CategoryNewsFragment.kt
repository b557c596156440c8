/*
 * newInstance copies a Category's menuId and categoryId into the arguments bundle under MENU_KEY
 * and CATEGORY_KEY. onViewCreated reads them back, queries the matching WebData rows and hands
 * them to WebDataAdapter, with the fragment itself as the click Callback. The adapter then calls
 * onItemClick with the tapped row, which starts WebViewActivity with that row's dataUrl under
 * "url". Build the fragment through newInstance: without arguments both ids are null, and the
 * WebData query binds NULL, which matches no rows.
 */
package com.app.news.category.list

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.androidlive.news.hindi.R
import com.valrevio.news.db.AppDatabase
import com.valrevio.news.model.Category
import com.valrevio.news.model.WebData
import com.valrevio.news.view.Callback
import com.valrevio.news.view.WebDataAdapter
import com.valrevio.news.view.WebViewActivity

/**
 * Lists the WebData of one category (menuId, categoryId) through WebDataAdapter; a tap opens the
 * item's url in WebViewActivity.
 */
class CategoryNewsFragment : Fragment(), Callback {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_category_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The database lookup and the query both run synchronously here, and items is null if
        // getDatabase returns null.
        val items = AppDatabase.getDatabase(requireContext())?.webDataDao()
                ?.getWebData(arguments?.getString(MENU_KEY), arguments?.getString(CATEGORY_KEY))
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = WebDataAdapter(items, this)
    }

    override fun onItemClick(obj: Any?) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("url", (obj as WebData).dataUrl)
        startActivity(intent)
    }

    companion object {
        private const val MENU_KEY = "menuId"
        private const val CATEGORY_KEY = "categoryId"

        fun newInstance(category: Category): CategoryNewsFragment {
            val fragment = CategoryNewsFragment()
            val args = Bundle()
            args.putString(MENU_KEY, category.menuId)
            args.putString(CATEGORY_KEY, category.categoryId)
            fragment.arguments = args
            return fragment
        }
    }
}
