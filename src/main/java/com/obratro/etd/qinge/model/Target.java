/*
 * Adds a target's own fields to SyncModel's sync fields, each with a getter and setter, and no
 * logic or checks between fields.
 */
package com.obratro.etd.qinge.model;

public class Target extends SyncModel {

    private String title;
    private String description;
    /**
     * The explicit zero defaults here and below match what an int gets anyway; only active departs
     * from them.
     */
    private int priority = 0;
    /**
     * Dates are held as plain strings and never parsed here, so their format is whatever callers
     * store.
     */
    private String dateStart;
    private String dateEnd;
    /**
     * type, frequency and unit are free strings; nothing here limits them to a set of values.
     */
    private String type;
    private String frequency;
    /**
     * times has no initializer and so starts at 0, like the other counts.
     */
    private int times;
    private String unit;
    /**
     * catalog is a free string; nothing here checks it against a known list.
     */
    private String catalog;
    private String role;
    private int progress = 0;
    private int total = 0;
    /**
     * The round dates form a second start and end pair beside dateStart and dateEnd, stored in the
     * same unparsed way.
     */
    private String roundDateStart;
    private String roundDateEnd;
    private int roundProgress = 0;
    private int roundTotal = 0;
    /**
     * The only field that starts at 1, so a new target has active set to 1 before any setter runs.
     */
    private int active = 1;
    private int done = 0;
    /**
     * Boxed so it can be null, and it stays null until set.
     */
    private Long doneTime;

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

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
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

    public String getRoundDateStart() {
        return roundDateStart;
    }

    public void setRoundDateStart(String roundDateStart) {
        this.roundDateStart = roundDateStart;
    }

    public String getRoundDateEnd() {
        return roundDateEnd;
    }

    public void setRoundDateEnd(String roundDateEnd) {
        this.roundDateEnd = roundDateEnd;
    }

    public int getRoundProgress() {
        return roundProgress;
    }

    /**
     * No check ties roundProgress to roundTotal or progress to total, so progress above its total
     * can be stored.
     */
    public void setRoundProgress(int roundProgress) {
        this.roundProgress = roundProgress;
    }

    public int getRoundTotal() {
        return roundTotal;
    }

    public void setRoundTotal(int roundTotal) {
        this.roundTotal = roundTotal;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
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
}
