/*
 * Plain holder pairing a record id with a modify time stored as a long, with no logic.
 */
package com.obratro.etd.qinge.domain;

public class SyncUpdatedVo {

    private String id;
    private long modifyTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
