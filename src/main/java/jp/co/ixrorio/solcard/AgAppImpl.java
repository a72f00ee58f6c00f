/*
 * Android implementation of AgApp. It passes each save-data call to AgSaveDataUtil and posts UI
 * work through a Handler. toast and the loading dialog run on the thread whose looper the handler
 * was bound to. loadData schedules a progress dialog 500 ms ahead and cancels it once loading
 * returns, so a quick load shows no dialog. exit sets a flag, readable through onExit(), and then
 * unwinds the caller by throwing InterruptedException.
 */
package jp.co.ixrorio.solcard;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.io.Serializable;

import jp.co.ixrorio.alphaconnectapi.Log;

public class AgAppImpl extends AgApp {
    private final Context context;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, and
     * posted work runs on that thread.
     */
    private final Handler handler = new Handler();
    private boolean onExit = false;

    public AgAppImpl(Context context) {
        this.context = context;
    }

    @Override public int width() {
        return 0;
    }

    @Override public int height() {
        return 0;
    }

    /**
     * Posting lets callers on other threads request a toast, because Toast.makeText runs on the
     * handler's thread.
     */
    @Override public void toast(final CharSequence text, final int duration) {
        handler.post(new Runnable() {
            @Override public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    @Override
    public void exit() throws InterruptedException {
        // The flag is set before the throw, so code that catches the InterruptedException can use
        // onExit() to tell an exit request apart from other interrupts.
        onExit = true;
        throw new InterruptedException();
    }

    public boolean onExit() {
        return onExit;
    }

    @Override
    public boolean saveData(Serializable data) {
        return AgSaveDataUtil.putSaveData(context, data);
    }

    @Override
    public <E> E loadData(Class<E> clazz) {
        // If getSaveData returns within 500 ms, the finally block's cancel() sets the flag first,
        // and the delayed run() then returns without building a dialog.
        Loading loading = new Loading(context, "アプリケーションを準備中");
        handler.postDelayed(loading, 500);
        try {
            return AgSaveDataUtil.getSaveData(context, clazz);
        } finally {
            loading.cancel();
        }
    }

    @Override
    public void clearSaveData(Class<?> clazz) {
        AgSaveDataUtil.deleteSaveData(context, clazz);
    }

    @Override
    public void clearSaveData() {
        AgSaveDataUtil.deleteAllSaveData(context);
    }

    /**
     * Shows an indeterminate, non-cancelable progress dialog unless cancel() has already run. The
     * check and the show in run(), and the flag and close in cancel(), each happen under this
     * object's lock, so a dialog that gets shown is stored in pd and a later cancel() closes it.
     */
    private static class Loading implements Runnable {
        private boolean cancel = false;
        private ProgressDialog pd = null;
        private final Context context;
        private final String message;

        public Loading(Context context, String message) {
            this.context = context;
            this.message = message;
        }

        public synchronized void cancel() {
            this.cancel = true;
            if (pd != null) {
                pd.cancel();
            }
        }

        @Override public void run() {
            synchronized (this) {
                if (cancel) {
                    return;
                }
            }
            // The dialog is built outside the lock; a cancel() that arrives meanwhile is caught by
            // the second check below.
            ProgressDialog pd = new ProgressDialog(context);
            pd.setMessage(message);
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            synchronized (this) {
                if (!cancel) {
                    try {
                        pd.show();
                        this.pd = pd;
                    } catch (Exception e) {
                        Log.e("Ag1", "Error", e);
                    }
                }
            }
        }
    }
}
