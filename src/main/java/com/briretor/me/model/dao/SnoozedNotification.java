/*
 * Mutable entity bean describing a snoozed notification by key, tag, package, priority, flags,
 * count and post time, with a boxed id. BriretorDaoSession maps it to SnoozedNotificationDao. One
 * constructor only runs super(); the other copies every argument without checks.
 */
package com.briretor.me.model.dao;

import java.util.Date;

public class SnoozedNotification {

    private final String logTag = SnoozedNotification.class.getName();
    private Long id;
    private String key;
    /**
     * priority, flags and count are Integer, so each may be null, and unboxing a null one throws.
     */
    private Integer priority;
    private String tag;
    private String packageName;
    /**
     * Stores the caller's Date object, not a copy.
     */
    private Date postedAt;
    private Integer flags;
    private Integer count;

    public SnoozedNotification() {
        super();
    }

    /**
     * Argument order follows field order. Swapping priority, flags or count still compiles,
     * because all three are Integer.
     */
    public SnoozedNotification(Long id, String key, Integer priority, String tag, String packageName,
            Date postedAt, Integer flags, Integer count) {
        super();
        this.id = id;
        this.key = key;
        this.priority = priority;
        this.tag = tag;
        this.packageName = packageName;
        this.postedAt = postedAt;
        this.flags = flags;
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setPostedAt(Date postedAt) {
        this.postedAt = postedAt;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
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

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTag() {
        return tag;
    }

    public String getPackageName() {
        return packageName;
    }

    public Date getPostedAt() {
        return postedAt;
    }

    public Integer getFlags() {
        return flags;
    }

    public Integer getCount() {
        return count;
    }

}
