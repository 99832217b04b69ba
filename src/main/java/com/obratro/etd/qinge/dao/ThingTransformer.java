/*
 * Converts Thing objects to and from rows of the thing table. transform(Cursor) reads the 16
 * columns by position in FIELDS order, and transform(Thing) writes all but local_id, which SQLite
 * assigns on insert. setId, hasId and getWhereClause all work on that local_id, so
 * SyncSqLiteDelegate can choose between create and update and address the row. The text id column
 * serves findById.
 */
package com.obratro.etd.qinge.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obratro.etd.qinge.model.Thing;

public class ThingTransformer implements IdCheckSQLiteTransformer<Thing>, ConstantsMapping {
    static final String TABLE_NAME = "thing";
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
            "catalog TEXT, " +
            "arranged INTEGER DEFAULT 0, " +
            "todo_id TEXT, " +
            "done INTEGER DEFAULT 0, " +
            "done_time INTEGER, " +
            "role TEXT, " +
            "tags TEXT)";
    /**
     * Here role comes after done_time and before tags, unlike Target, where role follows catalog.
     * transform(Cursor) follows this order, so index 14 is role and 15 is tags.
     */
    public static final String[] FIELDS = new String[]{
            "local_id", "id", "user_id", "pristine", "is_deleted", "modify_time", "create_time",
            "title", "description", "catalog", "arranged", "todo_id", "done", "done_time", "role", "tags"
    };

    @Override
    public Thing transform(Cursor cursor) throws Exception {
        Thing thing = new Thing();
        int idx = 0;
        thing.setLocalId(cursor.getInt(idx++));
        thing.setId(cursor.getString(idx++));
        thing.setUserId(cursor.getString(idx++));
        thing.setPristine(cursor.getInt(idx++));
        thing.setDeleted(cursor.getInt(idx++));
        thing.setModifyTime(cursor.getLong(idx++));
        thing.setCreateTime(cursor.getLong(idx++));
        thing.setTitle(cursor.getString(idx++));
        thing.setDescription(cursor.getString(idx++));
        thing.setCatalog(cursor.getString(idx++));
        thing.setArranged(cursor.getInt(idx++));
        thing.setTodoId(cursor.getString(idx++));
        thing.setDone(cursor.getInt(idx++));
        thing.setDoneTime(cursor.getLong(idx++));
        thing.setRole(cursor.getString(idx++));
        // tags, index 15, is the last column and is read without incrementing idx.
        thing.setTags(cursor.getString(idx));
        return thing;
    }

    @Override
    public ContentValues transform(Thing thing) throws Exception {
        ContentValues values = new ContentValues();
        // local_id is omitted, so an insert takes its key from AUTOINCREMENT.
        values.put(ID, thing.getId());
        values.put(USERID, thing.getUserId());
        values.put(PRISTINE, thing.getPristine());
        values.put(DELETED, thing.getDeleted());
        values.put(MODIFYTIME, thing.getModifyTime());
        values.put(CREATETIME, thing.getCreateTime());
        values.put(TITLE, thing.getTitle());
        values.put(DESCRIPTION, thing.getDescription());
        values.put(CATALOG, thing.getCatalog());
        values.put(ARRANGED, thing.getArranged());
        values.put(TODOID, thing.getTodoId());
        values.put(DONE, thing.getDone());
        values.put(DONETIME, thing.getDoneTime());
        values.put(ROLE, thing.getRole());
        values.put(TAGS, thing.getTags());
        return values;
    }

    @Override
    public String getWhereClause(Thing thing) throws Exception {
        // A local id of 9 gives "local_id=9".
        return "local_id=" + thing.getLocalId();
    }

    @Override
    public Thing setId(Thing thing, int id) throws Exception {
        thing.setLocalId(id);
        return thing;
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
    public boolean hasId(Thing dto) {
        // true once setId has stored a key, so save updates; false for a new object, so save
        // creates.
        return dto.getLocalId() != null;
    }
}
