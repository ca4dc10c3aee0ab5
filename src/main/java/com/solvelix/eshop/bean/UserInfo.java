/*
 * Read-only user profile: nickname, phone, sex and grade codes, an id card number with an int
 * status, two counts and a team out amount kept as a string.
 */
package com.solvelix.eshop.bean;

public class UserInfo {

    private String nickName;
    private String phone;
    private int sex;
    private int gradeId;
    /**
     * idcard is a String, so leading zeros and any trailing letter survive; its state is tracked
     * separately in idstatus.
     */
    private String idcard;
    private int idstatus;
    private int addCnt;
    private int teamCnt;
    private String teamOutAmount;

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public int getGradeId() {
        return gradeId;
    }

    public String getIdcard() {
        return idcard;
    }

    public int getIdstatus() {
        return idstatus;
    }

    public int getAddCnt() {
        return addCnt;
    }

    public int getTeamCnt() {
        return teamCnt;
    }

    public String getTeamOutAmount() {
        return teamOutAmount;
    }
}
