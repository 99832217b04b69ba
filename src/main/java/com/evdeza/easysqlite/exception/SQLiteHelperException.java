/*
 * Checked exception that carries only a detail message and adds no fields or behaviour.
 */
package com.evdeza.easysqlite.exception;

public class SQLiteHelperException extends Exception {

    public SQLiteHelperException(String detailMessage) {
        super(detailMessage);
    }
}
