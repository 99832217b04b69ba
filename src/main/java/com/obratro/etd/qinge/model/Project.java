/*
 * Adds a project's own fields to the sync fields of SyncModel, with a getter and setter for each
 * and no logic.
 */
package com.obratro.etd.qinge.model;

public class Project extends SyncModel {

    private String title;
    private String description;
    /**
     * priority, progress, total and done are plain ints starting at 0; no setter checks them
     * against each other, so done may exceed total.
     */
    private int priority;
    private int progress;
    private int total;
    private int done;
    /**
     * Boxed so it can be null, and it stays null until set.
     */
    private Long doneTime;
    /**
     * role is a free string; no values are checked here.
     */
    private String role;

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

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
