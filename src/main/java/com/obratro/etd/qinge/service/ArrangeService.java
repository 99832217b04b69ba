/*
 * Background intent service that runs TargetService's daily arrangement for the current user on
 * the intent service's worker thread, using the default Airloy instance.
 */
package com.obratro.etd.qinge.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.logic.TargetService;

/**
 * 在后台定时运行，扩张目标数据，更新工单/目标
 */
public class ArrangeService extends IntentService {

    /**
     * Android creates the service through this no-argument constructor.
     */
    public ArrangeService() {
        super("Arrange Service");
    }

    public ArrangeService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(Constants.TAG_BG, "handle intent service arrange");

        Airloy airloy = Airloy.getDefaultInstance();

        TargetService.everydayArrange(airloy);
    }
}
