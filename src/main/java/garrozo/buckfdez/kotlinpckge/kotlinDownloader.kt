/*
 * Wraps ZionDownloadFactory for an Activity. downloadFile starts a download and reports only
 * success or failure with a long Toast, and openFile hands a URI string to a viewer for audio.
 */
package garrozo.buckfdez.kotlinpckge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast

import com.cnrylmz.zionfiledownloader.FILE_TYPE
import com.cnrylmz.zionfiledownloader.ZionDownloadFactory
import com.cnrylmz.zionfiledownloader.ZionDownloadListener

class kotlinDownloader(var a: Activity) {

    fun downloadFile(url: String, fileName: String, fileType: FILE_TYPE) {
        ZionDownloadFactory(a, url, fileName)
                .downloadFile(fileType)
                .start(object : ZionDownloadListener {
                    override fun OnSuccess(dataPath: String) {
                        showToast("File Saved: $dataPath")
                    }

                    // Pending, paused and busy states are ignored, so the user sees nothing until
                    // success or failure.
                    override fun OnPending(message: String) {
                        return
                    }

                    override fun OnFailed(message: String) {
                        showToast("Error downloading file...")
                    }

                    override fun OnPaused(message: String) {
                        return
                    }

                    override fun OnBusy() {
                        return
                    }
                })
    }

    /**
     * As a member extension, this is callable only with a kotlinDownloader in scope; the receiver
     * string is parsed as the URI.
     */
    fun String.openFile() {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(Uri.parse(this), "audio/*")
            a.startActivity(intent)
            Log.i("Opening", "opening file: $this")
        } catch (e: Exception) {
            // Any exception, such as no app able to view audio, is turned into a Toast instead of
            // crashing.
            showToast("Error open this file!!")
        }
    }

    fun showToast(msg: String) {
        Toast.makeText(a, msg, Toast.LENGTH_LONG).show()
    }

}
