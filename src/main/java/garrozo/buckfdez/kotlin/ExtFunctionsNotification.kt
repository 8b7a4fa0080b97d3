/*
 * Creates the notification channel and shows the Twitch notification from a service (as a
 * foreground notification) or from an activity (as a plain one). Three boolean preferences, read
 * through Help with false as the default, decide the notifications. loadService starts
 * BackgroundNotificationService when any of the three is on and stops it when all are off. On
 * Android 8 and above, createNotificationChannel must run before a notification is posted, so both
 * show functions call it first.
 */
package garrozo.buckfdez.kotlin

import android.app.Activity
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import garrozo.buckfdez.R
import garrozo.buckfdez.helper.Help
import garrozo.buckfdez.kotlin.services.BackgroundNotificationService

////// NOTIFICATION WITH FUNCTIONS //////

val pref_notification_twitch = "notification_twich"
/**
 * Preference keys read by notifyTwitch, notifyYoutubeBuckFdez and notifyYoutubeVideoBuck.
 */
val pref_notification_youtube_buckfdez = "notification_youtube_buckfdez"
val pref_notification_youtube_videobuck = "notification_youtube_videobuck"

/// TWITCH ////
fun Service.showNotificationTwitch(){
    val name = getString(R.string.channel_name_notifications_twitch)
    val description = getString(R.string.channel_description_notifications_twitch)

    createNotificationChannel(CHANNEL_ID_TWITCH, name, description)

    // Promotes the calling service to the foreground with notification id 2, which keeps it
    // running while the notification is shown.
    startForeground(2,notificationTwitch())

}

/**
 * setAutoCancel(false) keeps the notification in place when the user taps it.
 */
fun Service.notificationTwitch():Notification{
    // Instantiate the Builder
    val builder = NotificationCompat.Builder(this, CHANNEL_ID_TWITCH)
            .setSmallIcon(R.drawable.buck_face_notify_25px)
            .setContentTitle("BuckAPP")
            .setContentText("Estoy en twitch!!")
            .setStyle(NotificationCompat.BigTextStyle().bigText("Estoy en twitch!!"))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(false)

    return builder.build()
}

//function to create the notification channel
fun Service.createNotificationChannel(CHANNEL_ID:String, channel_name:String,channel_description:String) {
// Create the NotificationChannel, but only on API 26+ because
// the NotificationChannel class is new and not in the support library
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Calling this again with an existing ID does not create a second channel; the system
        // keeps one channel per ID.
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, channel_name, importance).apply {
            this.description = channel_description
        }

        // Register the channel with the system
        val notificationManager: NotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}

/// TWITCH ////
fun Activity.showNotificationTwitch(){
    val name = getString(R.string.channel_name_notifications_twitch)
    val description = getString(R.string.channel_description_notifications_twitch)

    createNotificationChannel(CHANNEL_ID_TWITCH, name, description)

    // Posted with id 10, unlike the service's id 2, so the two notifications do not replace each
    // other.
    NotificationManagerCompat.from(this).notify(10, notificationTwitch())
}

fun Activity.notificationTwitch():Notification{
    // Instantiate the Builder
    val builder = NotificationCompat.Builder(this, CHANNEL_ID_TWITCH)
            .setSmallIcon(R.drawable.buck_face_notify_25px)
            .setContentTitle("BuckAPP")
            .setContentText("Estoy en twitch")
            .setStyle(NotificationCompat.BigTextStyle().bigText("Estoy en twitch!!"))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(false)

    return builder.build()
}

//function to create the notification channel
fun Activity.createNotificationChannel(CHANNEL_ID:String, channel_name:String,channel_description:String) {
// Create the NotificationChannel, but only on API 26+ because
// the NotificationChannel class is new and not in the support library
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, channel_name, importance).apply {
            this.description = channel_description
        }

        // Register the channel with the system
        val notificationManager: NotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}

//function to check if a service is running
fun Context.isMyServiceRunning(serviceClass: Class<*>): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Integer.MAX_VALUE asks for every running service; the match is on the fully qualified class
    // name.
    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}

//load service 
fun Activity.loadService(){
    // If any of the three preferences is on, the service is started once; the running check
    // prevents a second start.
    if(notifyTwitch() || notifyYoutubeBuckFdez() || notifyYoutubeVideoBuck()) {
        // Build.VERSION_CODES.O Android 8 (API LEVEL 26)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(!isMyServiceRunning(BackgroundNotificationService::class.java)) {
                // API 26+ only allows a background start through startForegroundService, after
                // which the service has to call startForeground, as Service.showNotificationTwitch
                // does.
                startForegroundService(Intent(this, BackgroundNotificationService::class.java))
            }
        } else {
            if(!isMyServiceRunning(BackgroundNotificationService::class.java)) {
                startService(Intent(this, BackgroundNotificationService::class.java))
            }
        }
    }else{
        // Reached only when all three preferences are off; stopService does nothing if the service
        // is not running.
        if(!notifyTwitch() && !notifyYoutubeBuckFdez() && !notifyYoutubeVideoBuck()){
            stopService(Intent(this, BackgroundNotificationService::class.java))
        }
    }
}

//Check notifications state
fun Context.notifyTwitch():Boolean{
    // An unset preference counts as off.
    return Help(this).getBooleanPref(pref_notification_twitch,false)
}

fun Context.notifyYoutubeBuckFdez():Boolean{
    return Help(this).getBooleanPref(pref_notification_youtube_buckfdez,false)
}

fun Context.notifyYoutubeVideoBuck():Boolean{
    return Help(this).getBooleanPref(pref_notification_youtube_videobuck,false)
}
