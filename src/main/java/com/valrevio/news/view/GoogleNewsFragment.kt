/*
 * Shows one Google News feed as a two-column grid and mixes native-ad placeholder rows into it.
 * The feed URL comes in through the arguments and is passed to the view model. The view model
 * delivers articles through LiveData. Each non-empty delivery is sorted and copied into the
 * fragment's list, ad positions are read from the database, placeholders are inserted, and the
 * list is handed to the adapter. Pull-to-refresh asks the view model to load the same URL again.
 * Item clicks open the article link in a web view, but only when the network is available.
 */
package com.valrevio.news.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import com.androidlive.news.hindi.R
import com.facebook.ads.NativeAd
import com.valrevio.news.VCHApplication
import com.valrevio.news.helpers.AppControlStore
import com.valrevio.news.helpers.DialogHelper
import com.valrevio.news.helpers.LogUtils
import com.valrevio.news.helpers.AppUtils
import com.valrevio.news.db.AppDatabase
import com.valrevio.news.model.Article
import com.valrevio.news.view.viewmodel.GoogleNewsFragmentViewModel
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap

class GoogleNewsFragment : ReceiverFragment(), Callback {


    private var viewModel: GoogleNewsFragmentViewModel? = null


    private var adapter: NewsAdapter? = null
    private var url: String? = null
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Starts as an empty list that the adapter gets at creation. Each non-empty delivery replaces
     * it with a fresh copy, and the ad placeholders are inserted into that copy.
     */
    private var articles: MutableList<Article>? = ArrayList<Article>()

    companion object {

        private var URL_KEY = "url"
        private fun getUrlKey(): String {
            return URL_KEY
        }
        // Stores the URL under the same key that onViewCreated reads back, so a null URL simply
        // arrives as null.
        fun newInstance(url: String?): GoogleNewsFragment {
            val frag = GoogleNewsFragment()
            val args = Bundle()
            args.putSerializable(getUrlKey(), url)
            frag.arguments = args
            return frag
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,

        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_google_news, container, false)
    }



    /**
     * The host is recorded only for an AppCompatActivity. Later calls such as getHostActivity()!!
     * in loadAdPositions rely on it.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            setHostActivity(context as AppCompatActivity)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        url = arguments?.getString(getUrlKey())
        adapter = NewsAdapter(articles, R.layout.item_row, this)
        val spanCount = 2
        val mLayoutManager = GridLayoutManager(getHostActivity(), spanCount)

        // Ad rows span the full width of the grid
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Kotlin's String?.equals handles a null title, so a missing article or a null title
            // gets a single column.
            override fun getSpanSize(position: Int): Int {
                val adapter_ = getAdapter()
                val article = adapter_?.getArticle(position)
                return if (article?.title.equals("ad"))
                    spanCount
                else
                    1
            }
        }
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = mLayoutManager
        list.addItemDecoration(SpaceItemDecoration(spanCount))
        list.adapter = adapter

        viewModel = ViewModelProviders.of(this).get(GoogleNewsFragmentViewModel::class.java)
        viewModel?.getArticlesLiveData()?.observe(viewLifecycleOwner,
            Observer<List<Article>> {
                    // The steps in the non-empty branch must run in this order. setActive(false)
                    // lets onReceiveEvent insert again, and loadAdPositions needs the new list.
                    // The placeholders go into that list before the adapter receives it.
                    articles ->
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                if (articles != null && articles?.size!! > 0) {
                    getArticles()?.clear()
                    if (articles?.size!! > 1) {
                        // Sorts the delivered list in place, newest first. The fragment keeps a
                        // copy, so the ad placeholders added later stay out of the delivered list.
                        Collections.sort(
                            articles as MutableList<Article>,
                            DateDescComparator()
                        )
                    }
                    setArticles(ArrayList(articles))
                    setActive(false)
                    loadAdPositions()
                    onReceiveEvent()
                    val swipeRefreshLayout =
                        view!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                    swipeRefreshLayout.isRefreshing = false
                    val adapterT = getAdapter()
                    if (adapterT != null) {
                        adapterT.setArticles(getArticles()!!)
                    }
                    return@Observer
                } else {
                    view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    val swipeRefreshLayout =
                        view!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                    swipeRefreshLayout.isRefreshing = false
                }

                // Posted only on the empty path, since the non-empty path returns first. The toast
                // shows only if the list already held is null or empty, so a failed refresh leaves
                // earlier articles on screen without an error.
                Handler(Looper.getMainLooper()).post(Runnable {


                    val results = getArticles()
                    if (results != null) {
                        if (results?.size!! > 0) {
                            return@Runnable
                        }
                    }
                    Toast.makeText(
                        getHostActivity(),
                        resources.getString(R.string.google_feed_error),
                        Toast.LENGTH_LONG
                    ).show()
                })
            })


        val swipeRefreshLayout =
            view!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        val refreshing = swipeRefreshLayout.isRefreshing
        if (!refreshing) {

            // The spinner shows only when no data is stored under this URL. A null URL makes key!!
            // throw, and the catch then leaves the spinner hidden.
            try {
                val key = url
                val newsData = AppControlStore.INSTANCE.getString(key!!)
                if (newsData == null || newsData.length == 0) {
                    view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

                }
            } catch (ex: Exception) {
            }
        }

        viewModel?.loadArticles(url)

        view!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setColorSchemeResources(
            R.color.colorPrimary,
            R.color.colorPrimaryDark
        )
        view!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing
        view!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener(
            SwipeRefreshLayout.OnRefreshListener {
                // The spinner set here is stopped by the observer once the reload delivers,
                // whether the result is empty or not.
                view!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing =
                    true
                val model = getViewModel();
                model?.loadArticles(getUrl())


            })


    }

    /**
     * Without a network, a dialog is shown and nothing opens. Otherwise the clicked item is cast
     * to Article and its link is sent to WebViewActivity under "url" with request code 101.
     */
    override fun onItemClick(`object`: Any?) {
        val activity = getHostActivity()
        if (!AppUtils.Helpers.isNetworkAvailable(activity)) {
            val message = activity!!.resources.getString(R.string.no_network_connection)
            DialogHelper.INSTANCE.showDialog(
                activity!!,
                "",
                message,
                activity!!.resources.getString(R.string.close),
                null,
                null
            )
            return
        }
        val article = `object` as Article
        val i = Intent(activity, WebViewActivity::class.java)
        i.putExtra("url", article.link)
        startActivityForResult(i, 101)
    }

    fun setArticles(articles: MutableList<Article>?) {
        this.articles = articles
    }

    /**
     * isActive() stops a second round of insertions until the next delivery resets it.
     * Placeholders are added only when the application supplies a loaded NativeAd. Each stored
     * index is inserted in ascending order, so every insertion already accounts for the ones
     * before it. Errors are only logged, and the adapter is refreshed in every case that passes
     * the guard.
     */
    override fun onReceiveEvent() {


        if (isActive()) {
            LogUtils.INSTANCE.info("returning ad already present")
            return
        }

        try {
            if (getItemIds()!!.size > 0) {
                val app = VCHApplication.getInstance()
                var ad: NativeAd? = null
                if (app != null) {
                    ad = app!!.getNextNativeAd()
                }

                if (ad != null && ad.isAdLoaded()) {
                    for (i in getItemIds()!!) {
                        val article = Article();
                        article.title = "ad"
                        articles?.add(i, article)
                        setActive(true)
                        LogUtils.INSTANCE.info("ad inserted on $i")
                    }
                }
            } else {
                LogUtils.INSTANCE.info("listNativeAdsData size : " + getItemIds()?.size)
            }
        } catch (e: Exception) {
            LogUtils.INSTANCE.info("error is inserting native ads in maininfo list " + e.toString())
        }
        adapter?.notifyDataSetChanged()


    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    private class DateDescComparator : Comparator<Article> {

        /**
         * Arguments are swapped to get descending order. Because compareValues treats null as
         * smallest, articles with a null pubDate sort last.
         */
        override fun compare(a1: Article, a2: Article): Int {
            return compareValues(a2.pubDate, a1.pubDate)
        }
    }

    fun getArticles(): MutableList<Article>? {
        return articles
    }

    fun getAdapter(): NewsAdapter? {
        return adapter
    }

    fun getViewModel(): GoogleNewsFragmentViewModel? {
        return viewModel
    }

    fun getUrl(): String? {
        return url
    }

    // Collects the list positions where native ads are inserted
    fun loadAdPositions(){
        // Row 1 of the facebook table gives firstPosition, interval and total. The list of ids is
        // reset before any early return, so an empty feed leaves no stale positions.
        val appDatabase = AppDatabase.getDatabase(getHostActivity()!!)
        val positionInfos = appDatabase?.facebookDao()?.getFacebook(1)

        setItemIds(ArrayList<Int>());

        val articles = getArticles();
        if(articles == null )
            return;
        if(articles!!.size == 0)
            return;
        if(positionInfos == null)
            return;

        // position counts articles from 1. Adding the number of ids already chosen shifts each
        // index past earlier placeholders. For example, with firstPosition 3, interval 5 and total
        // 2, article 3 gives index 3 and article 5 gives 5+1=6. Inserting at 3 and then 6 puts ads
        // after the 3rd and 5th articles, and the loop stops once total is reached.
        var position = 0;
        for (info in articles){
            position++;
            var shouldAddAd = false;
            if(positionInfos?.firstPosition != null && position == positionInfos?.firstPosition){
                shouldAddAd = true;
            } else if(position % positionInfos?.interval!! == 0){
                shouldAddAd = true;
            }

            if(shouldAddAd){
                getItemIds()?.add(position + getItemIds()?.size!!)
                val alreadyAdded = getItemIds()?.size!!;
                if(positionInfos?.total != null && alreadyAdded == positionInfos?.total!!)
                    break;
            }
        }

    }

    // Looks up views by id and caches them until the view cache is cleared
    override fun findCachedViewById(resourceId: Int): View? {

        // The map is created on first use. Only successful lookups are cached, so a missing id is
        // searched again next time, and null is returned when the fragment has no view.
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

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps views from the destroyed hierarchy from being returned after the
        // view is recreated.
        clearViewCache()
    }



}
