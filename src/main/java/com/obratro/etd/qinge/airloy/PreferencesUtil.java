package com.obratro.etd.qinge.airloy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreferences 工具类
 */
public class PreferencesUtil {

    private Airloy airloy;

    private String fileName;

    public PreferencesUtil(Airloy airloy) {
        this.airloy = airloy;
        // The file name is read once here. Later changes to the config do not redirect this
        // instance.
        fileName = airloy.config.PREFERENCES_FILE;
    }

    /**
     * 向本地配置文件写入Int
     *
     * @param k 键
     * @param v 值
     */
    public void write(String k, int v) {

        // MODE_PRIVATE keeps the file readable only by this app. The SharedPreferences instance is
        // fetched again on every call.
        SharedPreferences preference = airloy.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(k, v);
        // commit writes to disk synchronously and blocks the caller. Its boolean result is not
        // checked.
        editor.commit();
    }

    /**
     * 向本地配置文件写入Long
     *
     * @param k 键
     * @param v 值
     */
    public void write(String k, long v) {

        SharedPreferences preference = airloy.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong(k, v);
        editor.commit();
    }

    /**
     * 向本地配置文件写入Boolean
     *
     * @param k 键
     * @param v 值
     */
    public void write(String k, boolean v) {

        SharedPreferences preference = airloy.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(k, v);
        editor.commit();
    }


    /**
     * 向本地配置文件写入String
     *
     * @param k 键
     * @param v 值
     */
    public void write(String k, String v) {

        SharedPreferences preference = airloy.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(k, v);
        editor.commit();
    }


    /**
     * 向本地配置文件读出Int
     *
     * @param k 键
     * @return 值 （无默认值）
     */
    public int readInt(String k) {

        SharedPreferences preference = airloy.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A missing key returns 0, which cannot be told apart from a stored 0. Use readInt(k,
        // defv) when that difference matters.
        return preference.getInt(k, 0);
    }


    /**
     * 向本地配置文件读出Long
     *
     * @param k 键
     * @return 值 （无默认值）
     */
    public long readLong(String k) {

        SharedPreferences preference = airloy.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // This also returns 0 for a missing key.
        return preference.getLong(k, 0);
    }

    /**
     * 向本地配置文件读出Int
     *
     * @param k 键
     * @param defv 默认值
     * @return 值
     */
    public int readInt(String k, int defv) {

        SharedPreferences preference = airloy.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Reading a key stored under a different type throws ClassCastException rather than
        // returning defv.
        return preference.getInt(k, defv);
    }

    /**
     * 向本地配置文件读出Boolean
     *
     * @param k 键
     * @return 值 （false）
     */
    public boolean readBoolean(String k) {

        SharedPreferences preference = airloy.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preference.getBoolean(k, false);
    }

    /**
     * 向本地配置文件读出Boolean
     *
     * @param k         键
     * @param defBool 默认值
     * @return 值 （defBool）
     */
    public boolean readBoolean(String k, boolean defBool) {

        SharedPreferences preference = airloy.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preference.getBoolean(k, defBool);
    }

    /**
     * 向本地配置文件读出String
     *
     * @param k 键
     * @return 值 （无默认值）
     */
    public String readString(String k) {

        SharedPreferences preference = airloy.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return preference.getString(k, null);
    }

    /**
     * 向本地配置文件读出String
     *
     * @param k 键
     * @param defV 默认值
     * @return 值
     */
    public String readString(String k, String defV) {

        SharedPreferences preference = airloy.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preference.getString(k, defV);
    }
}
