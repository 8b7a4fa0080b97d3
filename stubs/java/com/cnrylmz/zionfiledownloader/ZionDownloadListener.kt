// Stand-in for the download library com.cnrylmz.zionfiledownloader, which no registry here serves:
// the listener that a download answers.
package com.cnrylmz.zionfiledownloader

interface ZionDownloadListener {
    fun OnSuccess(dataPath: String)
    fun OnPending(message: String)
    fun OnFailed(message: String)
    fun OnPaused(message: String)
    fun OnBusy()
}
