/*
 * Scrapes pages with Jsoup. One path reads a subscriber-count text. Another turns every link of
 * the clips page into List rows, which setListViewAdapter_twitchClips shows in a ListView and
 * opens on tap.
 */
package garrozo.buckfdez.kotlinpckge

import android.app.Activity
import android.util.Log
import android.widget.ListView

import java.io.IOException

import garrozo.buckfdez.helper.Help
import garrozo.buckfdez.kotlin.doAsync
import garrozo.buckfdez.kotlin.uiThread
import garrozo.buckfdez.kotlin.url_buck_clips
import garrozo.buckfdez.lists.List
import garrozo.buckfdez.lists.ListAdapterClips

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class infoGetter(var a: Activity? = null) {

    @Throws(IOException::class)
    fun youtuberSubscriber(url : String) : String{
       return getYoutuberSubscriber(url)
    }

    @Throws(IOException::class)
    fun getYoutuberSubscriber(url: String) :String{
        val doc: Document = Jsoup.connect(url).get()
        var result : String = ""
        // Each match overwrites result, so the last matching span wins; with no match the empty
        // string is returned.
        for ((i, p) in doc.select("div[class=YouTubeUserTopInfo] span[id=youtube-stats-header-subs]").withIndex()) {
            println("$i. ${p.text()} ($url)")
            result = p.text()
        }
        return result
    }

    fun setListViewAdapter_twitchClips( listView: ListView) {
        val url = url_buck_clips
        doAsync {
            // The blocking Jsoup fetch runs inside doAsync; the ListView is only touched inside
            // uiThread.
            val clips = getTwitchClips(url)
            uiThread {
                val adapterClips = ListAdapterClips(a, clips)
                listView.adapter = adapterClips
                listView.setOnItemClickListener { parent, view, position, id ->
                    val clip : List = clips[position]
                    val link = clip.URL
                    Help(a!!).loadWeb(link)
                }
            }
        }
    }

    fun getTwitchClips(url: String): ArrayList<List> {
        var clips = ArrayList<List>()
        val doc: Document = Jsoup.connect(url).get()
        // Every anchor becomes one entry, in document order, with its loop index as id and an
        // empty fourth field.
        for ((i, link) in doc.select("a").withIndex()) {
            val title = link.text()
            val urllink = link.attr("href")
            val img= link.attr("src")
            Log.i("getTwitchClips", "$title - $urllink")
            val clip = List(i, title, urllink,"", img)
            clips.add(clip)
        }
        return clips
    }
}
