/*
 * Holds one sync check as plain state: an entity name, a modify time, a since mark and an update
 * count, each read and written by its own getter and setter. No method checks or derives a value.
 */
package com.obratro.etd.qinge.domain;

public class SyncCheckVo {
    private String entity;
    private long   modifyTime;
    /**
     * Starts at zero, as does updates; the setters accept any value, negatives included.
     */
    private long   since = 0;
    private int    updates = 0;


    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getSince() {
        return since;
    }

    public void setSince(long since) {
        this.since = since;
    }

    public int getUpdates() {
        return updates;
    }

    public void setUpdates(int updates) {
        this.updates = updates;
    }
}
