/*
 * Opens a named, versioned SQLite database and builds its schema from SQL statements held in a
 * Builder. Config, reached through beginConfig(), writes the upgrade callback and the foreign-key
 * switch into that same Builder. endConfig() then returns to the Builder for tables(),
 * tableNames() and build(). The helper keeps the Builder itself, not a copy, so calls on it after
 * build() still change what later opens use.
 */
package com.evdeza.easysqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens one database file, creating its tables from the given statements on first open.
 * Built through builder(): beginConfig() ... endConfig().tables(..).tableNames(..).build(..).
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    public interface OnUpgradeCallback {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final Builder builder;

    private SQLiteHelper(Context context, String name, int version, Builder builder) {
        super(context, name, null, version);
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Runs before onCreate and onUpgrade each time the database opens, so the setting also
        // applies while the schema is created; foreignKey is false unless Config set it.
        db.setForeignKeyConstraintsEnabled(builder.foreignKey);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements run in array order; with the default empty array no table is created, and a
        // null array fails here.
        for (String sql : builder.tables) {
            db.execSQL(sql);
        }
    }

    /**
     * Hands the upgrade to the callback; without one, drops the named tables and creates them anew.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (builder.onUpgradeCallback != null) {
            builder.onUpgradeCallback.onUpgrade(db, oldVersion, newVersion);
        } else {
            // Only tables listed in tableNames are dropped. A table made by the tables statements
            // but not listed here still exists, so its CREATE TABLE fails in onCreate unless it
            // uses IF NOT EXISTS. All rows are lost on this path.
            for (String table : builder.tableNames) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            onCreate(db);
        }
    }

    public static class Builder {
        private String[] tables = new String[0];
        private String[] tableNames = new String[0];
        private OnUpgradeCallback onUpgradeCallback;
        private boolean foreignKey;

        public Config beginConfig() {
            return new Config(this);
        }

        public Builder tables(String[] tables) {
            this.tables = tables;
            return this;
        }

        public Builder tableNames(String[] tableNames) {
            this.tableNames = tableNames;
            return this;
        }

        public SQLiteHelper build(Context context, String name, int version) {
            return new SQLiteHelper(context, name, version, this);
        }
    }

    public static class Config {
        private final Builder builder;

        private Config(Builder builder) {
            this.builder = builder;
        }

        public Config onUpgradeCallback(OnUpgradeCallback callback) {
            builder.onUpgradeCallback = callback;
            return this;
        }

        public Config foreignKey(boolean enabled) {
            builder.foreignKey = enabled;
            return this;
        }

        public Builder endConfig() {
            return builder;
        }
    }
}
