package com.obratro.etd.qinge.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obratro.etd.qinge.model.UserProperties;

public class UserPropertiesTransformer implements IdCheckSQLiteTransformer<UserProperties>, ConstantsMapping {
    /**
     * Thirty-three entries, where each position is the index transform(Cursor) reads. For example,
     * UID is 7, MAINDEVICE is 27 and LIMITGROUP is 32. Inserting a column in the middle shifts
     * every later index.
     */
    public final static String[] FIELDS = {LOCALID, ID, USERID, PRISTINE, DELETED, MODIFYTIME, CREATETIME,
            UID, NAME, SEX, BIRTHDAY, EMAIL, MOBILE, STAGE, TIMEZONE, WEEKSTART,
            BONUSINCOME, BONUSBALANCE, GAMBLE, LEVEL,
            TITLE, LOCATION, SIGNATURE,
            FOLLOWS, FANS, GROUPS, SHARES,
            MAINDEVICE,
            LIMITTARGET, LIMITPROJECT, LIMITSHARE, LIMITFRIEND, LIMITGROUP
    };
    final static String TABLE_NAME = "user_properties";
    /**
     * Defaults are sex '2', stage '1', weekstart 1 and limit target 1, with 0 for timezone, the
     * bonus and social counters and the other limits. They apply only to inserts that leave a
     * column out.
     */
    final static String TABLE_SQL = "CREATE TABLE " + TABLE_NAME + "(" +
            LOCALID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ID + " TEXT, " +
            USERID + " TEXT, " +
            PRISTINE + " INTEGER DEFAULT 0, " +
            DELETED + " INTEGER DEFAULT 0, " +
            MODIFYTIME + " INTEGER, " +
            CREATETIME + " INTEGER, " +

            UID + " INTEGER DEFAULT 0, " +
            NAME + " TEXT, " +
            SEX + " TEXT DEFAULT '2', " +
            BIRTHDAY + " TEXT, " +
            EMAIL + " TEXT, " +
            MOBILE + " TEXT, " +

            STAGE + " TEXT DEFAULT '1', " +
            TIMEZONE + " INTEGER DEFAULT 0, " +
            WEEKSTART + " INTEGER DEFAULT 1, " +

            BONUSINCOME + " INTEGER DEFAULT 0, " +
            BONUSBALANCE + " INTEGER DEFAULT 0, " +
            GAMBLE + " INTEGER DEFAULT 0, " +
            LEVEL + " INTEGER DEFAULT 0, " +

            TITLE + " TEXT, " +
            LOCATION + " TEXT, " +
            SIGNATURE + " TEXT, " +

            FOLLOWS + " INTEGER DEFAULT 0, " +
            FANS + " INTEGER DEFAULT 0, " +
            GROUPS + " INTEGER DEFAULT 0, " +
            SHARES + " INTEGER DEFAULT 0, " +

            MAINDEVICE + " TEXT, " +

            LIMITTARGET + " INTEGER DEFAULT 1, " +
            LIMITPROJECT + " INTEGER DEFAULT 0, "+
            LIMITSHARE + " INTEGER DEFAULT 0, "+
            LIMITFRIEND + " INTEGER DEFAULT 0, "+
            LIMITGROUP + " INTEGER DEFAULT 0"+
            ")";

    @Override
    public UserProperties transform(Cursor cursor) throws Exception {
        UserProperties user = new UserProperties();
        // Positional reads must follow FIELDS. A projection in another order would fill the wrong
        // setters, and where the stored types convert, no error would be raised.
        user.setLocalId(cursor.getInt(0));
        user.setId(cursor.getString(1));
        user.setUserId(cursor.getString(2));
        user.setPristine(cursor.getInt(3));
        user.setDeleted(cursor.getInt(4));
        user.setModifyTime(cursor.getLong(5));
        user.setCreateTime(cursor.getLong(6));

        user.setUid(cursor.getInt(7));
        user.setName(cursor.getString(8));
        user.setSex(cursor.getString(9));
        user.setBirthday(cursor.getString(10));
        user.setEmail(cursor.getString(11));
        user.setMobile(cursor.getString(12));

        user.setStage(cursor.getString(13));
        user.setTimezone(cursor.getInt(14));
        user.setWeekstart(cursor.getInt(15));

        user.setBonusIncome(cursor.getInt(16));
        user.setBonusBalance(cursor.getInt(17));
        user.setGamble(cursor.getInt(18));
        user.setLevel(cursor.getInt(19));

        user.setTitle(cursor.getString(20));
        user.setLocation(cursor.getString(21));
        user.setSignature(cursor.getString(22));
        // Indexes 23 to 26 are the four social counters, placed after the title, location and
        // signature text block.
        user.setFollows(cursor.getInt(23));
        user.setFans(cursor.getInt(24));
        user.setGroups(cursor.getInt(25));
        user.setShares(cursor.getInt(26));

        user.setMainDevice(cursor.getString(27));

        // Indexes 28 to 32 are the five limit columns, the last entries of FIELDS.
        user.setLimitTarget(cursor.getInt(28));
        user.setLimitProject(cursor.getInt(29));
        user.setLimitShare(cursor.getInt(30));
        user.setLimitFriend(cursor.getInt(31));
        user.setLimitGroup(cursor.getInt(32));

        return user;
    }

    @Override
    public ContentValues transform(UserProperties user) throws Exception {
        ContentValues cv = new ContentValues();
        // Keys are literal column names that must stay equal to the ConstantsMapping values used
        // in FIELDS and TABLE_SQL, or SQLite will reject the write for an unknown column.
        cv.put("id", user.getId());
        cv.put("user_id", user.getUserId());
        cv.put("pristine", user.getPristine());
        cv.put("is_deleted", user.getDeleted());
        cv.put("modify_time", user.getModifyTime());
        cv.put("create_time", user.getCreateTime());

        cv.put("uid", user.getUid());
        cv.put("name", user.getName());
        cv.put("sex", user.getSex());
        cv.put("birthday", user.getBirthday());
        cv.put("email", user.getEmail());
        cv.put("mobile", user.getMobile());

        cv.put("stage", user.getStage());
        cv.put("timezone", user.getTimezone());
        cv.put("weekstart", user.getWeekstart());

        cv.put("bonus_income", user.getBonusIncome());
        cv.put("bonus_balance", user.getBonusBalance());
        cv.put("gamble", user.getGamble());
        cv.put("level", user.getLevel());

        cv.put("title", user.getTitle());
        cv.put("location", user.getLocation());
        cv.put("signature", user.getSignature());

        cv.put("follows", user.getFollows());
        cv.put("fans", user.getFans());
        cv.put("groups", user.getGroups());
        cv.put("shares", user.getShares());

        cv.put("main_device", user.getMainDevice());

        // Every one of the 32 non-key columns is put, so the table defaults never take effect for
        // rows written from these values.
        cv.put("limit_target", user.getLimitTarget());
        cv.put("limit_project", user.getLimitProject());
        cv.put("limit_share", user.getLimitShare());
        cv.put("limit_friend", user.getLimitFriend());
        cv.put("limit_group", user.getLimitGroup());


        return cv;
    }

    @Override
    public String getWhereClause(UserProperties user) throws Exception {
        // Matches by local id only. For example, local id 4 gives the local id column name
        // followed by "=4".
        return LOCALID + "=" + user.getLocalId();
    }

    @Override
    public UserProperties setId(UserProperties user, int i) throws Exception {
        // Stores the key in localId and leaves the server id unchanged.
        user.setLocalId(i);
        return user;
    }

    @Override
    public boolean hasId(UserProperties dto) {
        // Returns true once a local id is present, whether read from the table or set through
        // setId.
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
