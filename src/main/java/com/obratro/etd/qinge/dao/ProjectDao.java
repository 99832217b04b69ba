/*
 * Binds SyncSqLiteDelegate to Project rows; the Context constructor uses the shared handle from
 * SQLiteManager and a new ProjectTransformer, while the other accepts both explicitly.
 */
package com.obratro.etd.qinge.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obratro.etd.qinge.model.Project;

public class ProjectDao extends SyncSqLiteDelegate<Project> {

    public ProjectDao(Context context) {
        super(SQLiteManager.getDataBase(context), new ProjectTransformer());
    }

    public ProjectDao(SQLiteDatabase sqLiteDatabase, IdCheckSQLiteTransformer<Project> transformer) {
        super(sqLiteDatabase, transformer);
    }

}
