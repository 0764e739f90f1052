/*
 * Initializes Vitamio with the application context on the AsyncTask worker thread. It then calls
 * AppNavigator.markHomeReady, so that mark comes only after initialization has returned.
 * onPreExecute does nothing, and there is no onPostExecute, so no work is done on the UI thread.
 */
package cn.dalterex.activity;

import android.os.AsyncTask;

import cn.dalterex.utils.AppNavigator;
import io.vov.vitamio.Vitamio;

final class IndexVitamioInitTask extends AsyncTask<Object, Object, Object> {
    final IndexActivity activity;

    IndexVitamioInitTask(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        Vitamio.initialize(this.activity.getApplicationContext());
        AppNavigator.markHomeReady();
        return null;
    }

    @Override
    protected final void onPreExecute() {
    }
}
