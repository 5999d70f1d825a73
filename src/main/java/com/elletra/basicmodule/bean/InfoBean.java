/*
 * Immutable pair of an id and a title, set only by the constructor and read through getters.
 */
package com.elletra.basicmodule.bean;

/**
 * A search history entry.
 */
public class InfoBean {
    private int id;
    private String title;

    public InfoBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
