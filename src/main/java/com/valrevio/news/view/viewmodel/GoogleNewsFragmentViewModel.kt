package com.valrevio.news.view.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.util.Xml
import com.valrevio.news.helpers.AppControlStore
import com.valrevio.news.model.Article
import com.valrevio.news.service.ApiClient
import okhttp3.ResponseBody
import org.xmlpull.v1.XmlPullParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.StringReader
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Loads an RSS feed and posts its items as Articles; a failed or unreadable load posts an empty
 * list. The last answer for each url is kept in AppControlStore under the url.
 */
class GoogleNewsFragmentViewModel : ViewModel() {
    private val articlesLiveData = MutableLiveData<List<Article>>()

    fun getArticlesLiveData(): LiveData<List<Article>> = articlesLiveData

    fun loadArticles(url: String?) {
        try {
            ApiClient.INSTANCE.apiService.getFileUrl(url!!).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val feed = response.body()?.string()
                    if (feed != null) AppControlStore.INSTANCE.putString(url, feed)
                    articlesLiveData.postValue(if (feed == null) ArrayList() else parseFeed(feed))
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    articlesLiveData.postValue(ArrayList())
                }
            })
        } catch (e: Exception) {
            articlesLiveData.postValue(ArrayList())
        }
    }

    companion object {
        /**
         * Reads the feed's item elements; a feed that cannot be parsed gives an empty list. An item
         * without a description gets an empty one, since the article preview shows it; one whose
         * pubDate is not a date keeps none.
         */
        fun parseFeed(feed: String): List<Article> {
            val articles = ArrayList<Article>()
            try {
                val parser = Xml.newPullParser()
                parser.setInput(StringReader(feed))
                var article: Article? = null
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType == XmlPullParser.END_TAG && parser.name == "item") {
                        articles.add(article!!)
                        article = null
                    }
                    if (parser.eventType != XmlPullParser.START_TAG) continue
                    if (parser.name == "item") article = Article().apply { description = "" }
                    val item = article ?: continue
                    when (parser.name) {
                        "title" -> item.title = parser.nextText().trim()
                        "link" -> item.link = parser.nextText().trim()
                        "description" -> item.description = parser.nextText()
                        "source", "author", "creator" -> item.author = parser.nextText().trim()
                        "pubDate" -> item.pubDate = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(parser.nextText().trim(), ParsePosition(0))
                        "enclosure", "content", "thumbnail" -> item.image = parser.getAttributeValue(null, "url")
                    }
                }
            } catch (e: Exception) {
                return ArrayList()
            }
            return articles
        }
    }
}
