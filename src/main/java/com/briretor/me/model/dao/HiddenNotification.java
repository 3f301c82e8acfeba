/*
 * Mutable greenDAO entity bean for a hidden notification: title, text, sender, package name, a
 * count and a timestamp, keyed by a boxed id. BriretorDaoSession maps it to HiddenNotificationDao.
 * Every field is an object type, so any of them can be null.
 */
package com.briretor.me.model.dao;

import java.util.Date;

public class HiddenNotification {

    private Long id;
    private String title;
    /**
     * Integer rather than int, so an unset count reads as null, and unboxing it then throws.
     */
    private Integer count;
    private String packageName;
    private String text;
    private String sender;
    /**
     * The constructor and setter store the given Date object itself, so later changes to that Date
     * show through here.
     */
    private Date timestamp;

    public HiddenNotification() {
    }

    public HiddenNotification(Long id, String title, Integer count, String packageName, String text,
            String sender, Date timestamp) {
        super();
        this.id = id;
        this.title = title;
        this.count = count;
        this.packageName = packageName;
        this.text = text;
        this.sender = sender;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getCount() {
        return count;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getText() {
        return text;
    }

    public String getSender() {
        return sender;
    }

    public Date getTimestamp() {
        return timestamp;
    }

}
