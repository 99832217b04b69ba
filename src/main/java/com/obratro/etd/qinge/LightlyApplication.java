package com.obratro.etd.qinge;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.airloy.Config;

/**
 * Application
 */
public class LightlyApplication extends Application {

  @Override
  public void onCreate() {
    // The default Airloy instance is set here so activities can call Airloy.getDefaultInstance()
    // in their own onCreate.
    super.onCreate();
    // 设置默认Airloy实例
    Airloy.initDefault(this.getApplicationContext(), new Config() {

      @Override
      protected void init() {
        // Server address, API version and client credentials for the default Airloy instance.
        AIRLOY_SERVER = System.getProperty("airloy.server", "http://www.sample-host.example/");
        AIRLOY_API_VERSION = "v1";
        AIRLOY_CLIENT_KEY = "YOUR_CLIENT_KEY";
        AIRLOY_CLIENT_SECRET = "YOUR_CLIENT_SECRET";
      }
    });

    // 配置同步SyncAdapter
    ContentResolver.setSyncAutomatically(
        CreateSyncAccount(this, "sync@sample-host.example"),
        "com.obratro.sync.airloy.provider", true);
  }

  /**
   * 创建用于同步的通用Account帐号
   */
  public Account CreateSyncAccount(Context context, String accountName) {
    // Create the account type and default account
    Account newAccount = new Account(
        accountName, "com.obratro.sync.airloy");
    // Get an instance of the Android account manager
    AccountManager accountManager =
        (AccountManager) context.getSystemService(
            ACCOUNT_SERVICE);
    /*
     * Add the account and account type, no password or user data.
     * If it fails, the account may already exist; log this.
     */
    if (!accountManager.addAccountExplicitly(newAccount, null, null)) {
      // A false result is only logged. The Account is still returned, so sync is enabled for the
      // existing account too.
      Log.w(Constants.TAG_UI, "Sync account may exist " + accountName);
    }
    return newAccount;
  }

}
