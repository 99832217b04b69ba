/*
 * Maps ScoreDay objects to and from score_day rows; each row holds a user, a day string, a bonus
 * column and four more bonus columns. Like ProjectTransformer, it reads by cursor position and
 * writes by column name, so FIELDS, TABLE_SQL and transform(Cursor) must keep the same column
 * order.
 */
package com.obratro.etd.qinge.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obratro.etd.qinge.model.ScoreDay;

public class ScoreDayTransformer implements IdCheckSQLiteTransformer<ScoreDay>, ConstantsMapping {

    static final String TABLE_NAME = "score_day";
    /**
     * Thirteen columns: TODAY (date_string) sits at index 7 and BONUSX at index 12, matching the
     * getString and getInt calls in transform(Cursor).
     */
    public static final String[] FIELDS = new String[] {
        LOCALID, ID, USERID, PRISTINE, DELETED, MODIFYTIME, CREATETIME,
        TODAY, BONUS, BONUSA, BONUSB, BONUSC, BONUSX
    };
    /**
     * Each bonus column defaults to 0 when an insert omits it.
     */
    static final String TABLE_SQL = "CREATE TABLE " + TABLE_NAME + "("
            + LOCALID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + ID + " TEXT, "
            + USERID + " TEXT, "
            + PRISTINE + " INTEGER DEFAULT 0, "
            + DELETED + " INTEGER DEFAULT 0, "
            + MODIFYTIME + " INTEGER, "
            + CREATETIME + " INTEGER, "
            + TODAY + " TEXT, "
            + BONUS + " INTEGER DEFAULT 0, "
            + BONUSA + " INTEGER DEFAULT 0, "
            + BONUSB + " INTEGER DEFAULT 0, "
            + BONUSC + " INTEGER DEFAULT 0, "
            + BONUSX + " INTEGER DEFAULT 0" + ")";

    @Override
    public ScoreDay transform(Cursor cursor) throws Exception {
        ScoreDay dto = new ScoreDay();
        dto.setLocalId(cursor.getInt(0));
        dto.setId(cursor.getString(1));
        dto.setUserId(cursor.getString(2));
        dto.setPristine(cursor.getInt(3));
        dto.setDeleted(cursor.getInt(4));
        dto.setModifyTime(cursor.getLong(5));
        dto.setCreateTime(cursor.getLong(6));
        dto.setToday(cursor.getString(7));
        dto.setBonus(cursor.getInt(8));
        dto.setBonusA(cursor.getInt(9));
        dto.setBonusB(cursor.getInt(10));
        dto.setBonusC(cursor.getInt(11));
        dto.setBonusX(cursor.getInt(12));
        return dto;
    }

    @Override
    public ContentValues transform(ScoreDay dto) throws Exception {
        // LOCALID is omitted, so SQLite assigns the AUTOINCREMENT key and an update never
        // overwrites it.
        ContentValues values = new ContentValues();
        values.put(ID, dto.getId());
        values.put(USERID, dto.getUserId());
        values.put(PRISTINE, dto.getPristine());
        values.put(DELETED, dto.getDeleted());
        values.put(MODIFYTIME, dto.getModifyTime());
        values.put(CREATETIME, dto.getCreateTime());
        values.put(TODAY, dto.getToday());
        values.put(BONUS, dto.getBonus());
        values.put(BONUSA, dto.getBonusA());
        values.put(BONUSB, dto.getBonusB());
        values.put(BONUSC, dto.getBonusC());
        values.put(BONUSX, dto.getBonusX());
        return values;
    }

    @Override
    public String getWhereClause(ScoreDay dto) throws Exception {
        // Targets one row by its local key; for example, localId 7 gives local_id=7.
        return LOCALID + "=" + dto.getLocalId();
    }

    @Override
    public ScoreDay setId(ScoreDay dto, int id) throws Exception {
        // Writes the id into localId, which getWhereClause uses to address the row.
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
    public boolean hasId(ScoreDay dto) {
        // Reports whether localId is set; setId is what fills it.
        return dto.getLocalId() != null;
    }
}
