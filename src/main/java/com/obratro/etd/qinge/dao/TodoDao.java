package com.obratro.etd.qinge.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.model.Todo;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class TodoDao extends SyncSqLiteDelegate<Todo> {

    public TodoDao(Context context) {
        // Gets the database handle from SQLiteManager; the second constructor accepts a handle the
        // caller already holds.
        super(SQLiteManager.getDataBase(context), new TodoTransformer());
    }

    public TodoDao(SQLiteDatabase db) {
        super(db, new TodoTransformer());
    }

    public List<Todo> queryRecent(String userId) {
        List<Todo> result;
        String whereClause = "user_id = ? and done = 0 and is_deleted = 0";

        try{
            Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), whereClause,
                    new String[]{userId}, null, null, "date_string asc, priority desc");
            result = getAllCursor(cursor);
        } catch (Exception e) {
            Log.e(Constants.TAG_DB, e.getMessage(), e.getCause());
            result = Collections.emptyList();
        }

        return result;
    }

    public int countTimesByTarget(String targetId, String dateFrom, String dateTo) throws Exception {
        // The range is inclusive at both ends, and it is compared against bound string arguments,
        // so it follows date order only when the date strings sort as text in date order.
        String whereClause = "source_id = ? and done = 1 and is_deleted = 0 and date_string >= ? and date_string <= ? ";
        // No source_type condition is used here, unlike the other target queries, so any row whose
        // source_id equals targetId counts.
        Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), whereClause,
                new String[]{targetId, dateFrom, dateTo}, null, null, null);
        Collection<Todo> list = getAllCursor(cursor);
        int count = 0;

        // Adds up the times value of each matching row. For example, two rows with times 3 and 2
        // give 5, and no matching rows give 0.
        for (Todo model : list) {
            count = count + model.getTimes();
        }

        return count;
    }

    public Collection<Todo> readByPriorityAndUserIdAndTodayAndUndo(int level, String userId, String today) throws Exception {

        // level is an int, so concatenating it adds only digits to the SQL, while userId and today
        // stay bound. The query matches undone, non-deleted rows of exactly that priority on that
        // date.
        String sql = "user_id = ? and date_string = ? and is_deleted = 0 and done = 0 and priority = " + level;
        Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), sql, new String[]{userId, today}, null, null, null);
        return getAllCursor(cursor);
    }

    public Collection<Todo> readByUserIdAndToday(String userId, String today) throws Exception {

        // The comparison is strictly less than today, so the result is the user's undone,
        // non-deleted rows from earlier days and excludes rows dated today.
        String sql = "user_id = ? and date_string < ? and is_deleted = 0 and done = 0 ";
        Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), sql, new String[]{userId, today}, null, null, null);
        return getAllCursor(cursor);
    }

    public List<Todo> queryDonesByUserIdAndToday(String userId, String date) {
        List<Todo> result;
        String whereClause = "user_id = ? and date_string = ? and done = 1 and is_deleted = 0 ";

        try {
            Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), whereClause,
                    new String[]{userId, date}, null, null, "done_time desc");
            result = getAllCursor(cursor);
        } catch (Exception e) {
            Log.e(Constants.TAG_DB, e.getMessage(), e.getCause());
            result = Collections.emptyList();
        }
        return result;
    }

    public List<Todo> queryDonesByUserIdAndGtToday(String userId, String today) {
        List<Todo> result;
        // The comparison is strict, so rows dated exactly today are left out. The rest are sorted
        // by newest date first and then by latest done_time.
        String whereClause = "user_id = ? and date_string > ? and done = 1 and is_deleted = 0 ";

        try {
            Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), whereClause,
                    new String[]{userId, today}, null, null, "date_string desc, done_time desc");
            result = getAllCursor(cursor);
        } catch (Exception e) {
            Log.e(Constants.TAG_DB, e.getMessage(), e.getCause());
            result = Collections.emptyList();
        }
        return result;
    }

    public List<Todo> queryUndoByTarget(String targetId) {
        List<Todo> result;
        // Returns undone, live rows generated from the target on any date.
        String whereClause = "source_id = ? and source_type = 'target' and done = 0 and is_deleted = 0 ";
        try {
            Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), whereClause,
                    new String[]{targetId}, null, null, null);
            result = getAllCursor(cursor);
        } catch (Exception e) {
            Log.e(Constants.TAG_DB, e.getMessage(), e.getCause());
            result = Collections.emptyList();
        }
        return result;
    }

    public List<Todo> queryDeletedByTarget(String targetId) {
        List<Todo> result;
        // Uses the same filter as queryUndoByTarget but selects is_deleted = 3 instead of 0, so
        // rows with value 1 are not returned.
        String whereClause = "source_id = ? and source_type = 'target' and done = 0 and is_deleted = 3 ";
        try {
            Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), whereClause,
                    new String[]{targetId}, null, null, null);
            result = getAllCursor(cursor);
        } catch (Exception e) {
            Log.e(Constants.TAG_DB, e.getMessage(), e.getCause());
            result = Collections.emptyList();
        }
        return result;
    }

    public List<Todo> queryRecentByTarget(String targetId, int offset, int pageSize) {
        List<Todo> result;
        // is_deleted != 1 keeps rows with 0, 3 or any other value, whether done or not.
        String whereClause = "source_id = ? and source_type = 'target' and is_deleted != 1 ";
        try {
            Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), whereClause,
                    new String[]{targetId}, null, null, "date_string desc, done asc", offset + ", " + pageSize);
            result = getAllCursor(cursor);
        } catch (Exception e) {
            Log.e(Constants.TAG_DB, e.getMessage(), e.getCause());
            result = Collections.emptyList();
        }
        return result;
    }

    public List<Todo> queryUnarrangedByTargetBetweenToday(String targetId, String dateFrom, String dateTo) {
        List<Todo> result;
        // Returns every live row of the target within the inclusive date range, whether done or
        // not.
        String whereClause = "source_id = ? and source_type='target' and date_string >= ? and date_string <= ? and is_deleted = 0";
        try {
            Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), whereClause,
                    new String[]{targetId, dateFrom, dateTo}, null, null, null);
            result = getAllCursor(cursor);
        } catch (Exception e) {
            Log.e(Constants.TAG_DB, e.getMessage(), e.getCause());
            result = Collections.emptyList();
        }
        return result;
    }

    public Todo findDeletedByTargetBetweenToday(String targetId, String dateFrom, String dateTo) {

        Todo model = null;

        // Looks only for undone target rows that carry is_deleted = 1 within the inclusive date
        // range.
        String whereClause = "source_id = ? and source_type='target' and date_string >= ? and date_string <= ? and is_deleted = 1 and done = 0";
        try {
            Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), whereClause,
                    new String[]{targetId, dateFrom, dateTo}, null, null, null, "0, 1");
            try {
                if (cursor.moveToFirst()) {
                    model = transformer.transform(cursor);
                }
            } finally {
                // Closing in finally releases the cursor even when transform throws. That
                // exception then reaches the outer catch, and null is returned, the same result as
                // when nothing matches.
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(Constants.TAG_DB, e.getMessage(), e.getCause());
        }
        return model;
    }

    public List<Todo> queryUnarrangedByTargetAndToday(String targetId, String date) {
        List<Todo> result;
        // Single-date form of the range query above: returns all live rows of the target on
        // exactly that date, whether done or not.
        String whereClause = "source_id = ? and source_type='target' and date_string = ? and is_deleted = 0";
        try {
            Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), whereClause,
                    new String[]{targetId, date}, null, null, null);
            result = getAllCursor(cursor);
        } catch (Exception e) {
            Log.e(Constants.TAG_DB, e.getMessage(), e.getCause());
            result = Collections.emptyList();
        }
        return result;
    }

    /**
     * Same as findDeletedByTargetBetweenToday, but for a single date.
     */
    public Todo findDeletedByTargetAndToday(String targetId, String date) {
        Todo model = null;
        String whereClause = "source_id = ? and source_type='target' and date_string = ? and done = 0 and is_deleted = 1";
        try {
            // Like its range counterpart, this has no ordering, so with several matches any one of
            // them may be the row returned.
            Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), whereClause,
                    new String[]{targetId, date}, null, null, null, "0, 1");
            try {
                if (cursor.moveToFirst()) {
                    model = transformer.transform(cursor);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(Constants.TAG_DB, e.getMessage(), e.getCause());
        }
        return model;
    }

    public List<Todo> queryTargetOutdated(String yesterday) {
        List<Todo> result;
        // There is no user_id condition, so the result holds undone, live target rows of every
        // user stored in the table, dated strictly before the given date.
        String whereClause = "date_string < ? and source_type='target' and done = 0 and is_deleted = 0";
        try {
            Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), whereClause,
                    new String[]{yesterday}, null, null, null);
            result = getAllCursor(cursor);
        } catch (Exception e) {
            Log.e(Constants.TAG_DB, e.getMessage(), e.getCause());
            result = Collections.emptyList();
        }
        return result;
    }

}
