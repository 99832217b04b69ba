/*
 * Builds one AirloySyncAdapter for the whole process on the first onCreate and gives its binder to
 * every client in onBind.
 */
package com.obratro.etd.qinge.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands AirloySyncAdapter to the sync framework (see res/xml/syncadapter.xml).
 */
public class AirloySyncService extends Service {

    // one adapter for the whole process
    private static AirloySyncAdapter sSyncAdapter = null;
    private static final Object sSyncAdapterLock = new Object();

    @Override
    public void onCreate() {
        // The lock makes the null check and the creation one step, so services starting at once
        // still make only one adapter.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new AirloySyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
