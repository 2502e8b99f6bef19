package rentario.buscomputers.com.minipani.notification;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Service that subscribes the device to the "news" Firebase messaging topic
 * while holding a partial wake lock, then stops itself.
 */
public class    NotificationService extends Service {

    private static final String TAG = "NotificationService_tag";

    private PowerManager.WakeLock mWakeLock;


    private void handleIntent( Intent intent ) {
        // obtain the wake lock, releasing the one of an earlier start
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (mWakeLock != null)
            mWakeLock.release();
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        mWakeLock.acquire();

        // check the global background data setting
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // The wake lock is already held at this point. stopSelf still leads to onDestroy, which
        // releases it.
        if (!cm.getBackgroundDataSetting()) {
            stopSelf();
            return;
        }

        // do the actual work, in a separate thread
        new PollTask().execute();
    }

    /**
     * AsyncTask that subscribes to the messaging topic off the main thread.
     */
    private class PollTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground( Void... params ) {
            // The returned task is ignored, so this code never sees whether the subscription
            // succeeds or fails.
            FirebaseMessaging.getInstance().subscribeToTopic("news");

            return null;
        }

        @Override
        protected void onPostExecute( Void result ) {
            // handling is complete, stop the service
            stopSelf();
        }
    }

    @Override
    public void onStart( Intent intent, int startId ) {
        // This is the older start callback. Both start paths go through handleIntent.
        handleIntent(intent);
    }

    @Override
    public int onStartCommand( Intent intent, int flags, int startId ) {
        handleIntent(intent);
        // we don't want to restart a flaked service, just report not-sticky
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on handleIntent having run, because mWakeLock is null until then.
        mWakeLock.release();
    }

    @Override
    public IBinder onBind( Intent intent ) {
        // we do not provide a binder
        return null;
    }

}
