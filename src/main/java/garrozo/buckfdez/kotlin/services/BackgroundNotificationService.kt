/*
 * Keeps a foreground notification that reports whether a Twitch stream is live and whether two
 * YouTube channels have new videos, and rechecks these about once a minute. Each check runs only
 * if its preference is on. onCreate creates the channel and posts the all-false notification under
 * id 2, and onStartCommand starts the loop. checkOnline fetches results through JsoupTool inside
 * doAsync, then, inside uiThread, asks anyChange whether they differ from the saved_* fields. Only
 * then does it repost through customNotification, whose text comes from two helpers that map the
 * live flag and the YouTube flags onto four messages.
 */
package garrozo.buckfdez.kotlin.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import garrozo.buckfdez.R
import garrozo.buckfdez.kotlin.JsoupTool
import garrozo.buckfdez.kotlin.doAsync
import garrozo.buckfdez.kotlin.uiThread
import garrozo.buckfdez.kotlin.activities.ActionServiceNotificationActivity
import garrozo.buckfdez.kotlin.kotPrefs

class BackgroundNotificationService : Service() {
    /**
     * Assigned in onCreate and read inside checkOnline's async block, so onCreate must run before
     * any poll.
     */
    private lateinit var preferences : kotPrefs
    /**
     * The saved flags start false, matching the notification posted in onCreate, so a first poll
     * that finds nothing does not repost.
     */
    private var saved_online : Boolean = false
    private var saved_ytBuckFdezVideos : Boolean = false
    private var saved_ytVideoBuckVideos : Boolean = false
    /**
     * This differs from BackgroundSoundService's channel id, so each service's notifications sit
     * in their own channel.
     */
    private val CHANNEL_ID = "garrozo.buckfdez.notification.twitch"
    /**
     * Stays null until the first onStartCommand, then is replaced by a new timer each cycle.
     */
    private var timer : CountDownTimer? = null

    override fun onBind(arg0: Intent): IBinder? {
        Log.i("service", "onBind")
        return null
    }
    override fun onCreate() {
        preferences = kotPrefs(this)
        // Both steps are wrapped so a failure in one is logged and onCreate still continues.
        try {createNotificationChannelTwitch()}
        catch (e: Exception){e.printStackTrace()}
        // Id 2 differs from the sound service's id 1, so both foreground notifications can show at
        // once, and reposting under id 2 replaces this one.
        try{startForeground(2,customNotification(false, false, false))}
        catch (e: Exception){e.printStackTrace()}

        Log.i("sercice", "onCreateNotification")
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i("service", "onStartCommand")
        checkOnline()
        // START_STICKY lets the system recreate the service after it is killed; the intent is
        // ignored, so a null one is fine.
        return START_STICKY
    }
    override fun onStart(intent: Intent, startId: Int) {
        Log.i("service", "onStart")
    }
    fun onUnBind(arg0: Intent): IBinder? {
        Log.i("service", "onUnBind")
        return null
    }
    fun onStop() {
        Log.i("service", "onStop")
    }
    fun onPause() {
        Log.i("service", "onPause")
    }
    override fun onDestroy() {
        Log.i("service", "onDestroy")
        timer?.cancel()
    }
    override fun onLowMemory() {
        Log.i("service", "onLowMemory")
    }

    // Polls Twitch/YouTube status in the background and reschedules itself every minute
    private fun checkOnline(){
        // These locals are written in the async block and read in uiThread; a source whose
        // preference is off stays false and so counts as nothing new.
        var online = false
        var ytBuckFdezVideos = false
        var ytVideoBuckVideos = false
        doAsync(  ) {
            if (preferences.getKey_notification_twitch()) {
                online = JsoupTool(s = this@BackgroundNotificationService).isOnlineTwitch()
            }
            if (preferences.getKey_notification_yt_buckfdez()) {
                ytBuckFdezVideos = JsoupTool(s = this@BackgroundNotificationService).getNewYoutubeVideos_BuckFdez_noSave()
            }
            if (preferences.getKey_notification_yt_videobuck()) {
                ytVideoBuckVideos = JsoupTool(s = this@BackgroundNotificationService).getNewYoutubeVideos_VideoBuck_noSave()
            }

            Log.i("checkOnlineTwitch", "then = $online $ytBuckFdezVideos $ytVideoBuckVideos")
            uiThread {
                // Example: saved (false, false, false) and result (true, false, false) match the
                // first branch of anyChange, which saves the new state and returns true, so the
                // notification now reads "Estoy en directo!".
                if (anyChange(online, ytBuckFdezVideos, ytVideoBuckVideos)) {
                    startForeground(2, customNotification(online, ytBuckFdezVideos, ytVideoBuckVideos))
                }
            }
        }
        // The interval equals the total of 60000 ms, so only onFinish matters. The timer starts
        // right after the job is queued, so checks are spaced one minute from the start of each
        // cycle, however long the fetch takes. onDestroy cancels the pending one.
        timer = object : CountDownTimer(1000 * 60, 1000 * 60) {
            override fun onFinish() {
                checkOnline()
            }
            override fun onTick(millisUntilFinished: Long) {
            }
        }.start()
    }
    /**
     * The short text shows collapsed and the big text shows expanded. Tapping opens
     * ActionServiceNotificationActivity, and NEW_TASK with CLEAR_TASK starts it in a fresh task
     * instead of over an existing one.
     */
    fun customNotification(
        online : Boolean,
        ytBuckFdezVideos : Boolean,
        ytVideoBuckVideos : Boolean): Notification {
        val customContentText = customStatusContentText(
            online = online,
            ytBuckFdezVideos = ytBuckFdezVideos,
            ytVideoBuckVideos = ytVideoBuckVideos)
        val customBigText = customStatusbigText(
            online = online,
            ytBuckFdezVideos = ytBuckFdezVideos,
            ytVideoBuckVideos = ytVideoBuckVideos)

        val activityIntent = Intent(this, ActionServiceNotificationActivity::class.java)
        activityIntent.flags =Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingActivity = PendingIntent.getActivity(this, 0, activityIntent, 0)

        return NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.buck_face_notify_25px)
                .setContentTitle("BuckAPP")
                .setContentText(customContentText)
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(customBigText))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(pendingActivity)
                .build()
    }
    // Stores the new state and reports whether any flag differs from the saved one
    fun anyChange(online: Boolean, ytBuckFdezVideos: Boolean, ytVideoBuckVideos: Boolean) : Boolean{
        // The three branches store the same values; the order only picks which difference is seen
        // first. Example: saved (true, false, false) and new (true, true, false) fail the first
        // test and match the second.
        if(saved_online != online){
            saved_online = online
            saved_ytBuckFdezVideos = ytBuckFdezVideos
            saved_ytVideoBuckVideos = ytVideoBuckVideos
            return true
        }
        else if(saved_ytBuckFdezVideos != ytBuckFdezVideos){
            saved_online = online
            saved_ytBuckFdezVideos = ytBuckFdezVideos
            saved_ytVideoBuckVideos = ytVideoBuckVideos
            return true
        }
        else if(saved_ytVideoBuckVideos != ytVideoBuckVideos){
            saved_online = online
            saved_ytBuckFdezVideos = ytBuckFdezVideos
            saved_ytVideoBuckVideos = ytVideoBuckVideos
            return true
        }
        else {return false}
    }
    /**
     * Builds the same fixed text that customNotification gives when all three flags are false.
     */
    private fun notification(): Notification {
        val activityIntent = Intent(this, ActionServiceNotificationActivity::class.java)
        activityIntent.flags =Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingActivity = PendingIntent.getActivity(this, 0, activityIntent, 0)

        return NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.buck_face_notify_25px)
                .setContentTitle("BuckAPP")
                .setContentText("Buscando red de Twitch... y otras novedades!")
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText("Buscando red de Twitch... y otras novedades! "
                                + "\nSigueme en mis redes sociales de Youtube, Youtube (canal videos), twitch, twitter y facebook."))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(pendingActivity)
                .build()
    }
    private fun createNotificationChannelTwitch(){
        // Channels exist only from API 26 (O). Calling this again with the same id updates the
        // existing channel's name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.channel_name_notifications_twitch)
            val descriptionText = getString(R.string.channel_description_notifications_twitch)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                description = descriptionText
            }
            val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
    private fun customStatusContentText(online: Boolean, ytBuckFdezVideos: Boolean, ytVideoBuckVideos: Boolean) : String{
        // Either YouTube flag counts as news, so the branches below cover the four combinations of
        // online and otherNews.
        val otherNews = ytBuckFdezVideos.or(ytVideoBuckVideos)
        // Example: online = false and ytBuckFdezVideos = true give otherNews = true, so the third
        // branch is chosen.
        if(online.and(otherNews)){
            return "Estoy en directo! Puedes ver más en Youtube!!"
        }
        else if(online.and(otherNews.not())){
            return "Estoy en directo!"

        }
        else if(online.not().and(otherNews)){
            return "Hay novedades en youtube!!"

        }
        else{
            return "Buscando red de Twitch... y otras novedades!"
        }
    }
    /**
     * Uses the same case order as customStatusContentText, and each message adds a second line
     * after "\n" for the expanded view.
     */
    private fun customStatusbigText(online: Boolean, ytBuckFdezVideos: Boolean, ytVideoBuckVideos: Boolean) : String{
        val otherNews = ytBuckFdezVideos.or(ytVideoBuckVideos)
        if(online.and(otherNews)){
            return "Estoy en directo! Puedes ver más en Youtube!!" +
                    "\nPulsa para verme online y mis novedades en youtube!! "
        }
        else if(online.and(otherNews.not())){
            return "Estoy en directo!" +
                    "\nPulsa para verme online!!"

        }
        else if(online.not().and(otherNews)){
            return "Hay novedades en youtube!!" +
                    "\nPulsa para ver mis novedades en youtube!!"

        }
        else{
            return "Buscando red de Twitch... y otras novedades! " +
                    "\nSigueme en mis redes sociales de Youtube, Youtube (canal videos), twitch, twitter y facebook."
        }
    }
}
