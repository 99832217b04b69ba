/*
 * Reads and writes service_log rows through the plain SQLiteDelegate base, not the sync base that
 * ProjectDao and ScoreDayDao use. Lookups match service, user and run date with no is_deleted
 * filter, because the table has no such column. Errors are logged and swallowed.
 */
package com.obratro.etd.qinge.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.model.ServiceLog;
import com.evdeza.easysqlite.SQLiteDelegate;
import com.evdeza.easysqlite.SQLiteTransformer;

public class ServiceLogDao extends SQLiteDelegate<ServiceLog> {

    public ServiceLogDao(Context context) {
        super(SQLiteManager.getDataBase(context), new ServiceLogTransformer());
    }

    public ServiceLogDao(SQLiteDatabase sqLiteDatabase, SQLiteTransformer<ServiceLog> transformer) {
        super(sqLiteDatabase, transformer);
    }

    public ServiceLog findByServiceIdAndUserIdAndDate(String serviceId, String userId, String runDate) {
        String where = ConstantsMapping.SERVICEID + " = ? and "
                + ConstantsMapping.USERID + " = ? and "
                + ConstantsMapping.RUNDATE + " = ?";
        try {
            ServiceLog object = null;
            // At most the first matching row is read; null means either that no row matched or
            // that the query failed.
            Cursor cursor = db.query(transformer.getTableName(), transformer.getFields(), where, new String[]{serviceId, userId, runDate}, null, null, null, "0, 1");
            try {
                if (cursor.moveToFirst()) object = transformer.transform(cursor);
            } finally {
                cursor.close();
            }
            return object;
        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
        }
        return null;
    }

    public void save(ServiceLog serviceLog) {
        try {
            // A null localId means insert; otherwise the row it identifies is updated. A failure
            // is only logged, so callers cannot tell that it happened.
            if (serviceLog.getLocalId() == null) create(serviceLog);
            else update(serviceLog);
        } catch (Exception ex) {
            Log.e(Constants.TAG_DB, ex.getMessage(), ex.getCause());
        }
    }
}
