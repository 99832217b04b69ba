/*
 * Background intent service that downloads the current user's data through ShuttleService.
 */
package com.obratro.etd.qinge.service;

import android.app.IntentService;
import android.content.Intent;

import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.logic.ShuttleService;

/**
 * 在后台定时运行，下载用户数据
 */
public class DataDownloadService extends IntentService {

    public DataDownloadService() {
        super("Data download Service");
    }

    public DataDownloadService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Airloy airloy = Airloy.getDefaultInstance();
        // Only the download half of a sync runs here, with the same true flag AirloySyncAdapter
        // passes.
        ShuttleService.download(airloy, true);
    }
}
