/*
 * Plays the mp3_main resource in a loop from a foreground service. onCreate creates the channel
 * and posts notification id 1, which carries a "PARAR" action, then prepares a looping
 * MediaPlayer. onStartCommand starts playback, except when the intent's action is ACTION_CLOSE.
 * That action comes from the notification's PendingIntent, which targets this same service, so
 * stopping also goes through onStartCommand. onDestroy then stops and releases the player.
 */
package garrozo.buckfdez.kotlin.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import garrozo.buckfdez.R
import garrozo.buckfdez.kotlin.mp3_main

class BackgroundSoundService : Service() {
    /**
     * Assigned only in onCreate; if creation fails there, the catch leaves it unset, and the try
     * in onStartCommand catches the resulting access error.
     */
    internal lateinit var player : MediaPlayer
    private val CHANNEL_ID = "garrozo.buckfdez.notification"
    /**
     * Used both as the close intent's action and as the value onStartCommand compares against.
     */
    private val ACTION_CLOSE = "ACTION_CLOSE"
    override fun onBind(arg0: Intent): IBinder? {
        Log.i("service", "onBind")
        return null
    }
    override fun onCreate() {
        try {createNotificationChannel()}
        catch (e: Exception){e.printStackTrace()}
        try{startForeground(1,notification())}
        catch (e: Exception){e.printStackTrace()}

        Log.i("sercice", "onCreate_01")
        try{
            player = MediaPlayer.create(this, mp3_main)
            // Looping keeps the track repeating until the service is stopped.
            player.isLooping = true
            Log.i("service", "onCreate_02")
        }
        catch (e: Exception){e.printStackTrace()}
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i("service", "onStartCommand")
        // PARAR sends ACTION_CLOSE: the service stops, and onDestroy frees the player.
        if (intent?.action == ACTION_CLOSE) {
            // START_NOT_STICKY keeps the system from recreating the service after this deliberate
            // close.
            stopSelf()
            return START_NOT_STICKY
        }
        try{
            // MediaPlayer.create() hands back a prepared player, so it starts here.
            player.start()
        }
        catch (e: Exception){e.printStackTrace()}
        // After a kill the service is recreated, onCreate builds a new player and a null intent
        // reaches here; null?.action is not ACTION_CLOSE, so playback restarts.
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
        player.stop()
        player.release()
    }
    fun onPause() {
        Log.i("service", "onPause")
        player.stop()
        player.release()
    }
    override fun onDestroy() {
        Log.i("service", "onDestroy")
        // Reached after stopSelf from the close action, and whenever the system destroys the
        // service.
        player.stop()
        player.release()
    }
    override fun onLowMemory() {
        Log.i("service", "onLowMemory")
    }
    private fun notification(): Notification {
        // The extra is keyed by the channel id, but onStartCommand checks only the action.
        val closeIntent = Intent(this, BackgroundSoundService::class.java).apply {
            action = ACTION_CLOSE
            putExtra(CHANNEL_ID, 0)
        }
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for an equal intent each time the
        // notification is built.
        val pendingCloseIntent: PendingIntent = PendingIntent.getService(this, 0, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        return NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.buck_face_25px)
                .setContentTitle("BuckAPP")
                .setContentText("Sed buenos y seguid vivos.")
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText("Sigueme en mis redes sociales de Youtube, Youtube (canal videos), twitch, twitter y facebook."))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .addAction(R.drawable.ic_stat_icon_notification, "PARAR", pendingCloseIntent)
                .build()
    }
    private fun createNotificationChannel(){
        // Channels exist only from API 26 (O); on older versions the builder ignores CHANNEL_ID.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val name = getString(R.string.channel_name)
            val descriptionText = getString(R.string.channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                description = descriptionText
            }
            val notificationManager =
                    getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
