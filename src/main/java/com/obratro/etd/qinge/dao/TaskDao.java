/*
 * Task DAO with no queries of its own. It uses SyncSqLiteDelegate's lookups with a TaskTransformer
 * unless a caller passes another transformer.
 */
package com.obratro.etd.qinge.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obratro.etd.qinge.model.Task;

public class TaskDao extends SyncSqLiteDelegate<Task> {
    public TaskDao(Context context) {
        super(SQLiteManager.getDataBase(context), new TaskTransformer());
    }

    public TaskDao(SQLiteDatabase database, IdCheckSQLiteTransformer<Task> transformer) {
        super(database, transformer);
    }
}
