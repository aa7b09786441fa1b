/*
 * Plain holder for one reply. id, topicId, sectionId and userId can be set but have no getters
 * here, while the name, content, sex, grade and time are read back for display.
 */
package com.solnerel.data;

/**
 * One reply to a forum topic (ReplyLoader fills it, ReplyAdapter shows it).
 */
public class ReplyInfo {
	private int id;
	private int topicId;
	private int sectionId;
	private String userName;
	private int userId;
	private String content;
	/**
	 * Stored as the int the caller passes; nothing here limits the range.
	 */
	private int sex;
	private int grade;
	private String time;

	public void setId(int id) { this.id = id; }
	public void setTopicId(int topicId) { this.topicId = topicId; }
	public void setSectionId(int sectionId) { this.sectionId = sectionId; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public void setUserId(int userId) { this.userId = userId; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public int getSex() { return sex; }
	public void setSex(int sex) { this.sex = sex; }
	public int getGrade() { return grade; }
	public void setGrade(int grade) { this.grade = grade; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
