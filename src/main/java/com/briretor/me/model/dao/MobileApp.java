/*
 * Mutable entity for an app entry with a key, a tag, a creation time and a snooze deadline, each
 * Date paired with a Long millis value. The constructor fills the millis values from its
 * arguments. Briretor.restoreDates later rebuilds snoozeUntil from snoozeUntilMillis.
 */
package com.briretor.me.model.dao;

import java.util.Date;

public class MobileApp {

    private Long id;
    private String key;
    private String tag;
    private Date createdAt;
    private Date snoozeUntil;


    private Long createdAtMillis;
    private Long snoozeUntilMillis;


    public MobileApp() {}

    public MobileApp(Long id, String key, String tag, Date createdAt, Date snoozeUntil) {
        super();
        this.id = id;
        this.key = key;
        this.tag = tag;
        // A null createdAt becomes the current time, both here and in setCreatedAt, so
        // getCreatedAt returns non-null after either has run.
        this.createdAt = createdAt == null ? new Date(System.currentTimeMillis()) : createdAt;
        this.snoozeUntil = snoozeUntil;

        this.createdAtMillis = createdAt == null ? null : getCreatedAt().getTime();
        // For example, snoozeUntil = new Date(90000) gives 90000L; a null argument leaves null.
        this.snoozeUntilMillis = snoozeUntil == null ? null : getSnoozeUntil().getTime();

    }

    public Long getId() {
        return id;
    }

    /**
     * Only the Date changes here; snoozeUntilMillis keeps its constructor value, and
     * Briretor.restoreDates copies that value back over this field.
     */
    public void setSnoozeUntil(Date snoozeUntil) {
        this.snoozeUntil = snoozeUntil;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt == null ? new Date(System.currentTimeMillis()) : createdAt;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public Date getCreatedAt() {

        return createdAt;
    }

    public Date getSnoozeUntil() {
        return snoozeUntil;
    }


    /**
     * Null when built with the no-argument constructor or a null snoozeUntil;
     * Briretor.restoreDates rebuilds the Date from this value.
     */
    public Long getSnoozeUntilMillis() {
        return snoozeUntilMillis;
    }

}
