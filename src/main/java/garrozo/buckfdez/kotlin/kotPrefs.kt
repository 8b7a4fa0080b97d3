/*
 * Wraps the default SharedPreferences for two last-video strings and three notification on/off
 * flags. Every write uses apply(), which saves in the background. The isTheLast checks read
 * through Help, while the getters and setters use defPrefs directly.
 */
package garrozo.buckfdez.kotlin

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import garrozo.buckfdez.helper.Help

class kotPrefs(var c : Context){

    private val defPrefs : SharedPreferences = PreferenceManager.getDefaultSharedPreferences(c)
    val help : Help = Help(c)

    /**
     * Case-insensitive comparison: a stored "AbC" matches "abc".
     */
    fun isTheLastVideoGaming(video : String) : Boolean{
        return help.getStringPref(last_video_gaming).equals(video, true)
    }
    fun isTheLastVideoVideoBuck(video : String) : Boolean{
        return help.getStringPref(last_video_videobuck).equals(video, true)
    }

    fun setKey_last_video_buckfdez(value : String){
        defPrefs.edit().putString(last_video_gaming, value).apply()
    }

    fun setKey_last_video_videbuck(value : String){
        defPrefs.edit().putString(last_video_videobuck, value).apply()
    }

    /**
     * Returns "" when the key was never written, so the !! only ever sees the non-null default.
     */
    fun getKey_last_video_buckfdez() : String{
        return defPrefs.getString(last_video_gaming, "")!!
    }

    fun getKey_last_video_videbuck() : String{
        return defPrefs.getString(last_video_videobuck, "")!!
    }

    /**
     * Each notification flag defaults to false when unset, so every channel starts disabled.
     */
    fun getKey_notification_twitch() : Boolean{
        return defPrefs.getBoolean(pref_notification_twitch, false)
    }

    fun getKey_notification_yt_buckfdez() : Boolean{
        return defPrefs.getBoolean(pref_notification_youtube_buckfdez, false)
    }

    fun getKey_notification_yt_videobuck() : Boolean{
        return defPrefs.getBoolean(pref_notification_youtube_videobuck, false)
    }

    fun setKey_notification_twitch(value : Boolean){
        defPrefs.edit().putBoolean(pref_notification_twitch, value).apply()
    }

    fun setKey_notification_yt_buckfdez(value: Boolean){
        defPrefs.edit().putBoolean(pref_notification_youtube_buckfdez, value).apply()
    }

    fun setKey_notification_yt_videobuck(value: Boolean){
        defPrefs.edit().putBoolean(pref_notification_youtube_videobuck, value).apply()
    }
}
