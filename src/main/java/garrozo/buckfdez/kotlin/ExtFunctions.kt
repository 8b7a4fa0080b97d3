/*
 * Extension helpers for activities: they open external links, play a click sound, pick a saved
 * loading screen and run a looping typewriter text effect. openUrl sends any link containing
 * "facebook" to openFacebookPage, which tries the Facebook app first and falls back to the
 * browser. dialogScreenSelector writes the pantalla_carga preference through Help, and
 * getPantallaCarga reads it back. setTextTyper and delayTime start each other in turn, so the text
 * animation repeats until its TextView is detached.
 */
package garrozo.buckfdez.kotlin

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.util.Log
import android.widget.TextView
import android.widget.Toast

import garrozo.buckfdez.R
import garrozo.buckfdez.helper.Help
import garrozo.buckfdez.kotlin.services.BackgroundSoundService

/**
 * Link and feed URLs passed to openUrl or loadUrl; openUrl rejects any string that lacks "http".
 */
val url_youtube = "https://www.youtube.com/user/examplegaming/videos"
val url_videbuck = "https://www.youtube.com/user/examplestreamer/videos"
val url_face = "https://www.facebook.com/examplestreamer"
val url_twitter = "https://twitter.com/ExampleStreamer"
val url_twitch = "http://www.twitch.tv/examplestreamer"
val url_music = "https://music.example/"
val url_instagram = "https://www.instagram.com/examplestreamer/"
val url_buck_web = "http://streamer.example/"
val url_twitch_mobile = "https://m.twitch.tv/examplestreamer"
val url_rss_buckfdez = "https://www.youtube.com/feeds/videos.xml?user=examplegaming"
val url_rss_videobuck = "https://www.youtube.com/feeds/videos.xml?user=examplestreamer"
val url_buck_clips = "http://apps.example/examplestreamer/clips.html"

/**
 * Preference key that dialogScreenSelector writes and getPantallaCarga reads.
 */
val pantalla_carga = "pantallacarga"
val mp3_main = R.raw.bgm_action_5
val last_video_gaming = "last_video_gaming"
val last_video_videobuck = "last_video_videobuck"

/**
 * Each call builds a new SoundPool that can play up to six streams at once, and queues the click
 * clip to load into it. The pool and the ID that load returns are handed back together, so the
 * caller can play that clip from that pool.
 */
fun Activity.onClickButtonSound(): sound {
    val soundPool:SoundPool
    // SoundPool.Builder and AudioAttributes need API 21, so older devices use the legacy
    // constructor with the music stream.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        val audioAttributes = AudioAttributes
                .Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        soundPool = SoundPool.Builder().setMaxStreams(6).setAudioAttributes(audioAttributes).build()
    }else{
        soundPool = SoundPool(6, AudioManager.STREAM_MUSIC,0)
    }
    val soundCode:Int = soundPool.load(this,R.raw.btn_click_01,1)

    return sound(soundPool,soundCode)
}

fun Activity.loadUrl(url:String) {
    openUrl(url)
}

fun Activity.openUrl(url:String) {
    // Empty strings and strings without "http" show the toast and open nothing.
    if(url.length>0 && url.contains("http")) {
        if (url.contains("facebook")) {
            openFacebookPage(url)
        }else {
            // Starting the intent throws when no app can handle the URI, so the catch shows the
            // same toast; the log line runs only when the start succeeds.
            try{
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
                Log.i("urlToOpen", url)
            } catch (e: Exception) {
                toast("There is not a valid url!")
            }
        }
    }else {
        toast("There is not a valid url!")
    }


}

fun Activity.openFacebookPage(url:String){
    var facebookUrl = url.replace("https://www.facebook.com","")
        facebookUrl = Regex("/").replace(facebookUrl,"")
    var facebookUrlWeb = "https://www.facebook.com/$facebookUrl"
    try {
        // Throws when the app is not installed. That exception, and the one thrown for a disabled
        // app, both lead to the web fallback below.
        val applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0)
        if (applicationInfo.enabled) {
            val versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode
            val facebookPageUrl = if (versionCode >= 3002850) { //newer versions of fb app
                "fb://facewebmodal/f?href=$facebookUrlWeb"
            } else { //older versions of fb app
                "fb://page/$facebookUrl"
            }
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(facebookPageUrl)))
        }else
            throw Exception("Facebook is disabled")
    } catch (ignored: Exception) {
        // Fall back to the web page when the Facebook app can't be used
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrlWeb)))
    }
}

fun Activity.toast(msg: String){
    Toast.makeText(this,msg, Toast.LENGTH_SHORT).show()
}

fun Activity.dialogScreenSelector(){
    // Declared before the listeners and assigned after create(), so each click handler can dismiss
    // the dialog it belongs to.
    var dialog: AlertDialog? = null
    val inflater = layoutInflater
    val dialogLayout = inflater.inflate(R.layout.dialog_pantalla_carga, null)

    val pantalla00 = dialogLayout.findViewById<TextView>(R.id.dialog_pantalla00)
    val pantalla01 = dialogLayout.findViewById<TextView>(R.id.dialog_pantalla01)
    val pantalla02 = dialogLayout.findViewById<TextView>(R.id.dialog_pantalla02)
    pantalla00.setOnClickListener {
        // Each option stores its own code, "00", "01" or "02", under pantalla_carga and closes the
        // dialog.
        Help(this).savePref(pantalla_carga, "00")
        dialog?.dismiss()
    }
    pantalla01.setOnClickListener {
        Help(this).savePref(pantalla_carga, "01")
        dialog?.dismiss()
    }
    pantalla02.setOnClickListener {
        Help(this).savePref(pantalla_carga, "02")
        dialog?.dismiss()
    }


    val builder = AlertDialog.Builder(this)
    builder.setView(dialogLayout)
    dialog = builder.create()
    dialog?.show()
}

fun Activity.getPantallaCarga():String{
    // Returns "00" when nothing has been saved yet.
    return Help(this).getStringPref(pantalla_carga,"00")
}

fun Activity.startServiceMusic(){
    startService(Intent(this, BackgroundSoundService::class.java))
}

fun setTextTyper(tv: TextView, text: String){
    // One 200 ms step per character plus one extra step; for "hola", time is 4*200+200 = 1000 ms.
    val time:Long = text.length * 200L + 200L // (caracteres * 200ms por cada caracter)+200ms de retraso inicial
    object : CountDownTimer(time, 200) {
        override fun onTick(millisUntilFinished: Long) {
            // Elapsed time divided by 200 gives the number of characters to show. For "hola",
            // ticks at 0, 200, 400, 600 and 800 ms show 0 to 4 characters.
            var poscaracter: Int = (time.toInt() - millisUntilFinished.toInt())/200
            tv.text = text.substring(0,poscaracter)
        }
        override fun onFinish() {
            tv.text =  text
            // Typing and delayTime call each other, so the animation repeats for as long as the
            // view stays on screen.
            delayTime(tv, text)
        }
    }.start()

}

fun delayTime(tv: TextView, text: String){

    // Waits 2 seconds before restarting the typing.
    object : CountDownTimer(2000, 2000) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            // The loop stops once the view has been detached from its window.
            if (tv.isAttachedToWindow) setTextTyper(tv, text)
        }
    }.start()

}

////// NOTIFICATION WITH FUNCTIONS //////

val CHANNEL_ID = "garrozo.buckfdez.notification"
/**
 * Used both to register the channel and to build the notifications, so the two must match.
 */
val CHANNEL_ID_TWITCH = "garrozo.buckfdez.notification.twitch"
val ACTION_SNOOZE = "com.garrozo.actions.ACTION_SNOOZE"
