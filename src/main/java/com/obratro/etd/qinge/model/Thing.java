/*
 * A plain data holder that adds its own fields to SyncModel; each setter stores its argument as
 * given and each getter returns it, with no checks, so null is accepted for every object field and
 * any number for the int ones.
 */
package com.obratro.etd.qinge.model;

public class Thing extends SyncModel {

    private String title;
    private String description;
    private String catalog;
    /**
     * arranged and done are ints that start at 0 until a setter changes them.
     */
    private int arranged = 0;
    private String todoId;
    private int done = 0;
    /**
     * doneTime is a boxed Long and so stays null until set; setDone leaves it as it is, so the two
     * are set separately.
     */
    private Long doneTime;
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

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public int getArranged() {
        return arranged;
    }

    public void setArranged(int arranged) {
        this.arranged = arranged;
    }

    public String getTodoId() {
        return todoId;
    }

    public void setTodoId(String todoId) {
        this.todoId = todoId;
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

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
