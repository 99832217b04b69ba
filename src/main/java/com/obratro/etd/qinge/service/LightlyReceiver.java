/*
 * Broadcast receiver that reacts only to the system date-change broadcast, by starting the
 * arrangement and accumulation intent services when this device is the user's main device. Every
 * other action is just logged.
 */
package com.obratro.etd.qinge.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.logic.UserPropertiesService;
import com.obratro.etd.qinge.model.UserProperties;

public class LightlyReceiver extends BroadcastReceiver {
    public LightlyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(Constants.TAG_BG, "receive broadcase, action = " + action);

        if (Intent.ACTION_DATE_CHANGED.equals(action)) {
            Log.i(Constants.TAG_BG, "start intent service ");

            Airloy airloy = Airloy.getDefaultInstance();

            UserProperties userProperties = UserPropertiesService.getMyProperties(airloy);
            // If the properties lookup fell back to an unsaved record, its null main device makes
            // this check fail and neither service starts.
            if (airloy.getDevice().getIdentifier().equals(userProperties.getMainDevice())) {
                // 只有在主机上才运行后台计算
                context.startService(new Intent(context, ArrangeService.class));
                context.startService(new Intent(context, AccumulateService.class));
            }
        }

    }
}
