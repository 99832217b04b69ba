/*
 * Opens the app's single SQLite database and keeps it in a static field, declaring every table
 * through an easysqlite SQLiteHelper builder. getDataBase builds the helper on the first call and
 * returns the cached writable handle after that; each DAO constructor that takes a Context goes
 * through it. Version changes reach onUpgradeCallback, which runs upgradeOneVersion once per
 * version step.
 */
package com.obratro.etd.qinge.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evdeza.easysqlite.SQLiteHelper;
import com.obratro.etd.qinge.Constants;

public class SQLiteManager {


    /**
     * Cached writable handle, null until the first getDataBase call, then shared by every caller
     * because it is static.
     */
    private static SQLiteDatabase dataBase;

    /**
     * CREATE statements for all nine tables. Project and score_day come from their transformers;
     * the rest are literal SQL whose column names must be kept matching the ConstantsMapping
     * values by hand.
     */
    private static final String[] TABLES = {
            ScoreDayTransformer.TABLE_SQL,
            "CREATE TABLE target(local_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, user_id TEXT, pristine INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, modify_time INTEGER, create_time INTEGER, title TEXT, description TEXT, priority INTEGER DEFAULT 0, date_start TEXT, date_end TEXT, type TEXT, frequency TEXT, times INTEGER, unit TEXT, catalog TEXT, role TEXT, progress INTEGER DEFAULT 0, total INTEGER DEFAULT 0, round_date_start TEXT, round_date_end TEXT, round_progress INTEGER DEFAULT 0, round_total INTEGER DEFAULT 0, active INTEGER DEFAULT 1, done INTEGER DEFAULT 0, done_time INTEGER)",
            "CREATE TABLE thing(local_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, user_id TEXT, pristine INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, modify_time INTEGER, create_time INTEGER, title TEXT, description TEXT, catalog TEXT, arranged INTEGER DEFAULT 0, todo_id TEXT, done INTEGER DEFAULT 0, done_time INTEGER, role TEXT, tags TEXT)",
            "CREATE TABLE todo(local_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, user_id TEXT, pristine INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, modify_time INTEGER, create_time INTEGER, title TEXT, description TEXT, priority INTEGER DEFAULT 0, date_string TEXT, deadline TEXT, source_id TEXT, source_type TEXT, done INTEGER DEFAULT 0, done_time INTEGER, time_slice INTEGER, input_type TEXT DEFAULT '0', times INTEGER, unit TEXT, location TEXT, role TEXT, tags TEXT)",
            "CREATE TABLE user_properties(local_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, user_id TEXT, pristine INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, modify_time INTEGER, create_time INTEGER, uid INTEGER DEFAULT 0, name TEXT, sex TEXT DEFAULT '2', birthday TEXT, email TEXT, mobile TEXT, stage TEXT DEFAULT '1', timezone INTEGER DEFAULT 0, weekstart INTEGER DEFAULT 1, bonus_income INTEGER DEFAULT 0, bonus_balance INTEGER DEFAULT 0, gamble INTEGER DEFAULT 0, level INTEGER DEFAULT 0, title TEXT, location TEXT, signature TEXT, follows INTEGER DEFAULT 0, fans INTEGER DEFAULT 0, groups INTEGER DEFAULT 0, shares INTEGER DEFAULT 0, main_device TEXT, limit_target INTEGER DEFAULT 1, limit_project INTEGER DEFAULT 0, limit_share INTEGER DEFAULT 0, limit_friend INTEGER DEFAULT 0, limit_group INTEGER DEFAULT 0)",
            ProjectTransformer.TABLE_SQL,
            "CREATE TABLE task(local_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, user_id TEXT, pristine INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0, modify_time INTEGER, create_time INTEGER, project_id TEXT, parent_id TEXT, title TEXT, description TEXT, sequence INTEGER DEFAULT 0, arranged INTEGER DEFAULT 0, todo_id TEXT, done INTEGER DEFAULT 0, done_time INTEGER, tags TEXT)",
            "CREATE TABLE service_log(local_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, service_id TEXT, run_date TEXT, run_time INTEGER, success INTEGER DEFAULT 0)",
            "CREATE TABLE sync_log(local_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, model_name TEXT, modify_time INTEGER, before_time INTEGER, before_more INTEGER DEFAULT 1, since_time INTEGER, since_more INTEGER DEFAULT 1)"
    };

    /**
     * Names of the same nine tables, in exactly the reverse order of TABLES; a new table needs an
     * entry in both arrays.
     */
    private static final String[] TABLE_NAMES = {
            "sync_log",
            "service_log",
            "task",
            ProjectTransformer.TABLE_NAME,
            "user_properties",
            "todo",
            "thing",
            "target",
            ScoreDayTransformer.TABLE_NAME
    };

    public static final String DB_NAME = "airloy.ld";
    /**
     * Passed to the helper as the schema version; raising it makes onUpgrade run with the old and
     * new numbers.
     */
    public static final int SQLITE_VERSION = 1;


    private SQLiteManager() {}


    public static SQLiteDatabase getDataBase(Context context) {
        // The first call builds and opens the database; later calls ignore the context and return
        // the cached handle.
        if (dataBase == null) {
            SQLiteHelper conex = SQLiteHelper.builder()
                    .beginConfig()
                        .onUpgradeCallback(onUpgradeCallback)
                        .foreignKey(false)
                    .endConfig()
                    .tables(TABLES)
                    .tableNames(TABLE_NAMES)
                    .build(context, DB_NAME, SQLITE_VERSION);
            // This writable handle is what every DAO built from a Context receives.
            dataBase = conex.getWritableDatabase();
        }
        return dataBase;
    }

    private static SQLiteHelper.OnUpgradeCallback onUpgradeCallback = new SQLiteHelper.OnUpgradeCallback() {

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i(Constants.TAG_DB, " check database version upgrade from " + oldVersion + " to " + newVersion);
            // apply each intermediate version step in order
            for (int i = oldVersion; i < newVersion; i++) {
                // Passes the target version of each step; for example, upgrading from 1 to 3 calls
                // upgradeOneVersion with 2, then with 3. When the two versions are equal, nothing
                // runs.
                upgradeOneVersion(db, i + 1);
            }
        }

    };


    /**
     * Applies the schema change that brings the database to newVersion. The switch has only a
     * default branch, so any version without its own case just logs and changes nothing.
     */
    private static void upgradeOneVersion(SQLiteDatabase db, int newVersion) {
        Log.w(Constants.TAG_DB, " Upgrading database version to " + newVersion);
        switch (newVersion) {
            default: break;
        }

    }



}
