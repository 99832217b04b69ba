/*
 * Adds a task's own fields to SyncModel's sync fields, with a getter and setter for each and no
 * logic.
 */
package com.obratro.etd.qinge.model;

public class Task extends SyncModel {

    private String projectId;
    private String parentId;
    private String title;
    private String description;
    /**
     * sequence, arranged and done start at 0 and accept any int; no setter limits them.
     */
    private int sequence = 0;
    private int arranged = 0;
    private String todoId;
    private int done = 0;
    /**
     * Boxed so it can be null, and it stays null until set; done and doneTime are not kept in step
     * here.
     */
    private Long doneTime;
    /**
     * All tags sit in one string; nothing here splits or checks it.
     */
    private String tags;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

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

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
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

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
