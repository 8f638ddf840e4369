/*
 * Starts an AsyncTask on the shared thread pool so that several tasks can run at once on API 11
 * and later, and falls back to plain execute on older platforms.
 */
package ie.telrelix.gticket.tasks.async;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class ParallelAsyncTask {

    public static <P, T extends AsyncTask<P, ?, ?>> void execute(T task) {
        // The cast selects the varargs overload and passes a null parameter array.
        execute(task, (P[]) null);
    }

    @SuppressLint("NewApi")
    public static <P, T extends AsyncTask<P, ?, ?>> void execute(T task, P... params) {
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }
}
