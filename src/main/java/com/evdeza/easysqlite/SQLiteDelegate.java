/*
 * Gives create, read, read-all, update and delete over one SQLite table for objects of type T.
 * Each method makes one call on the database. It first asks the transformer for the table name
 * and, as the call needs, the row values, the column list, the where clause or the object built
 * from a cursor row. The where clause always goes with a null argument array, so it must carry its
 * own values inline.
 */
package com.evdeza.easysqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.LinkedList;

/**
 * DataAccesObject over one table: the transformer maps objects to rows and names the row of an object.
 */
public class SQLiteDelegate<T> implements DataAccesObject<T> {

    protected SQLiteDatabase db;
    protected SQLiteTransformer<T> transformer;

    public SQLiteDelegate(SQLiteDatabase db, SQLiteTransformer<T> transformer) {
        this.db = db;
        this.transformer = transformer;
    }

    @Override
    public T create(T object) throws Exception {
        // insertOrThrow throws on a failed insert instead of returning -1. The long row id is
        // narrowed to int before it reaches setId, and the caller gets whatever setId returns.
        long id = db.insertOrThrow(transformer.getTableName(), null, transformer.transform(object));
        return transformer.setId(object, (int) id);
    }

    @Override
    public boolean delete(T object) throws Exception {
        return db.delete(transformer.getTableName(), transformer.getWhereClause(object), null) > 0;
    }

    @Override
    public int deleteAll() throws Exception {
        // A where clause of "1" matches every row, so the count returned is the number of rows
        // removed.
        return db.delete(transformer.getTableName(), "1", null);
    }

    @Override
    public T read(T object) throws Exception {
        Cursor c = db.query(transformer.getTableName(), transformer.getFields(), transformer.getWhereClause(object), null, null, null, null);
        try {
            return c.moveToFirst() ? transformer.transform(c) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public Collection<T> readAll() throws Exception {
        Cursor c = db.query(transformer.getTableName(), transformer.getFields(), null, null, null, null, null);
        Collection<T> objects = new LinkedList<>();
        try {
            while (c.moveToNext()) {
                objects.add(transformer.transform(c));
            }
        } finally {
            c.close();
        }
        return objects;
    }

    @Override
    public int update(T object) throws Exception {
        return db.update(transformer.getTableName(), transformer.transform(object), transformer.getWhereClause(object), null);
    }
}
