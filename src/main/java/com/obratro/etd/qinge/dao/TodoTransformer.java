package com.obratro.etd.qinge.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obratro.etd.qinge.model.Todo;

class TodoTransformer implements IdCheckSQLiteTransformer<Todo>, ConstantsMapping {

    final static String TABLE_NAME = "todo";
    public final static String[] FIELDS = {LOCALID, ID, USERID, PRISTINE, DELETED, MODIFYTIME, CREATETIME, TITLE, DESCRIPTION,
            PRIORITY, TODAY, DEADLINE, SOURCEID, SOURCETYPE, DONE, DONETIME, TIMESLICE,
            INPUTTYPE, TIMES, UNIT, LOCATION,
            ROLE, TAGS };
    final static String TABLE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            LOCALID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ID + " TEXT, " +
            USERID + " TEXT, " +
            PRISTINE + " INTEGER DEFAULT 0, " +
            DELETED + " INTEGER DEFAULT 0, " +
            MODIFYTIME + " INTEGER, " +
            CREATETIME + " INTEGER, " +
            TITLE + " TEXT, " +
            DESCRIPTION + " TEXT, " +
            PRIORITY + " INTEGER DEFAULT 0, " +
            TODAY + " TEXT, " +
            DEADLINE + " TEXT, " +
            SOURCEID + " TEXT, " +
            SOURCETYPE + " TEXT, " +
            DONE + " INTEGER DEFAULT 0, " +
            DONETIME + " INTEGER, " +
            TIMESLICE + " INTEGER, " +
            INPUTTYPE + " TEXT DEFAULT '0', " +
            TIMES + " INTEGER, " +
            UNIT + " TEXT, " +
            LOCATION + " TEXT, " +
            ROLE + " TEXT, " +
            TAGS + " TEXT" +
            ")";

    @Override
    public Todo transform(Cursor cursor) throws Exception {
        Todo todo = new Todo();
        // Reads by position, which is correct only for a cursor queried with FIELDS as its
        // projection.
        todo.setLocalId(cursor.getInt(0));
        todo.setId(cursor.getString(1));
        todo.setUserId(cursor.getString(2));
        todo.setPristine(cursor.getInt(3));
        todo.setDeleted(cursor.getInt(4));
        todo.setModifyTime(cursor.getLong(5));
        todo.setCreateTime(cursor.getLong(6));

        todo.setTitle(cursor.getString(7));
        todo.setDescription(cursor.getString(8));
        todo.setPriority(cursor.getInt(9));
        todo.setToday(cursor.getString(10));
        todo.setDeadline(cursor.getString(11));
        todo.setSourceId(cursor.getString(12));
        todo.setSourceType(cursor.getString(13));
        todo.setDone(cursor.getInt(14));
        todo.setDoneTime(cursor.getLong(15));
        todo.setTimeSlice(cursor.getInt(16));

        todo.setInputType(cursor.getString(17));
        todo.setTimes(cursor.getInt(18));
        todo.setUnit(cursor.getString(19));
        todo.setLocation(cursor.getString(20));
        todo.setRole(cursor.getString(21));
        todo.setTags(cursor.getString(22));
        return todo;
    }

    @Override
    public ContentValues transform(Todo todo) throws Exception {
        ContentValues cv = new ContentValues();
        // These keys are literal column names and must match the ConstantsMapping values used in
        // FIELDS and TABLE_SQL. Note that the model's today value is stored under date_string.
        cv.put("id", todo.getId());
        cv.put("user_id", todo.getUserId());
        cv.put("pristine", todo.getPristine());
        cv.put("is_deleted", todo.getDeleted());
        cv.put("modify_time", todo.getModifyTime());
        cv.put("create_time", todo.getCreateTime());

        cv.put("title", todo.getTitle());
        cv.put("description", todo.getDescription());
        cv.put("priority", todo.getPriority());
        cv.put("date_string", todo.getToday());
        cv.put("deadline", todo.getDeadline());
        cv.put("source_id", todo.getSourceId());
        cv.put("source_type", todo.getSourceType());
        cv.put("done", todo.getDone());
        cv.put("done_time", todo.getDoneTime());
        cv.put("time_slice", todo.getTimeSlice());

        cv.put("input_type", todo.getInputType());
        cv.put("times", todo.getTimes());
        cv.put("unit", todo.getUnit());
        cv.put("location", todo.getLocation());
        cv.put("role", todo.getRole());
        cv.put("tags", todo.getTags());
        return cv;
    }


    @Override
    public String getWhereClause(Todo dto) throws Exception {
        // Identifies the row by local id only, so the server-side id column plays no part in this
        // clause.
        return LOCALID + "=" + dto.getLocalId();
    }

    @Override
    public Todo setId(Todo dto, int id) throws Exception {
        // Stores the given key in the local id, leaving the id field read from column 1 unchanged.
        dto.setLocalId(id);
        return dto;
    }

    @Override
    public boolean hasId(Todo dto) {
        return dto.getLocalId() != null;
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
