/*
 * Plain holder with no checks. Every setter overwrites one private field, so among aliases the
 * last one called wins.
 */
package com.solnerel.data;

/**
 * One article, upload or favourite. Values that callers set and read under different names live in
 * one field each: picUrl (also image), days (also date), ifFav (also iffav, favFlag, favState) and
 * description (also message).
 */
public class Article {
    private int id;
    private String title;
    private String picUrl;
    private String summary;
    private String days;
    private int zan;
    private int ifFav;
    /**
     * Initialised so that getDescription gives an empty string, not null, before any setMessage
     * call.
     */
    private String description = "";
    /**
     * Written under four names (state, status, mode, category); this class has no getter for it.
     */
    private int state;
    /**
     * time and vote can only be written in this class.
     */
    private String time;
    private int vote;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getImage() { return picUrl; }
    /**
     * image and picUrl are one value: after setImage, getPicUrl returns that image.
     */
    public void setImage(String image) { this.picUrl = image; }

    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }

    public String getDays() { return days; }
    public void setDays(String days) { this.days = days; }
    public void setDate(String date) { this.days = date; }

    public int getZan() { return zan; }
    public void setZan(int zan) { this.zan = zan; }

    public int getIfFav() { return ifFav; }
    public void setIfFav(int ifFav) { this.ifFav = ifFav; }
    /**
     * Four setters and two getters share ifFav; ArticleListLoadTask fills it through setIffav.
     */
    public void setIffav(int iffav) { this.ifFav = iffav; }
    public void setFavFlag(int favFlag) { this.ifFav = favFlag; }
    public int getFavState() { return ifFav; }
    public void setFavState(int favState) { this.ifFav = favState; }

    public String getDescription() { return description; }
    public void setMessage(String message) { this.description = message; }

    public void setState(int state) { this.state = state; }
    public void setStatus(int status) { this.state = status; }
    public void setMode(int mode) { this.state = mode; }
    public void setCategory(int category) { this.state = category; }

    public void setTime(String time) { this.time = time; }
    public void setVote(int vote) { this.vote = vote; }
}
