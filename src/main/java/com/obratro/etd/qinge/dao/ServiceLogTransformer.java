/*
 * Maps ServiceLog objects to and from rows of the service_log table. Reading goes by column
 * position, so transform(Cursor) relies on the cursor having been queried with FIELDS in that
 * order. Writing builds ContentValues keyed by ConstantsMapping constants and leaves out local_id,
 * which SQLite assigns on insert through AUTOINCREMENT. setId stores that generated key on the
 * object, and getWhereClause targets a row by the same key.
 */
package com.obratro.etd.qinge.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obratro.etd.qinge.model.ServiceLog;
import com.evdeza.easysqlite.SQLiteTransformer;

public class ServiceLogTransformer implements SQLiteTransformer<ServiceLog>, ConstantsMapping {
    static final String TABLE_NAME = "service_log";
    static final String TABLE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            "local_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "user_id TEXT, " +
            "service_id TEXT, " +
            "run_date TEXT, " +
            "run_time INTEGER, " +
            "success INTEGER DEFAULT 0)";
    /**
     * Column order here must match the read order in transform(Cursor), from index 0 (local_id) to
     * index 5 (success), so a new column needs matching edits here, in TABLE_SQL and in both
     * transform methods.
     */
    public static final String[] FIELDS = new String[]{
            "local_id", "user_id", "service_id", "run_date",
            "run_time", "success"};

    @Override
    public ServiceLog transform(Cursor cursor) throws Exception {
        ServiceLog model = new ServiceLog();
        int idx = 0;
        model.setLocalId(cursor.getInt(idx++));
        model.setUserId(cursor.getString(idx++));
        model.setServiceId(cursor.getString(idx++));
        model.setRunDate(cursor.getString(idx++));
        model.setRunTime(cursor.getLong(idx++));
        // success is the last column, index 5, so idx is read without incrementing.
        model.setSuccess(cursor.getInt(idx));
        return model;
    }

    @Override
    public ContentValues transform(ServiceLog model) throws Exception {
        ContentValues values = new ContentValues();
        values.put(USERID, model.getUserId());
        values.put(SERVICEID, model.getServiceId());
        values.put(RUNDATE, model.getRunDate());
        values.put(RUNTIME, model.getRunTime());
        values.put(SUCCESS, model.getSuccess());
        return values;
    }

    @Override
    public String getWhereClause(ServiceLog serviceLog) throws Exception {
        // A local id of 7 gives "local_id=7".
        return "local_id=" + serviceLog.getLocalId();
    }

    @Override
    public ServiceLog setId(ServiceLog serviceLog, int id) throws Exception {
        serviceLog.setLocalId(id);
        return serviceLog;
    }

    @Override
    public String[] getFields() throws Exception {
        return FIELDS;
    }

    @Override
    public String getTableName() throws Exception {
        return TABLE_NAME;
    }
}
