/*
 * Adds date-bounded target queries on top of SyncSqLiteDelegate. Both queries skip rows with done
 * or is_deleted set. They compare the date columns with today as text, so dates must be stored in
 * a form whose string order is chronological.
 */
package com.obratro.etd.qinge.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.model.Target;

import java.util.Collections;
import java.util.List;

public class TargetDao extends SyncSqLiteDelegate<Target> {
    public TargetDao(Context context) {
        super(SQLiteManager.getDataBase(context), new TargetTransformer());
    }

    public TargetDao(SQLiteDatabase database) {
        super(database, new TargetTransformer());
    }

    public List<Target> queryUndoByUserIdAndToday(String userId, String today) {
        String selection = "user_id = ? and date_end >= ? and done = 0 and is_deleted = 0 ";
        try {
            // Only the end date is checked, so targets not yet started are included; results come
            // oldest first by create_time.
            Cursor c = db.query(transformer.getTableName(), transformer.getFields(), selection, new String[]{userId, today}, null, null, "create_time asc");
            return getAllCursor(c);
        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
            return Collections.emptyList();
        }
    }

    public List<Target> queryActive(String userId, String today) {
        String selection = "user_id = ? and done = 0 and is_deleted = 0 and date_end >= ? and date_start <= ?";
        try {
            // Keeps targets whose start is on or before today and whose end is on or after it. No
            // order is given, so rows come back in whatever order SQLite returns.
            Cursor c = db.query(transformer.getTableName(), transformer.getFields(),
                    selection, new String[]{userId, today, today}, null, null, null);
            return getAllCursor(c);
        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
            return Collections.emptyList();
        }
    }
}
