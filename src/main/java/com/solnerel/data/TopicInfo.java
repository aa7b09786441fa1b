/*
 * Plain holder for one topic. Several setters have different names from their getters, and userId
 * can be set but not read back.
 */
package com.solnerel.data;

/**
 * One forum topic (TopLoader fills it, TopicListAdapter shows it).
 */
public class TopicInfo {
	private int tid;
	private int sid;
	private int userId;
	private String name;
	private int replyCount;
	private String title;
	private String content;
	private String img;
	private String time;
	private int clickCount;
	private int sex;
	private int grade;

	public int getTid() { return tid; }
	/**
	 * setId fills tid, which is read back through getTid.
	 */
	public void setId(int tid) { this.tid = tid; }
	public int getSid() { return sid; }
	/**
	 * setSectionId fills sid, which getSid returns.
	 */
	public void setSectionId(int sid) { this.sid = sid; }
	public void setUserId(int userId) { this.userId = userId; }
	public String getName() { return name; }
	/**
	 * setUserName fills name, which is read by getName.
	 */
	public void setUserName(String name) { this.name = name; }
	public int getReplyCount() { return replyCount; }
	public void setReplyCount(int replyCount) { this.replyCount = replyCount; }
	public String getTitle() { return title; }
	/**
	 * setTopic stores the title that getTitle returns.
	 */
	public void setTopic(String title) { this.title = title; }
	public String getContent() { return content; }
	/**
	 * setContents pairs with getContent.
	 */
	public void setContents(String content) { this.content = content; }
	public String getImg() { return img; }
	/**
	 * setPicture stores the image that getImg returns.
	 */
	public void setPicture(String img) { this.img = img; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public int getClickCount() { return clickCount; }
	public void setClickCount(int clickCount) { this.clickCount = clickCount; }
	public int getSex() { return sex; }
	public void setSex(int sex) { this.sex = sex; }
	public int getGrade() { return grade; }
	public void setGrade(int grade) { this.grade = grade; }
}
