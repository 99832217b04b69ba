/*
 * Converts Task objects to and from rows of the task table. Reading is positional, so
 * transform(Cursor) expects columns in FIELDS order, from local_id at index 0 to tags at index 16.
 * Writing puts the 16 other columns and leaves local_id to SQLite's AUTOINCREMENT. setId stores
 * the generated key, hasId reports whether one is present, and getWhereClause addresses the row by
 * it. Together these let SyncSqLiteDelegate.save pick update or create.
 */
package com.obratro.etd.qinge.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obratro.etd.qinge.model.Task;

public class TaskTransformer implements IdCheckSQLiteTransformer<Task>, ConstantsMapping {

    static final String TABLE_NAME = "task";
    static final String TABLE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            "local_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "id TEXT, " +
            "user_id TEXT, " +
            "pristine INTEGER DEFAULT 0, " +
            "is_deleted INTEGER DEFAULT 0, " +
            "modify_time INTEGER, " +
            "create_time INTEGER, " +
            "project_id TEXT, " +
            "parent_id TEXT, " +
            "title TEXT, " +
            "description TEXT, " +
            "sequence INTEGER DEFAULT 0, " +
            "arranged INTEGER DEFAULT 0, " +
            "todo_id TEXT, " +
            "done INTEGER DEFAULT 0, " +
            "done_time INTEGER, " +
            "tags TEXT)";

    /**
     * Seventeen names, in the index order read by transform(Cursor), so changes here need the same
     * change in TABLE_SQL and both transform methods.
     */
    public static final String[] FIELDS = new String[]{
            "local_id", "id", "user_id", "pristine", "is_deleted", "modify_time", "create_time",
            "project_id", "parent_id", "title", "description", "sequence",
            "arranged", "todo_id", "done", "done_time", "tags"
    };

    @Override
    public Task transform(Cursor cursor) throws Exception {
        Task task = new Task();
        int idx = 0;
        task.setLocalId(cursor.getInt(idx++));
        task.setId(cursor.getString(idx++));
        task.setUserId(cursor.getString(idx++));
        task.setPristine(cursor.getInt(idx++));
        task.setDeleted(cursor.getInt(idx++));
        task.setModifyTime(cursor.getLong(idx++));
        task.setCreateTime(cursor.getLong(idx++));
        task.setProjectId(cursor.getString(idx++));
        task.setParentId(cursor.getString(idx++));
        task.setTitle(cursor.getString(idx++));
        task.setDescription(cursor.getString(idx++));
        task.setSequence(cursor.getInt(idx++));
        task.setArranged(cursor.getInt(idx++));
        task.setTodoId(cursor.getString(idx++));
        task.setDone(cursor.getInt(idx++));
        task.setDoneTime(cursor.getLong(idx++));
        // tags, index 16, is the last column and is read without incrementing idx.
        task.setTags(cursor.getString(idx));
        return task;
    }

    @Override
    public ContentValues transform(Task task) throws Exception {
        ContentValues values = new ContentValues();
        // There is no local_id entry, so an insert gets its key from SQLite.
        values.put(ID, task.getId());
        values.put(USERID, task.getUserId());
        values.put(PRISTINE, task.getPristine());
        values.put(DELETED, task.getDeleted());
        values.put(MODIFYTIME, task.getModifyTime());
        values.put(CREATETIME, task.getCreateTime());
        values.put(PROJECTID, task.getProjectId());
        values.put(PARENTID, task.getParentId());
        values.put(TITLE, task.getTitle());
        values.put(DESCRIPTION, task.getDescription());
        values.put(SEQUENCE, task.getSequence());
        values.put(ARRANGED, task.getArranged());
        values.put(TODOID, task.getTodoId());
        values.put(DONE, task.getDone());
        values.put(DONETIME, task.getDoneTime());
        values.put(TAGS, task.getTags());
        return values;
    }

    @Override
    public String getWhereClause(Task task) throws Exception {
        // A local id of 5 gives "local_id=5".
        return "local_id=" + task.getLocalId();
    }

    @Override
    public Task setId(Task task, int id) throws Exception {
        task.setLocalId(id);
        return task;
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
    public boolean hasId(Task dto) {
        // A null local id means the task has not yet been stored locally.
        return dto.getLocalId() != null;
    }
}
