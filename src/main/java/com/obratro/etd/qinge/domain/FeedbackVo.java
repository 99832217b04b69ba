/*
 * Plain holder of one feedback record, with a getter and setter per field and no checks.
 */
package com.obratro.etd.qinge.domain;

import java.util.Date;

/**
 * One feedback record as the server returns it; reply is empty until answered.
 */
public class FeedbackVo {

    private String id;
    private String from;
    private String content;
    private String reply;
    /**
     * Starts null until set; FeedbackListAdapter shows an empty time for a null value rather than
     * formatting it.
     */
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * The Date is stored as given, so a caller that changes it afterwards changes this record too.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
