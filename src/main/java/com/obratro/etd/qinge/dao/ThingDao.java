/*
 * Thing DAO that adds a catalog listing to SyncSqLiteDelegate's lookups.
 */
package com.obratro.etd.qinge.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.model.Thing;

import java.util.Collections;
import java.util.List;

public class ThingDao extends SyncSqLiteDelegate<Thing> {
    public ThingDao(Context context) {
        super(SQLiteManager.getDataBase(context), new ThingTransformer());
    }

    public ThingDao(SQLiteDatabase database) {
        super(database, new ThingTransformer());
    }

    public List<Thing> queryByCatalog(String userId, String catalog) {
        String selection = "user_id = ? and catalog = ? and done = 0 and is_deleted = 0";
        try {
            // Returns one user's things in a catalog, matched by exact text, that are neither done
            // nor deleted, oldest create_time first. An exception is logged and yields an
            // immutable empty list.
            Cursor c = db.query(transformer.getTableName(), transformer.getFields(),
                    selection, new String[]{userId, catalog}, null, null, "create_time asc");
            return getAllCursor(c);
        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
            return Collections.emptyList();
        }
    }
}
