/*
 * Plain holder of a section's id, title, profile text, topic count and picture. Each accessor
 * reads or writes its field unchanged, with no checks, and unset fields keep Java's zero and null.
 */
package com.solnerel.data;

/**
 * One forum section (ForumFetcher fills it, ForumAdapter shows it).
 */
public class ForumInfo {
	private int id;
	private String title;
	private String profile;
	private int topicCount;
	private String picture;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getProfile() { return profile; }
	public void setProfile(String profile) { this.profile = profile; }
	public int getTopicCount() { return topicCount; }
	public void setTopicCount(int topicCount) { this.topicCount = topicCount; }
	public String getPicture() { return picture; }
	public void setPicture(String picture) { this.picture = picture; }
}
