/*
 * Plain holder for one IMPORTANT_APPS row, read and written by ImportantAppsDao through its
 * getters, setters and two-argument constructor.
 */
package com.briretor.me.model.dao;

/**
 * Id and name pair; both may be null, and the no-argument constructor leaves them so.
 */
public class ImportantApp {

    private Long id;
    private String name;

    public ImportantApp() {}

    public ImportantApp(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {

        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
