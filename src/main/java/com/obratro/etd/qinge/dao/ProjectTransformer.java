/*
 * Maps Project objects to and from rows of the project table, and supplies the table's name,
 * column list, CREATE statement, key where clause and id check. Reads go by column position, so
 * the order of FIELDS, the column order in TABLE_SQL and the indices in transform(Cursor) are tied
 * together; writes go by column name. SQLiteManager hands TABLE_SQL and TABLE_NAME to its database
 * builder.
 */
package com.obratro.etd.qinge.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obratro.etd.qinge.model.Project;

public class ProjectTransformer implements IdCheckSQLiteTransformer<Project>, ConstantsMapping {

    static final String TABLE_NAME = "project";
    /**
     * Projection order: column i here is read at cursor index i in transform(Cursor); for example,
     * TITLE is at position 7 in this list and is read with getString(7).
     */
    public static final String[] FIELDS = new String[] {
        LOCALID, ID, USERID, PRISTINE, DELETED, MODIFYTIME, CREATETIME,
        TITLE, DESCRIPTION, PRIORITY, PROGRESS, TOTAL, DONE, DONETIME, ROLE
    };
    static final String TABLE_SQL = "CREATE TABLE " + TABLE_NAME + "("
            + LOCALID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + ID + " TEXT, "
            + USERID + " TEXT, "
            + PRISTINE + " INTEGER DEFAULT 0, "
            + DELETED + " INTEGER DEFAULT 0, "
            + MODIFYTIME + " INTEGER, "
            + CREATETIME + " INTEGER, "
            + TITLE + " TEXT, "
            + DESCRIPTION + " TEXT, "
            + PRIORITY + " INTEGER DEFAULT 0, "
            + PROGRESS + " INTEGER DEFAULT 0, "
            + TOTAL + " INTEGER DEFAULT 0, "
            + DONE + " INTEGER DEFAULT 0, "
            + DONETIME + " INTEGER, "
            + ROLE + " TEXT" + ")";

    @Override
    public Project transform(Cursor cursor) throws Exception {
        // Assumes the cursor was queried with FIELDS as its projection; any other column order
        // reads values into the wrong setters.
        Project dto = new Project();
        dto.setLocalId(cursor.getInt(0));
        dto.setId(cursor.getString(1));
        dto.setUserId(cursor.getString(2));
        dto.setPristine(cursor.getInt(3));
        dto.setDeleted(cursor.getInt(4));
        dto.setModifyTime(cursor.getLong(5));
        dto.setCreateTime(cursor.getLong(6));
        dto.setTitle(cursor.getString(7));
        dto.setDescription(cursor.getString(8));
        dto.setPriority(cursor.getInt(9));
        dto.setProgress(cursor.getInt(10));
        dto.setTotal(cursor.getInt(11));
        dto.setDone(cursor.getInt(12));
        dto.setDoneTime(cursor.getLong(13));
        dto.setRole(cursor.getString(14));
        return dto;
    }

    @Override
    public ContentValues transform(Project dto) throws Exception {
        // LOCALID is left out, so SQLite's AUTOINCREMENT assigns it on insert and an update built
        // from these values never rewrites the key.
        ContentValues values = new ContentValues();
        values.put(ID, dto.getId());
        values.put(USERID, dto.getUserId());
        values.put(PRISTINE, dto.getPristine());
        values.put(DELETED, dto.getDeleted());
        values.put(MODIFYTIME, dto.getModifyTime());
        values.put(CREATETIME, dto.getCreateTime());
        values.put(TITLE, dto.getTitle());
        values.put(DESCRIPTION, dto.getDescription());
        values.put(PRIORITY, dto.getPriority());
        values.put(PROGRESS, dto.getProgress());
        values.put(TOTAL, dto.getTotal());
        values.put(DONE, dto.getDone());
        values.put(DONETIME, dto.getDoneTime());
        values.put(ROLE, dto.getRole());
        return values;
    }

    @Override
    public String getWhereClause(Project dto) throws Exception {
        // Matches on the local key by plain string concatenation; for example, localId 42 gives
        // local_id=42.
        return LOCALID + "=" + dto.getLocalId();
    }

    @Override
    public Project setId(Project dto, int id) throws Exception {
        // Stores the given id in localId, the field that getWhereClause and hasId read.
        dto.setLocalId(id);
        return dto;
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
    public boolean hasId(Project dto) {
        return dto.getLocalId() != null;  //根据对象的主键是否存在来标识其为新数据或旧数据
    }

}
