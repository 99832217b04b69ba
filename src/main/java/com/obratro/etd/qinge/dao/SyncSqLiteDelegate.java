/*
 * Base for DAOs whose rows carry both a numeric local_id key and a text id column. It adds lookup
 * by the text id, and insert-or-update by local id through IdCheckSQLiteTransformer.hasId. It also
 * adds a query for a user's rows with pristine 0. All reads use the transformer's FIELDS, so its
 * positional transform lines up. findById, save and queryModified log exceptions and return null,
 * nothing or an empty list, while readById lets them reach the caller.
 */
package com.obratro.etd.qinge.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evdeza.easysqlite.SQLiteDelegate;
import com.obratro.etd.qinge.Constants;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class SyncSqLiteDelegate<T> extends SQLiteDelegate<T> {
    /**
     * Hides the superclass transformer field with the narrower type so hasId is callable; the
     * constructor sets both fields to the same object.
     */
    protected IdCheckSQLiteTransformer<T> transformer;

    public SyncSqLiteDelegate(SQLiteDatabase database, IdCheckSQLiteTransformer<T> transformer) {
        super(database, transformer);
        this.transformer = transformer;
    }

    public T findById(String id) {
        T object = null;
        // A null id returns null without querying.
        if(id != null) {
            String selection = "id = ?";
            try {
                Cursor c = db.query(transformer.getTableName(), transformer.getFields(), selection, new String[]{id}, null, null, null, "0, 1");
                try {
                    if (c.moveToFirst()) {
                        object = transformer.transform(c);
                    }
                } finally {
                    c.close();
                }
            } catch (Exception ex) {
                Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
            }
        }
        return object;
    }

    public synchronized T readById(String id) throws Exception {
        String selection = "id = ?";
        // Unlike findById there is no limit, but only the first row is converted; this method is
        // synchronized on the DAO instance.
        Cursor c = db.query(transformer.getTableName(), transformer.getFields(), selection, new String[]{String.valueOf(id)}, null, null, null);
        T object = null;
        try {
            if (c.moveToFirst()) {
                object = transformer.transform(c);
            }
        } finally {
            c.close();
        }
        return object;
    }

    public void save(T dto) {
        try {
            // true means the row already exists locally, so it is updated; otherwise it is
            // created.
            if (transformer.hasId(dto)) {
                update(dto);
            } else {
                create(dto);
            }
        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
        }
    }

    public SQLiteDatabase getDB() {
        return db;
    }

    /**
     * Synchronized on the DAO instance, like readById.
     */
    protected synchronized LinkedList<T> getAllCursor(Cursor cursor) throws Exception {
        LinkedList<T> objects = new LinkedList<>();
        // An empty cursor yields an empty list. The cursor is closed once read.
        try {
            if (cursor.moveToFirst()) {
                do {
                    objects.add(transformer.transform(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return objects;
    }

    public List<T> queryModified(String userId, int count) {
        String selection = "user_id = ? and pristine = 0 ";
        try {
            // A count of 20 builds limit "0, 20", the first 20 rows with pristine 0 for that user.
            // The fallback is Collections.emptyList(), which is immutable, whereas success returns
            // a mutable LinkedList.
            Cursor c = db.query(transformer.getTableName(), transformer.getFields(),
                    selection, new String[]{userId}, null, null, null, "0, " + String.valueOf(count));
            return getAllCursor(c);
        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
            return Collections.emptyList();
        }
    }
}
