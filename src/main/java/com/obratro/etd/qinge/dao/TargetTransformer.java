/*
 * Converts Target objects to and from rows of the target table, the widest of these tables at 27
 * columns. transform(Cursor) reads by position in FIELDS order, so any cursor passed in must come
 * from a query using getFields(). transform(Target) writes the 26 non-key columns. local_id comes
 * from SQLite's AUTOINCREMENT and is stored through setId; hasId and getWhereClause use it to tell
 * an existing row from a new one. The separate text id column is what SyncSqLiteDelegate.findById
 * searches.
 */
package com.obratro.etd.qinge.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obratro.etd.qinge.model.Target;

public class TargetTransformer implements IdCheckSQLiteTransformer<Target>, ConstantsMapping {
    static final String TABLE_NAME = "target";
    /**
     * transform(Target) puts every non-key column, so defaults such as active 1 and done 0 apply
     * only to rows inserted without those columns.
     */
    static final String TABLE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            "local_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "id TEXT, " +
            "user_id TEXT, " +
            "pristine INTEGER DEFAULT 0, " +
            "is_deleted INTEGER DEFAULT 0, " +
            "modify_time INTEGER, " +
            "create_time INTEGER, " +
            "title TEXT, " +
            "description TEXT, " +
            "priority INTEGER DEFAULT 0, " +
            "date_start TEXT, " +
            "date_end TEXT, " +
            "type TEXT, " +
            "frequency TEXT, " +
            "times INTEGER, " +
            "unit TEXT, " +
            "catalog TEXT, " +
            "role TEXT, " +
            "progress INTEGER DEFAULT 0, " +
            "total INTEGER DEFAULT 0, " +
            "round_date_start TEXT, " +
            "round_date_end TEXT, " +
            "round_progress INTEGER DEFAULT 0, " +
            "round_total INTEGER DEFAULT 0, " +
            "active INTEGER DEFAULT 1, " +
            "done INTEGER DEFAULT 0, " +
            "done_time INTEGER)";
    /**
     * Order matters: transform(Cursor) reads index 0 as local_id, 3 as pristine, 24 as active and
     * 26 as done_time. Adding a column needs matching edits here, in TABLE_SQL and in both
     * transform methods.
     */
    public static final String[] FIELDS = new String[]{
            "local_id", "id", "user_id", "pristine", "is_deleted", "modify_time", "create_time",
            "title", "description", "priority",
            "date_start", "date_end", "type", "frequency", "times", "unit",
            "catalog", "role", "progress", "total",
            "round_date_start", "round_date_end", "round_progress", "round_total",
            "active", "done", "done_time"};

    @Override
    public Target transform(Cursor cursor) throws Exception {
        Target target = new Target();
        int idx = 0;
        target.setLocalId(cursor.getInt(idx++));
        target.setId(cursor.getString(idx++));
        target.setUserId(cursor.getString(idx++));
        target.setPristine(cursor.getInt(idx++));
        target.setDeleted(cursor.getInt(idx++));
        target.setModifyTime(cursor.getLong(idx++));
        target.setCreateTime(cursor.getLong(idx++));
        target.setTitle(cursor.getString(idx++));
        target.setDescription(cursor.getString(idx++));
        target.setPriority(cursor.getInt(idx++));
        target.setDateStart(cursor.getString(idx++));
        target.setDateEnd(cursor.getString(idx++));
        target.setType(cursor.getString(idx++));
        target.setFrequency(cursor.getString(idx++));
        target.setTimes(cursor.getInt(idx++));
        target.setUnit(cursor.getString(idx++));
        target.setCatalog(cursor.getString(idx++));
        target.setRole(cursor.getString(idx++));
        target.setProgress(cursor.getInt(idx++));
        target.setTotal(cursor.getInt(idx++));
        target.setRoundDateStart(cursor.getString(idx++));
        target.setRoundDateEnd(cursor.getString(idx++));
        target.setRoundProgress(cursor.getInt(idx++));
        target.setRoundTotal(cursor.getInt(idx++));
        target.setActive(cursor.getInt(idx++));
        target.setDone(cursor.getInt(idx++));
        // done_time, index 26, is the last column and is read without incrementing idx.
        target.setDoneTime(cursor.getLong(idx));
        return target;
    }

    @Override
    public ContentValues transform(Target target) throws Exception {
        ContentValues values = new ContentValues();
        // local_id is not in the map, so SQLite assigns it on insert.
        values.put(ID, target.getId());
        values.put(USERID, target.getUserId());
        values.put(PRISTINE, target.getPristine());
        values.put(DELETED, target.getDeleted());
        values.put(MODIFYTIME, target.getModifyTime());
        values.put(CREATETIME, target.getCreateTime());
        values.put(TITLE, target.getTitle());
        values.put(DESCRIPTION, target.getDescription());
        values.put(PRIORITY, target.getPriority());
        values.put(DATESTART, target.getDateStart());
        values.put(DATEEND, target.getDateEnd());
        values.put(TYPE, target.getType());
        values.put(FREQUENCY, target.getFrequency());
        values.put(TIMES, target.getTimes());
        values.put(UNIT, target.getUnit());
        values.put(CATALOG, target.getCatalog());
        values.put(ROLE, target.getRole());
        values.put(PROGRESS, target.getProgress());
        values.put(TOTAL, target.getTotal());
        values.put(ROUNDDATESTART, target.getRoundDateStart());
        values.put(ROUNDDATEEND, target.getRoundDateEnd());
        values.put(ROUNDPROGRESS, target.getRoundProgress());
        values.put(ROUNDTOTAL, target.getRoundTotal());
        values.put(ACTIVE, target.getActive());
        values.put(DONE, target.getDone());
        values.put(DONETIME, target.getDoneTime());
        return values;
    }

    @Override
    public String getWhereClause(Target target) throws Exception {
        // A local id of 12 gives "local_id=12"; the key is numeric, so it needs no quoting.
        return "local_id=" + target.getLocalId();
    }

    @Override
    public Target setId(Target target, int id) throws Exception {
        target.setLocalId(id);
        return target;
    }

    @Override
    public String[] getFields() throws Exception {
        return FIELDS;
    }

    @Override
    public String getTableName() throws Exception {
        return TABLE_NAME;
    }

    @Override
    public boolean hasId(Target dto) {
        // A Target built in memory has a null local id until setId stores one, so save in
        // SyncSqLiteDelegate creates it the first time and updates it afterwards.
        return dto.getLocalId() != null;
    }
}
