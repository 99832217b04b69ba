/*
 * A plain data holder that adds its own fields to SyncModel; each getter returns its field and
 * each setter stores the argument as given, with no range, format or null checks.
 */
package com.obratro.etd.qinge.model;

public class Todo extends SyncModel {

    private String title;
    private String description;
    /**
     * priority starts at 0, and timeSlice, having no initializer, also starts at 0.
     */
    private int priority = 0;
    /**
     * today and deadline are kept as text and never parsed here, so any string is stored.
     */
    private String today;
    private String deadline;
    /**
     * sourceId and sourceType are two independent strings; nothing here requires both to be set
     * together.
     */
    private String sourceId;
    private String sourceType;
    private int done = 0;
    /**
     * doneTime stays null until set, and setDone does not change it.
     */
    private Long doneTime;
    private int timeSlice;
    /**
     * inputType is text that starts as "0", so comparisons against it need equals rather than ==.
     */
    private String inputType = "0";
    /**
     * times is a boxed Integer that stays null until set; unboxing getTimes() into an int while it
     * is null throws NullPointerException.
     */
    private Integer times;
    private String unit;
    private String location;
    private String role;
    private String tags;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public Long getDoneTime() {
        return doneTime;
    }

    public void setDoneTime(Long doneTime) {
        this.doneTime = doneTime;
    }

    public int getTimeSlice() {
        return timeSlice;
    }

    public void setTimeSlice(int timeSlice) {
        this.timeSlice = timeSlice;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
