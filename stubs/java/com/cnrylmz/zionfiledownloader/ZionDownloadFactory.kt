// Stand-in for the download library com.cnrylmz.zionfiledownloader, which no registry here serves:
// it saves the address's file in the app's downloads folder off the UI thread, and answers on the
// UI thread with OnSuccess(path) or OnFailed(message).
package com.cnrylmz.zionfiledownloader

import android.app.Activity
import android.os.Environment
import java.io.File
import java.net.URL

class ZionDownloadFactory(private val activity: Activity, private val url: String, private val fileName: String) {

    fun downloadFile(fileType: FILE_TYPE): ZionDownloadFactory = this

    fun start(listener: ZionDownloadListener) {
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
        Thread {
            try {
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                activity.runOnUiThread { listener.OnSuccess(file.absolutePath) }
            } catch (e: Exception) {
                file.delete()
                activity.runOnUiThread { listener.OnFailed(e.toString()) }
            }
        }.start()
    }
}
