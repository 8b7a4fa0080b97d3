// Stand-in for the download library com.cnrylmz.zionfiledownloader, which no registry here serves:
// the kinds of file a download saves. The app's files are sounds.
package com.cnrylmz.zionfiledownloader

enum class FILE_TYPE {
    AUDIO
}
