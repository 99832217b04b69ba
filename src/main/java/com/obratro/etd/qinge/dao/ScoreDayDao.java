/*
 * Adds score_day queries, keyed on user and day string, to the SyncSqLiteDelegate base; every
 * query skips rows whose is_deleted is not 0. readOrCreateByUserAndToday finds the day's row or
 * inserts a new one, and lets exceptions through. The other methods log failures under
 * Constants.TAG_DB and return an empty list, null or 0 instead.
 */
package com.obratro.etd.qinge.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.model.ScoreDay;
import com.obratro.etd.qinge.utils.StringUtil;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ScoreDayDao extends SyncSqLiteDelegate<ScoreDay> {

    public ScoreDayDao(Context context) {
        super(SQLiteManager.getDataBase(context), new ScoreDayTransformer());
    }

    /**
     * Unlike ProjectDao, this constructor always uses a new ScoreDayTransformer.
     */
    public ScoreDayDao(SQLiteDatabase sqLiteDatabase) {
        super(sqLiteDatabase, new ScoreDayTransformer());
    }

    public ScoreDay readOrCreateByUserAndToday(String userId, String dateString) throws Exception {
        String where = ConstantsMapping.USERID + " = ?"
                + " and " + ConstantsMapping.TODAY + " = ?"
                + " and " + ConstantsMapping.DELETED + " = 0";
        // Limit "0, 1" means offset 0 and count 1, so at most the first matching row is read. With
        // no ORDER BY, SQLite decides which row comes first when several match.
        Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), where, new String[] { userId, dateString}, null, null, null, "0, 1");
        ScoreDay object = null;
        try {
            if (cursor.moveToFirst()) object = transformer.transform(cursor);
        } finally {
            cursor.close();
        }
        // No live row for that user and day: build one with an id from StringUtil.getUUID and the
        // current epoch milliseconds as its create time, then insert it through create.
        if (object == null) {
            object = new ScoreDay();
            object.setUserId(userId);
            object.setToday(dateString);
            object.setId(StringUtil.getUUID());
            object.setCreateTime(new Date().getTime());
            create(object);
        }
        return object;
    }

    public List<ScoreDay> queryByUserIdAndBetweenToday(String userId, String dateFrom, String dateTo) {
        String where = ConstantsMapping.USERID + " = ?"
                + " and " + ConstantsMapping.TODAY + " >= ?"
                + " and " + ConstantsMapping.TODAY + " <= ?"
                + " and " + ConstantsMapping.DELETED + " = 0";
        try {
            // Both bounds are inclusive and date_string is TEXT, so rows are compared by string
            // order; results come highest day string first.
            Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), where, new String[] {userId, dateFrom, dateTo}, null, null, ConstantsMapping.TODAY + " desc");
            return getAllCursor(cursor);
        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
        }
        return Collections.emptyList();
    }

    public List<ScoreDay> queryByUserIdAndGtToday(String userId, String date) {
        String where = ConstantsMapping.USERID + " = ?"
                + " and " + ConstantsMapping.TODAY + " > ?"
                + " and " + ConstantsMapping.DELETED + " = 0";
        try {
            // Matches days strictly after date in string order, sorted ascending, so the closest
            // later day string comes first.
            Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), where, new String[] {userId, date}, null, null, ConstantsMapping.TODAY + " asc");
            return getAllCursor(cursor);
        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
        }
        return Collections.emptyList();
    }

    /**
     * Same lookup as readOrCreateByUserAndToday, but read-only: returns null when no row matches
     * or the query fails.
     */
    public ScoreDay findByUserIdAndToday(String userId, String dateString) {
        String where = ConstantsMapping.USERID + " = ?"
                + " and " + ConstantsMapping.TODAY + " = ?"
                + " and " + ConstantsMapping.DELETED + " = 0";
        try {
            ScoreDay object = null;
            Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), where, new String[] { userId, dateString}, null, null, null, "0, 1");
            try {
                if (cursor.moveToFirst()) object = transformer.transform(cursor);
            } finally {
                cursor.close();
            }
            return object;
        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
        }
        return null;
    }


    public int countBonusAll(String userId) {
        int totalBonus = 0;
        String where = ConstantsMapping.USERID + " = ?"
                        + " and " + ConstantsMapping.DELETED + " = 0";
        try {
            // Computes sum(bonus) over all of the user's rows that are not deleted. The aggregate
            // returns a single row, and totalBonus stays 0 if the query throws.
            Cursor cursor = db.query(transformer.getTableName(), new String[] {
                    "sum(" + ConstantsMapping.BONUS + ")" }
                , where, new String[] { userId}, null, null, null);
            try {
                if (cursor.moveToFirst()) totalBonus = cursor.getInt(0);
            } finally {
                cursor.close();
            }

        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
        }
        return totalBonus;
    }
}
