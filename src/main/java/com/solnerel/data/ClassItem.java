/*
 * Plain holder of a class title and its numeric id, with no checks on either.
 */
package com.solnerel.data;

/**
 * One class (category) of the style library. The title is read as name too; the thumbnail is
 * named by the class id.
 */
public class ClassItem {
    private String title;
    private int classId;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getName() { return title; }

    public int getClassId() { return classId; }
    public void setClassId(int classId) { this.classId = classId; }

    /**
     * Returns the id as text; for example, class 12 gives "12", so the image key always follows
     * classId.
     */
    public String getImage() { return String.valueOf(classId); }
}
