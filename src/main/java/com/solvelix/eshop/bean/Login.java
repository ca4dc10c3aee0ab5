/*
 * Read-only holder of a login result: token type and access token, a list of GradeMap entries and
 * an int contribution limit. No method here assigns them.
 */
package com.solvelix.eshop.bean;

import java.util.List;

public class Login {

    private String tokenType;
    private String accessToken;
    private List<GradeMap> gradeMap;
    private int contributionLimit;

    public String getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<GradeMap> getGradeMap() {
        return gradeMap;
    }

    public int getContributionLimit() {
        return contributionLimit;
    }
}
