/*
 * Sync adapter that, for a logged-in user, downloads and then uploads data through ShuttleService.
 * Only on the user's main device does it also run the daily bonus accumulation and target
 * arrangement. The Airloy instance is fetched once at construction and reused by every sync.
 */
package com.obratro.etd.qinge.service;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.logic.ShuttleService;
import com.obratro.etd.qinge.logic.TargetService;
import com.obratro.etd.qinge.logic.UserPropertiesService;
import com.obratro.etd.qinge.model.UserProperties;

public class AirloySyncAdapter extends AbstractThreadedSyncAdapter {

    ContentResolver mContentResolver;
    Context mContext;
    Airloy airloy;

    public AirloySyncAdapter(Context context, boolean autoInitialize) {
        this(context, autoInitialize, false);
    }

    public AirloySyncAdapter(
            Context context,
            boolean autoInitialize,
            boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);

        mContentResolver = context.getContentResolver();
        mContext = context;
        airloy = Airloy.getDefaultInstance();
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Log.i(Constants.TAG_BG, " sync doing ..............................");

        // When not logged in the sync does nothing and records nothing in syncResult.
        if (airloy.getAuth().isLogin()) {
            ShuttleService.download(airloy, true);
            ShuttleService.upload(airloy, true);

            UserProperties userProperties = UserPropertiesService.getMyProperties(airloy);
            // If the properties lookup fell back to an unsaved record, its main device is null, so
            // equals returns false and the daily work is skipped.
            if (airloy.getDevice().getIdentifier().equals(userProperties.getMainDevice())) {
                // 只有在主机上才运行后台计算
                UserPropertiesService.everydayAccumulate(airloy);
                TargetService.everydayArrange(airloy);
            }
        }
    }


}
