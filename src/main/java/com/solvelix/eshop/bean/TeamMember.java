/*
 * Serializable record of one team member: id, nickname, phone, grade id and name, a sex code, a
 * time string, city, direct team count and team amount as a string.
 */
package com.solvelix.eshop.bean;

import java.io.Serializable;

public class TeamMember implements Serializable {

    private long id;
    private String nickName;
    private String phone;
    private int gradeId;
    private String gradeName;
    private int sex;
    private String ts;
    private String city;
    private int directTeamCnt;
    private String teamAmount;

    public long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public int getGradeId() {
        return gradeId;
    }

    /**
     * gradeId and gradeName are the only mutable fields, and setting one does not update the
     * other. Callers must set both together to keep them in step.
     */
    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getSex() {
        return sex;
    }

    public String getTs() {
        return ts;
    }

    public String getCity() {
        return city;
    }

    public int getDirectTeamCnt() {
        return directTeamCnt;
    }

    public String getTeamAmount() {
        return teamAmount;
    }
}
