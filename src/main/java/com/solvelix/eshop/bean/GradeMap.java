package com.solvelix.eshop.bean;

/**
 * One member grade of the list sent at login. power is a bit set: 1 = may buy, 4 = certificate
 * and upgrade.
 */
public class GradeMap {
    private int id;
    private String name;
    private int power;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPower() {
        return power;
    }
}
