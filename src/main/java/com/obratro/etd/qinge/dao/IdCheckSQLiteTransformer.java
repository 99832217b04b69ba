/*
 * Extends the row transformer with a test for an existing id.
 */
package com.obratro.etd.qinge.dao;

import com.evdeza.easysqlite.SQLiteTransformer;

public interface IdCheckSQLiteTransformer<T> extends SQLiteTransformer<T> {

    boolean hasId(T dto);

}
