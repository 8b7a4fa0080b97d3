package garrozo.buckfdez.kotlin

import android.os.Handler
import android.os.Looper
import android.util.Log

/**
 * What a doAsync block runs in: it keeps the receiver that uiThread hands back on the UI thread.
 */
class AsyncContext<T>(val receiver: T)

/**
 * Runs the block off the UI thread. What it throws (a failed page read, say) is logged, not
 * raised.
 */
fun <T> T.doAsync(task: AsyncContext<T>.() -> Unit) {
    val context = AsyncContext(this)
    Thread {
        try {
            context.task()
        } catch (e: Throwable) {
            Log.e("doAsync", "background task failed", e)
        }
    }.start()
}

/**
 * From inside doAsync, runs the block on the UI thread.
 */
fun <T> AsyncContext<T>.uiThread(f: (T) -> Unit) {
    Handler(Looper.getMainLooper()).post { f(receiver) }
}
