/*
 * Plain mutable bean whose two fields start null until set.
 */
package com.briretor.me.model.sms;

/**
 * An inbox message's sender: the phone number and the contact name it belongs to.
 */
public class SmsData {

    private String number;
    private String person;

    public SmsData() {}

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    @Override
    public String toString() {
        // Unset fields print as "null", for example SmsData{number=null, person=null} for a new
        // instance.
        return "SmsData{number=" + number + ", person=" + person + "}";
    }
}
