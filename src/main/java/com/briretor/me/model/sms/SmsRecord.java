/*
 * Plain bean with a no-argument constructor and one getter and setter per field, the shape a
 * reflective JSON mapper can fill. The sender's number sits in a nested SmsSender object rather
 * than in a flat string field.
 */
package com.briretor.me.model.sms;

/**
 * A hidden notification as the backend holds it: id is the hide time in epoch millis, number the
 * package, name the notification tag and sender's number the notification title.
 */
public class SmsRecord {

    private long id;
    private String number;
    private String name;
    /**
     * Stays null until setSender is called, so code reading getSender().getNumber() must allow for
     * a missing sender.
     */
    private SmsSender sender;

    public SmsRecord() {}

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SmsSender getSender() {
        return sender;
    }

    public void setSender(SmsSender sender) {
        this.sender = sender;
    }
}
