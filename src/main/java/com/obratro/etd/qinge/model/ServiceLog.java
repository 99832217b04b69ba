/*
 * Serializable record holding a user id, a service id, a run date as a string, a run time as a
 * long and a success value. It has a getter and setter per field and no logic.
 */
package com.obratro.etd.qinge.model;

public class ServiceLog implements java.io.Serializable {

    /**
     * Boxed, so it is null until set, unlike the primitive fields.
     */
    private Integer localId;
    private String userId;
    private String serviceId;
    private String runDate;
    private long runTime;
    /**
     * Starts at 0 and is an int, so any value can be stored, not only 0 or 1.
     */
    private int success = 0;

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

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getRunDate() {
        return runDate;
    }

    public void setRunDate(String runDate) {
        this.runDate = runDate;
    }

    public long getRunTime() {
        return runTime;
    }

    public void setRunTime(long runTime) {
        this.runTime = runTime;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
