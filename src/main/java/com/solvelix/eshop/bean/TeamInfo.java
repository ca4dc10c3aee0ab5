/*
 * Serializable snapshot of team statistics: money totals, member counts, in and out counts and
 * amounts, the member and the direct team, and the cloud items and products attached to them.
 * Every field is a plain value set and read through accessors, with no derived values or
 * cross-field checks, so for example teamCnt and directTeamCnt are never compared with the size of
 * directTeam.
 */
package com.solvelix.eshop.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamInfo implements Serializable {

    /**
     * Money values are floats, which hold whole numbers exactly only up to 16,777,216 and cannot
     * represent most decimal fractions, such as 0.1, exactly.
     */
    private float amount;
    private int contribution;
    private int addCnt;
    private float lastMonthBonus;
    private float bonus;

    private int teamCnt;
    private int directTeamCnt;

    /**
     * Lists are stored by reference as given and the getters hand back that same list, so changes
     * made by either side are shared.
     */
    private ArrayList<TeamMember>directTeam;

    /**
     * Items of the CloudGoods inner class each keep a reference to their enclosing CloudGoods, so
     * serializing this list also writes those outer objects.
     */
    private ArrayList<CloudGoods.CloudGoodsItem>cloudList;
    private ArrayList<Goods>productList;

    private TeamMember member;

    private int teamInCount;
    private float teamInAmount;
    private int teamOutCount;
    private float teamOutAmount;

    public void setTeamInAmount(float teamInAmount) {
        this.teamInAmount = teamInAmount;
    }

    public float getLastMonthBonus() {
        return lastMonthBonus;
    }

    public void setLastMonthBonus(float lastMonthBonus) {
        this.lastMonthBonus = lastMonthBonus;
    }

    public float getBonus() {
        return bonus;
    }

    public void setBonus(float bonus) {
        this.bonus = bonus;
    }

    public int getAddCnt() {
        return addCnt;
    }

    public void setAddCnt(int addCnt) {
        this.addCnt = addCnt;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getDirectTeamCnt() {
        return directTeamCnt;
    }

    public void setDirectTeamCnt(int directTeamCnt) {
        this.directTeamCnt = directTeamCnt;
    }

    public int getTeamCnt() {
        return teamCnt;
    }

    public void setTeamCnt(int teamCnt) {
        this.teamCnt = teamCnt;
    }

    public float getTeamInAmount() {
        return teamInAmount;
    }

    /**
     * Overload of the float setter above: an int argument picks this one and is widened to float,
     * so both write the same field, and ints above 16,777,216 may round.
     */
    public void setTeamInAmount(int teamInAmount) {
        this.teamInAmount = teamInAmount;
    }

    public int getTeamInCount() {
        return teamInCount;
    }

    public void setTeamInCount(int teamInCount) {
        this.teamInCount = teamInCount;
    }

    public float getTeamOutAmount() {
        return teamOutAmount;
    }

    public void setTeamOutAmount(float teamOutAmount) {
        this.teamOutAmount = teamOutAmount;
    }

    public int getTeamOutCount() {
        return teamOutCount;
    }

    public void setTeamOutCount(int teamOutCount) {
        this.teamOutCount = teamOutCount;
    }

    public ArrayList<TeamMember> getDirectTeam() {
        return directTeam;
    }

    public void setDirectTeam(ArrayList<TeamMember> directTeam) {
        this.directTeam = directTeam;
    }

    public ArrayList<CloudGoods.CloudGoodsItem> getCloudList() {
        return cloudList;
    }

    public void setCloudList(ArrayList<CloudGoods.CloudGoodsItem> cloudList) {
        this.cloudList = cloudList;
    }

    public ArrayList<Goods> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<Goods> productList) {
        this.productList = productList;
    }

    public TeamMember getMember() {
        return member;
    }

    public void setMember(TeamMember member) {
        this.member = member;
    }

    public int getContribution() {
        return contribution;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }
}
