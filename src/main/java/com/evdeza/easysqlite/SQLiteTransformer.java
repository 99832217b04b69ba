/*
 * Maps objects of type T to and from SQLite rows: it supplies the table name and columns,
 * ContentValues for writes, objects built from Cursor rows for reads, assigned ids, and where
 * clauses.
 */
package com.evdeza.easysqlite;

import android.content.ContentValues;
import android.database.Cursor;

public interface SQLiteTransformer<T> {

    String[] getFields() throws Exception;

    String getTableName() throws Exception;

    ContentValues transform(T object) throws Exception;

    T transform(Cursor cursor) throws Exception;

    T setId(T object, int id) throws Exception;

    String getWhereClause(T object) throws Exception;
}
