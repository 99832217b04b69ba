/*
 * Converts SyncLog objects to and from sync_log rows. transform(Cursor) reads columns by position
 * in FIELDS order, and transform(SyncLog) writes every column except local_id. setId and
 * getWhereClause tie an object to its autoincremented local_id. Unlike the Target, Task and Thing
 * transformers it has no hasId, so SyncLogDao checks the local id itself.
 */
package com.obratro.etd.qinge.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obratro.etd.qinge.model.SyncLog;
import com.evdeza.easysqlite.SQLiteTransformer;

public class SyncLogTransformer implements SQLiteTransformer<SyncLog>, ConstantsMapping {
    static final String TABLE_NAME = "sync_log";
    /**
     * before_more and since_more default to 1 only for rows inserted without those columns.
     */
    static final String TABLE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            "local_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "user_id TEXT, " +
            "model_name TEXT, " +
            "modify_time INTEGER, " +
            "before_time INTEGER, " +
            "before_more INTEGER DEFAULT 1, " +
            "since_time INTEGER, " +
            "since_more INTEGER DEFAULT 1)";
    /**
     * Eight columns. transform(Cursor) reads index 0 (local_id) through 7 (since_more) in exactly
     * this order, so adding a column means updating FIELDS, TABLE_SQL and both transform methods
     * together.
     */
    public static final String[] FIELDS = new String[]{
            "local_id", "user_id", "model_name", "modify_time",
            "before_time", "before_more", "since_time", "since_more"};

    @Override
    public SyncLog transform(Cursor cursor) throws Exception {
        SyncLog model = new SyncLog();
        int idx = 0;
        model.setLocalId(cursor.getInt(idx++));
        model.setUserId(cursor.getString(idx++));
        model.setModelName(cursor.getString(idx++));
        model.setModifyTime(cursor.getLong(idx++));
        model.setBeforeTime(cursor.getLong(idx++));
        model.setBeforeMore(cursor.getInt(idx++));
        model.setSinceTime(cursor.getLong(idx++));
        // since_more, index 7, is the last column and is read without incrementing idx.
        model.setSinceMore(cursor.getInt(idx));
        return model;
    }

    @Override
    public ContentValues transform(SyncLog model) throws Exception {
        ContentValues values = new ContentValues();
        // local_id is left out, so an insert takes its key from AUTOINCREMENT.
        values.put(USERID, model.getUserId());
        values.put(MODELNAME, model.getModelName());
        values.put(MODIFYTIME, model.getModifyTime());
        values.put(BEFORETIME, model.getBeforeTime());
        values.put(BEFOREMORE, model.getBeforeMore());
        values.put(SINCETIME, model.getSinceTime());
        values.put(SINCEMORE, model.getSinceMore());
        return values;
    }

    @Override
    public String getWhereClause(SyncLog syncLog) throws Exception {
        // A local id of 3 yields "local_id=3".
        return "local_id=" + syncLog.getLocalId();
    }

    @Override
    public SyncLog setId(SyncLog syncLog, int id) throws Exception {
        syncLog.setLocalId(id);
        return syncLog;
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
