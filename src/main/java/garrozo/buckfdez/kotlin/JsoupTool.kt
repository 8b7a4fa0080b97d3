/*
 * Scrapes a Twitch mobile page and YouTube RSS feeds with Jsoup to decide whether the stream is
 * live and whether a newer video appeared. The live checks scan every p element for marker words.
 * The video checks compare the feed's entry text with the last value kept through kotPrefs.
 * Because the network calls block, the live methods run them inside doAsync and hand results to
 * uiThread. Methods that use a need the Activity constructor argument, and the _noSave ones need
 * s.
 */
package garrozo.buckfdez.kotlin

import android.app.Activity
import android.app.Service
import android.util.Log
import android.widget.TextView
import androidx.core.content.ContextCompat
import garrozo.buckfdez.R
import org.jsoup.Jsoup

/**
 * Checks the live status and new videos by reading the pages directly with Jsoup.
 */
class JsoupTool(var a: Activity?=null,
                var s: Service?=null
) {
    /*LIVE*/

    fun isOnlineTwitchMain2(tv: TextView) {
        // Fetches off the main thread, then updates tv inside uiThread, where views may be
        // touched.
        doAsync {
            val res = getTwitchOnlineJsoupInfo(url_twitch_mobile)
            uiThread {
                if(res.online) {
                    delayTime(tv, "Estoy en directo en Twitch!\n${res.gamePlayed}")
                    tv.setTextColor(ContextCompat.getColor(a!!, R.color.colorGreen))
                } else {
                    delayTime(tv, "Estate atento a mis directos en la app y en Twitch!")
                    tv.setTextColor(ContextCompat.getColor(a!!, R.color.colorWhite))
                }
            }
        }
    }

    /**
     * Blocking call. On the main thread the network call fails and is caught, so this yields
     * false.
     */
    fun isOnlineTwitch() = getTwitchOnlineJsoup(url_twitch_mobile)
    fun isOnlineTwitchAsync() {
        doAsync {

            if(getTwitchOnlineJsoup(url_twitch_mobile)) {

                // Notifies through the Activity when one was given, otherwise through the Service.
                // With neither set, nothing is shown.
                if(a!=null) a?.showNotificationTwitch()
                else if(s!=null) s?.showNotificationTwitch()
            }
        }
    }

    fun getTwitchOnlineJsoup(url: String): Boolean {
        var estaBuck = false
        var estaOtro = false
        var estaJugando = false

        // Any fetch or parse failure is caught, which leaves every flag false, so the result is
        // offline.
        try {
            val elementos = Jsoup.connect(url)
                .get()
                .select("p")

            for ( i in elementos.withIndex()) {
                val element = i.value
                if( element.text().contains("SampleStreamer") ) estaBuck = true
                if( element.text().contains("hosting") ) estaOtro = true
                if( element.text().contains("Playing") )  estaJugando = true

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.i("isOnline", "$estaBuck - $estaOtro - $estaJugando = ${estaBuck && !estaOtro && estaJugando}" )
        // Live means some paragraph contains Playing and none contains hosting. For example, pages
        // holding both "Playing X" and "hosting Y" give false.
        return !estaOtro && estaJugando
    }

    fun getTwitchOnlineJsoupInfo(url: String): onlineInfo {
        var estaBuck = false
        var estaOtro = false
        var estaJugando = false
        var gamePlayed = ""
        var viewers = ""

        try {
            val elementos = Jsoup.connect(url)
                .get()
                .select("p")

            for ( i in elementos.withIndex()) {
                val element = i.value
                if( element.text().contains("SampleStreamer") ) estaBuck = true
                if( element.text().contains("hosting") ) estaOtro = true
                if( element.text().contains("Playing") ) {
                    estaJugando = true
                    // gamePlayed keeps the text of the last matching paragraph minus the "Playing
                    // " prefix, so "Playing Chess" becomes "Chess". viewers likewise keeps the
                    // last paragraph containing "viewers".
                    gamePlayed = element.text().replace("Playing ","")
                    estaJugando = true
                }
                if( element.text().contains("viewers") ) viewers = element.text()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.i("isOnline", "$estaBuck - $estaOtro - $estaJugando = ${estaBuck && !estaOtro && estaJugando}" )
        return onlineInfo(!estaOtro && estaJugando, gamePlayed, viewers)
    }
    /*LIVE*/

    /*YOUTUBE*/
    fun getNewYoutubeVideos_BuckFdez() : Boolean {
        // The comparison uses the whole concatenated feed text, so any change in it counts as new.
        // The new value is saved, so the next call with the same feed returns false.
        val onlineVideos = getYoutubeOnlineJsoup(url_rss_buckfdez)
        val video = kotPrefs(a!!).getKey_last_video_buckfdez()
        return if (onlineVideos == video) false
        else {
            kotPrefs(a!!).setKey_last_video_buckfdez(onlineVideos)
            true
        }
    }

    fun getNewYoutubeVideos_VideoBuck() : Boolean {
        val onlineVideos = getYoutubeOnlineJsoup(url_rss_videobuck)
        val video = kotPrefs(a!!).getKey_last_video_videbuck()

        Log.i("onlineVideos", onlineVideos)
        Log.i("savedVideos", video)
        return if (onlineVideos == video) false
        else {
            kotPrefs(a!!).setKey_last_video_videbuck(onlineVideos)
            true
        }
    }

    /**
     * Compares without saving, so repeated calls keep returning true until
     * getNewYoutubeVideos_BuckFdez stores the current value.
     */
    fun getNewYoutubeVideos_BuckFdez_noSave() : Boolean {
        val onlineVideos = getYoutubeOnlineJsoup(url_rss_buckfdez)
        val video = kotPrefs(s!!).getKey_last_video_buckfdez()
        return onlineVideos != video
    }
    fun getNewYoutubeVideos_VideoBuck_noSave() : Boolean {
        val onlineVideos = getYoutubeOnlineJsoup(url_rss_videobuck)
        val video = kotPrefs(s!!).getKey_last_video_videbuck()
        Log.i("onlineVideos", onlineVideos)
        Log.i("savedVideos", video)
        return onlineVideos != video
    }

    /**
     * Unlike the live checks, fetch failures here are not caught and propagate to the caller.
     */
    fun getYoutubeOnlineJsoup(url: String): String {
        val elementos = Jsoup.connect(url)
            .get()
            .select("entry")
        var response= ""

        for ( i in elementos.withIndex()) {
            val element = i.value

            for ( j in element.select("link[href]").withIndex()) {
                val element2 = j.value
                Log.i("element", "element2: ${element2.text()}" )
                // Appends the entry's full text once per link element it holds, so an entry with
                // two links adds its text twice. A feed with no entries yields an empty string.
                response += element.text()
            }
        }
        return response
    }

}
