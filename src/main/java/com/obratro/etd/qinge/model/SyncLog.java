/*
 * Serializable record keyed by user and model name that holds a modify time and two time-and-flag
 * pairs, before and since. It has a getter and setter per field and no logic.
 */
package com.obratro.etd.qinge.model;

public class SyncLog implements java.io.Serializable {

    /**
     * Boxed, so it is null until set, unlike the other numeric fields.
     */
    private Integer localId;
    private String userId;
    private String modelName;
    private long modifyTime;
    private long beforeTime;
    /**
     * beforeMore and sinceMore start at 1 while all three times start at 0, so a new log has both
     * flags set before any time is stored.
     */
    private int beforeMore = 1;
    private long sinceTime;
    private int sinceMore = 1;

    public Integer getLocalId() {
        return localId;
    }

    public void setLocalId(Integer localId) {
        this.localId = localId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getBeforeTime() {
        return beforeTime;
    }

    public void setBeforeTime(long beforeTime) {
        this.beforeTime = beforeTime;
    }

    public int getBeforeMore() {
        return beforeMore;
    }

    public void setBeforeMore(int beforeMore) {
        this.beforeMore = beforeMore;
    }

    public long getSinceTime() {
        return sinceTime;
    }

    public void setSinceTime(long sinceTime) {
        this.sinceTime = sinceTime;
    }

    public int getSinceMore() {
        return sinceMore;
    }

    public void setSinceMore(int sinceMore) {
        this.sinceMore = sinceMore;
    }
}
