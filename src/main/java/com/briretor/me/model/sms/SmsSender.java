/*
 * Bean holding one number, used as SmsRecord's nested sender object; the number is null until set.
 */
package com.briretor.me.model.sms;

public class SmsSender {

    private String number;

    public SmsSender() {}

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
