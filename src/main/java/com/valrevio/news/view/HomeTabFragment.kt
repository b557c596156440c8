/*
 * Shows one menu's categories as swipeable tabs. newInstance puts the menu id into the arguments,
 * and onCreate reads it back and loads that menu's categories sorted by their order field.
 * onViewCreated then hands the list to a pager adapter and links the adapter to the TabLayout.
 * Each tab's page is a google news page or a per-category news page, chosen by the category id.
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
import com.androidlive.news.hindi.R
import com.valrevio.news.db.AppDatabase
import com.valrevio.news.model.Category
import com.valrevio.news.model.Menu

class HomeTabFragment : Fragment() {

    /**
     * Set only from the arguments in onCreate. Other classes may read it, and the adapter passes
     * it on to google news pages.
     */
    var menuType: String? = null
        private set
    private var tabs: List<Category>? = null
    private var pagerAdapter: HomePagerAdapter? = null
    private var activity: AppCompatActivity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_tab, container, false)
    }

    /**
     * Only an AppCompatActivity host is accepted and any other context throws, so activity is set
     * by the time onCreate uses it to open the database.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            activity = context
        } else throw RuntimeException(context.toString() + " not attached to activity")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuType = this.arguments?.getString(typeKey)

        val db = AppDatabase.getDatabase(activity as Context)
        // Null if the database or DAO is unavailable; otherwise holds the menu's categories in
        // ascending order.
        tabs = db?.categoryDao()?.getCategories(menuType)?.sortedWith(ItemComparator())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = HomePagerAdapter(childFragmentManager, tabs)
        view!!.findViewById<ViewPager>(R.id.container).adapter = pagerAdapter

        try {
            // An offscreen limit equal to the tab count keeps every tab's page alive, e.g. 6 tabs
            // gives a limit of 6. If tabs is null, the exception is swallowed and the pager's
            // default limit stays.
            view!!.findViewById<ViewPager>(R.id.container)!!.offscreenPageLimit = tabs!!.size
        }catch (e: Exception){

        }

        // Tab titles are taken from the adapter's getPageTitle, so this runs after the adapter is
        // set.
        view!!.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.container))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class HomePagerAdapter(supportFragmentManager: FragmentManager, private val items: List<Category>?) :  FragmentPagerAdapter(supportFragmentManager) {

        override fun getItem(position: Int): Fragment? {
            // The comparison is case-insensitive, so an id of GOOGLE_NEWS also gets the google
            // news page.
            if (items!![position].categoryId.equals("google_news", true)){
                return GoogleNewsTabsFragment.newInstance(menuType)
            } else {
                return com.app.news.category.list.CategoryNewsFragment.newInstance(items[position])
            }
        }

        override fun getCount(): Int {
            return items!!.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (items?.get(position) != null) items[position].categoryName else null
        }
    }

    companion object {

        private val typeKey = "type"

        /**
         * The menu's id is the only argument, and onCreate reads it back under the same key.
         */
        fun newInstance(menu: Menu): HomeTabFragment {
            val fragment = HomeTabFragment()
            val args = Bundle()
            args.putString(typeKey, menu.menuId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Orders categories by their order field, ascending. sortedWith is stable, so categories with
     * equal order keep the order the DAO returned.
     */
    internal class ItemComparator : Comparator<Category> {
        override fun compare(o1: Category, o2: Category): Int {
            return compareValues(o1.order, o2.order)
        }
    }
}
