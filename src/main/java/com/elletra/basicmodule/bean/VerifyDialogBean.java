package com.elletra.basicmodule.bean;

/**
 * How often the sensitive-content dialog has shown for a comic on a date.
 */
public class VerifyDialogBean {
    private int id;
    private int count;
    private String date;

    public VerifyDialogBean(int id, int count, String date) {
        this.id = id;
        this.count = count;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    /**
     * Only the count changes. A different id or date needs a new bean.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getDate() {
        return date;
    }
}
