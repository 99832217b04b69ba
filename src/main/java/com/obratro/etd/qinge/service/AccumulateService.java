/*
 * Background intent service that runs the once-a-day bonus accumulation for the current user on
 * its worker thread, using the default Airloy instance.
 */
package com.obratro.etd.qinge.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.logic.UserPropertiesService;

/**
 * 在后台定时运行，修正用户数据
 */
public class AccumulateService extends IntentService {

    /**
     * The no-argument constructor lets Android instantiate the service from an Intent, such as the
     * ones LightlyReceiver starts.
     */
    public AccumulateService() {
        super("Accumulate Service");
    }

    public AccumulateService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(Constants.TAG_BG, "handle intent service accumulate");

        Airloy airloy = Airloy.getDefaultInstance();

        UserPropertiesService.everydayAccumulate(airloy);
    }
}
