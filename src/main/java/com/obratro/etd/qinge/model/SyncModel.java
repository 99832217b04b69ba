/*
 * Base class whose fields and accessors Project, Target and Task inherit; it has no logic beyond
 * its getters and setters.
 */
package com.obratro.etd.qinge.model;

import java.io.Serializable;

/**
 * Fields every synced table carries: the local key, the server id, the owner and the sync state.
 */
public class SyncModel implements Serializable {

    /**
     * localId is boxed, so it is null until set; id is a separate string field, so a record can
     * hold either one without the other.
     */
    private Integer localId;
    private String id;
    private String userId;
    /**
     * pristine and deleted are ints starting at 0; no setter limits them to 0 or 1.
     */
    private int pristine = 0;
    private int deleted = 0;
    private long modifyTime;
    /**
     * Both times are primitive longs starting at 0; no unit is fixed here.
     */
    private long createTime;

    public Integer getLocalId() {
        return localId;
    }

    public void setLocalId(Integer localId) {
        this.localId = localId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPristine() {
        return pristine;
    }

    public void setPristine(int pristine) {
        this.pristine = pristine;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
