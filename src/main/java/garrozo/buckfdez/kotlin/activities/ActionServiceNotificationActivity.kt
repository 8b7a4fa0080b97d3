/*
 * Shows a status screen for the background notifications and three channels. On each resume it
 * runs the three notify checks and, off the UI thread, asks JsoupTool whether Twitch is online and
 * whether each YouTube channel has new videos. It then sets each TextView's text and a green or
 * red dot on the UI thread. The close button turns off all three notification flags, stops
 * BackgroundNotificationService and refreshes the summary line. Tapping a row opens settings or a
 * channel page.
 */
package garrozo.buckfdez.kotlin.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import garrozo.buckfdez.R
import garrozo.buckfdez.SettingsActivity
import garrozo.buckfdez.kotlin.doAsync
import garrozo.buckfdez.kotlin.uiThread
import garrozo.buckfdez.kotlin.JsoupTool
import garrozo.buckfdez.kotlin.kotPrefs
import garrozo.buckfdez.kotlin.notifyTwitch
import garrozo.buckfdez.kotlin.notifyYoutubeBuckFdez
import garrozo.buckfdez.kotlin.notifyYoutubeVideoBuck
import garrozo.buckfdez.kotlin.loadUrl
import garrozo.buckfdez.kotlin.url_twitch
import garrozo.buckfdez.kotlin.url_twitch_mobile
import garrozo.buckfdez.kotlin.url_youtube
import garrozo.buckfdez.kotlin.url_videbuck
import garrozo.buckfdez.kotlin.services.BackgroundNotificationService

class ActionServiceNotificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_service_notification)

        setButtonCloseServices()
        setButtonsOnclick()
    }

    /**
     * Shows the summary as inactive with a red dot only when all three checks return false; a
     * single true check gives the active, green state.
     */
    private fun getServiceActive(){
        // The checks run in the background, and view updates are deferred to uiThread because
        // views must only be touched on the main thread.
        doAsync {
            val serviceTwitch: Boolean = this@ActionServiceNotificationActivity.notifyTwitch()
            val serviceYTBuckFdez: Boolean = this@ActionServiceNotificationActivity.notifyYoutubeBuckFdez()
            val serviceYTVideoBuck: Boolean = this@ActionServiceNotificationActivity.notifyYoutubeVideoBuck()

            uiThread {
                if(!serviceTwitch && !serviceYTBuckFdez && !serviceYTVideoBuck) {
                    findViewById<TextView>(R.id.tvServiceActive)
                        .text = "No hay servicios activos!"
                    setShapeState(findViewById<TextView>(R.id.tvServiceActive), false)
                }else{
                    findViewById<TextView>(R.id.tvServiceActive)
                        .text = "Hay servicios activos!"
                    setShapeState(findViewById<TextView>(R.id.tvServiceActive), true)
                }
            }
        }
    }

    private fun getServicesOnlineAndNewVideos(){
        // The three result flags are captured vars that the background block sets and the later
        // uiThread block reads.
        val tool = JsoupTool(this@ActionServiceNotificationActivity)
        var onlineTwitch = false
        var youtubeBuckFdez = false
        var youtubeVideoBuck = false
        Log.i("getVideo", "getServicesOnlineAndNewVideos")
        doAsync {
            // api is kept, not just its online flag, so gamePlayed can be shown next to the Twitch
            // state.
            val api = tool.getTwitchOnlineJsoupInfo(url_twitch_mobile)
            onlineTwitch = api.online
            youtubeBuckFdez = tool.getNewYoutubeVideos_BuckFdez()
            youtubeVideoBuck = tool.getNewYoutubeVideos_VideoBuck()



            uiThread {
                setTwitchState( findViewById<TextView>(R.id.tvServiceTwitch), onlineTwitch, api.gamePlayed )
                setBuckFdezState(findViewById<TextView>(R.id.tvServiceYTBuckFdez), "CanalJuegos", youtubeBuckFdez )
                setBuckFdezState(findViewById<TextView>(R.id.tvServiceYTVideoBuck), "CanalVideos", youtubeVideoBuck)
            }
        }
    }

    /**
     * When online, the game goes on a second line, e.g. the online text, then a newline, then the
     * game name; with the default empty playing the second line is blank.
     */
    internal fun setTwitchState(view: TextView, online: Boolean, playing: String = ""){
        if( online ) {
            view.text = getString(R.string.notification_twitch_state_yes) + "\n" + playing
            setShapeState(view, online)
        }else {
            view.text = getString(R.string.notification_twtich_state_no)
            setShapeState(view, online)
        }
    }

    /**
     * channel is only a label prefix; news chooses both the message and the dot colour.
     */
    internal fun setBuckFdezState(view: TextView, channel: String, news : Boolean){
        if( news ) {
            view.text = channel + ": He subido videos nuevos! pulsa para verlos..."
            setShapeState( view, news )
        }else {
            view.text = channel + ": No hay nuevas, pero puedes ver mis vídeos anteriores! pulsa para verlos..."
            setShapeState( view, news )
        }
    }

    /**
     * Puts the dot in the start (left) drawable slot at its intrinsic size; the zeros clear the
     * top, right and bottom slots.
     */
    internal fun setShapeState(view: TextView, state: Boolean){
        if(state)
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_circle_green, 0, 0, 0);
        else
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_circle_red, 0, 0, 0);
    }

    private fun setButtonCloseServices(){
        // Flags are cleared before the service is stopped, and getServiceActive runs last so the
        // summary is refreshed after both steps.
        findViewById<Button>(R.id.btnCloseServices).setOnClickListener {
            val prefs = kotPrefs(this@ActionServiceNotificationActivity)
            prefs.setKey_notification_twitch(false)
            prefs.setKey_notification_yt_buckfdez(false)
            prefs.setKey_notification_yt_videobuck(false)

            stopService(Intent(this@ActionServiceNotificationActivity, BackgroundNotificationService::class.java) )
            getServiceActive()
        }
    }

    private fun setButtonsOnclick(){
        findViewById<TextView>(R.id.tvServiceActive).setOnClickListener{
            startActivity(Intent(this@ActionServiceNotificationActivity, SettingsActivity::class.java))
        }

        findViewById<TextView>(R.id.tvServiceTwitch).setOnClickListener{
            loadUrl(url_twitch)
        }

        findViewById<TextView>(R.id.tvServiceYTBuckFdez ).setOnClickListener{
            loadUrl(url_youtube)
        }

        findViewById<TextView>(R.id.tvServiceYTVideoBuck  ).setOnClickListener{
            loadUrl(url_videbuck)
        }
    }

    /**
     * Refreshing in onResume, not only in onCreate, updates the screen again after returning from
     * settings or a channel page.
     */
    override fun onResume() {
        super.onResume()
        getServiceActive()
        getServicesOnlineAndNewVideos()
    }
}
