/*
 * Stores and looks up sync_log rows through SyncLogTransformer. save chooses update or create by
 * whether the record already has a local id, and findRecord fetches one row by user and model
 * name. Both log and swallow any exception.
 */
package com.obratro.etd.qinge.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.model.SyncLog;
import com.evdeza.easysqlite.SQLiteDelegate;
import com.evdeza.easysqlite.SQLiteTransformer;

public class SyncLogDao extends SQLiteDelegate<SyncLog> {
    public SyncLogDao(Context context) {
        super(SQLiteManager.getDataBase(context), new SyncLogTransformer());
    }

    /**
     * Lets a caller supply its own database and transformer instead of the ones from SQLiteManager
     * and SyncLogTransformer.
     */
    public SyncLogDao(SQLiteDatabase database, SQLiteTransformer<SyncLog> transformer) {
        super(database, transformer);
    }

    public void save(SyncLog dto) {
        try {
            // SyncLogTransformer has no hasId, so the local id is checked here directly: present
            // means update, null means create.
            if (dto.getLocalId() != null) {
                update(dto);
            } else {
                create(dto);
            }
        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
        }
    }

    public SyncLog findRecord(String userId, String modelName) {
        String selection = "user_id = ? and model_name = ?";
        SyncLog object = null;
        try {
            // Limit "0, 1" means offset 0, count 1, so at most the first matching row is read, in
            // FIELDS order as transform expects.
            Cursor c = db.query(transformer.getTableName(), transformer.getFields(), selection, new String[]{userId, modelName}, null, null, null, "0, 1");
            try {
                if (c.moveToFirst()) {
                    object = transformer.transform(c);
                }
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
        }
        // Null both when no row matches and when the query throws, so callers cannot tell the two
        // apart.
        return object;
    }
}
