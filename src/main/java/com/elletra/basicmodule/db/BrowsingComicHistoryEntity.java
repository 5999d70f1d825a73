/*
 * Row object for the browsing-history table. The DAO reads and writes its six fields by column
 * position. A null id marks a record not yet stored: insert assigns the key and writes it back
 * through setId. The five-argument constructor builds such a new record for a comic.
 */
package com.elletra.basicmodule.db;

/**
 * A comic the user opened: one row per comic (comidId is unique, so saving it again replaces the row).
 */
public class BrowsingComicHistoryEntity {
    private Long id;
    private int comidId;
    private String title;
    private String thumb;
    private int type;
    private long times;

    public BrowsingComicHistoryEntity(Long id, int comidId, String title, String thumb, int type, long times) {
        this.id = id;
        this.comidId = comidId;
        this.title = title;
        this.thumb = thumb;
        this.type = type;
        this.times = times;
    }

    /**
     * Passes a null id, so on insert SQLite chooses the key.
     */
    public BrowsingComicHistoryEntity(int comidId, String title, String thumb, int type, long times) {
        this(null, comidId, title, thumb, type, times);
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getComidId() { return comidId; }
    public void setComidId(int comidId) { this.comidId = comidId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getTimes() { return times; }
    public void setTimes(long times) { this.times = times; }
}
