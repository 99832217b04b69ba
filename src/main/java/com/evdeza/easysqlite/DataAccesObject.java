/*
 * Generic CRUD contract for objects of type T, acting on single items or on all stored items at
 * once.
 */
package com.evdeza.easysqlite;

import java.util.Collection;

public interface DataAccesObject<T> {

    T create(T object) throws Exception;

    boolean delete(T object) throws Exception;

    int deleteAll() throws Exception;

    T read(T object) throws Exception;

    Collection<T> readAll() throws Exception;

    int update(T object) throws Exception;
}
