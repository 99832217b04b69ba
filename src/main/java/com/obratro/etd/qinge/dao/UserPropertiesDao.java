/*
 * Gives UserProperties the generic SyncSqLiteDelegate storage, paired with
 * UserPropertiesTransformer, on the database from SQLiteManager or on a handle passed in.
 */
package com.obratro.etd.qinge.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obratro.etd.qinge.model.UserProperties;

public class UserPropertiesDao extends SyncSqLiteDelegate<UserProperties> {


    public UserPropertiesDao(Context context) {
        super(SQLiteManager.getDataBase(context), new UserPropertiesTransformer());
    }

    public UserPropertiesDao(SQLiteDatabase db) {
        super(db, new UserPropertiesTransformer());
    }

}
