/*
 * Builds a tabbed pager of Google News categories for one category type. onCreate loads the
 * WebData rows for that type from the database and sorts them by numeric order. onCreate relies on
 * onAttach having already stored the activity. onViewCreated gives each category its own page, a
 * GoogleNewsFragment built from the category's dataUrl. It then links the tabs to the pager and
 * gives each tab a custom view that shows the category's display name.
 */
package com.valrevio.news.view

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.androidlive.news.hindi.R
import com.valrevio.news.db.AppDatabase
import com.valrevio.news.model.WebData
import java.util.Comparator
import java.util.HashMap

class GoogleNewsTabsFragment : Fragment() {
    private var categories: List<WebData>? = null
    private var pagerAdapter: TabPagerAdapter? = null

    private var activity: AppCompatActivity? = null




    private var viewCache: HashMap<Int, View>? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.fragment_goole_tab, container, false)
    }

    /**
     * Attaching to anything other than an AppCompatActivity throws. This keeps activity!! in
     * onCreate from seeing null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            this.activity = context as AppCompatActivity
        } else {
            throw RuntimeException(context.toString() + " not attached to activity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val categoryType = getArguments()?.getString(getTypeKey())
        val appDatabase = AppDatabase.getDatabase(activity!!)
        val webCategories =
            appDatabase?.webDataDao()?.getWebData(categoryType, "google_news")
        // Tabs follow ascending numeric order. compareValues puts entries with a null or
        // non-numeric order first.
        categories = webCategories?.sortedWith(CategoryNameComparator())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pagerAdapter = TabPagerAdapter(childFragmentManager, categories)

        view!!.findViewById<ViewPager>(R.id.container).adapter = pagerAdapter
        try {
            // Keeping as many off-screen pages as there are categories keeps every tab's fragment
            // alive. If categories is null, the exception is swallowed and the pager keeps its
            // default limit.
            view!!.findViewById<ViewPager>(R.id.container).setOffscreenPageLimit(categories?.size!!)
        } catch (ex: Exception) {
        }
        val tabLayout = view!!.findViewById<TabLayout>(R.id.tabs)
        tabLayout.setupWithViewPager(view!!.findViewById<ViewPager>(R.id.container))


        // setupWithViewPager creates the tabs from getPageTitle, so custom views can only be set
        // after it has run.
        val limit = tabLayout.tabCount
        for (i in 0 until limit) {
            val tabAt = tabLayout.getTabAt(i)
            if (tabAt != null) {
                tabAt.customView = pagerAdapter?.createTabView(i)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks up views by id and caches them until the view cache is cleared
    fun findViewById(resourceId: Int): View? {

        var viewCache = viewCache
        if (viewCache == null) {
            viewCache = HashMap()
            this.viewCache = viewCache
        }

        var view: View? = viewCache[resourceId]
        if (view == null) {
            val rootView = getView()
            if (rootView != null) {
                view = rootView.findViewById(resourceId)
                if (view != null)
                    viewCache[resourceId] = view
            }
        }

        return view
    }


    companion object {
        private var TYPE_KEY = "type"

        private fun getTypeKey(): String {
            return TYPE_KEY
        }

        /**
         * The category is stored under "type", and onCreate reads it from there to query the
         * database.
         */
        fun newInstance(category: String?): GoogleNewsTabsFragment {
            val frag = GoogleNewsTabsFragment()
            val args = Bundle()
            args.putString(getTypeKey(), category)
            frag.arguments = args
            return frag
        }
    }

    private class CategoryNameComparator : Comparator<WebData> {

        /**
         * Orders are compared as numbers, not text. For example, "10", "2" and null sort as null,
         * "2", "10".
         */
        override fun compare(a1: WebData, a2: WebData): Int {
            return compareValues(a1.order?.toIntOrNull(), a2.order?.toIntOrNull())
        }
    }

    inner class TabPagerAdapter(
        supportFragmentManager: FragmentManager,
        categories: List<WebData>?
    ) : FragmentPagerAdapter(supportFragmentManager!!) {
        private val tabCategories: List<WebData>?

        init {
            this.tabCategories = categories
        }


        override fun getItem(position: Int): Fragment? {
            // Positions index the sorted list, so tab order and page order match.
            val category = this.tabCategories!!.get(position)
            return GoogleNewsFragment.newInstance(category.dataUrl)
        }

        override fun getCount(): Int {
            return tabCategories!!.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            val categories = this.tabCategories
            if (categories != null) {
                val category = categories?.get(position)
                return category?.displayName
            }
            return null
        }

        /**
         * The tab layout is inflated with no parent, using the fragment's context. Its text is the
         * page title, which is null when the adapter has no categories.
         */
        fun createTabView(tabIndex: Int): View? {
            val tabView = LayoutInflater.from(context).inflate(com.androidlive.news.hindi.R.layout.item_tab, null)
            val tvTitle = tabView.findViewById<TextView>(com.androidlive.news.hindi.R.id.textView)
            tvTitle.setText(getPageTitle(tabIndex))
            return tabView
        }


    }
}
