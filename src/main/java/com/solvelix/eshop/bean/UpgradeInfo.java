/*
 * Mutable carrier for upgrade data: one Upgrade record of counters and a list of GradeNeed pairs.
 * It is not Serializable, and its inner classes are non-static, so each Upgrade or GradeNeed is
 * created through an UpgradeInfo instance, as in info.new GradeNeed().
 */
package com.solvelix.eshop.bean;

import java.util.ArrayList;

public class UpgradeInfo {

    private Upgrade transfer;
    /**
     * Held as a list of gradeId and need pairs, so finding a grade means scanning it, and nothing
     * stops two entries from sharing a gradeId.
     */
    private ArrayList<GradeNeed> upgradeMap;

    public Upgrade getTransfer() {
        return transfer;
    }

    public void setTransfer(Upgrade transfer) {
        this.transfer = transfer;
    }

    public ArrayList<GradeNeed> getUpgradeMap() {
        return upgradeMap;
    }

    public void setUpgradeMap(ArrayList<GradeNeed> upgradeMap) {
        this.upgradeMap = upgradeMap;
    }

    /**
     * Five independent int counters with no method relating them; for instance canTransfer is not
     * checked against total, and each defaults to 0 until set.
     */
    public class Upgrade {
        private int total;
        private int canTransfer;
        private int lastMonthTransferCnt;
        private int upgradeCnt;
        private int upgradeCanUsing;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getCanTransfer() {
            return canTransfer;
        }

        public void setCanTransfer(int canTransfer) {
            this.canTransfer = canTransfer;
        }

        public int getLastMonthTransferCnt() {
            return lastMonthTransferCnt;
        }

        public void setLastMonthTransferCnt(int lastMonthTransferCnt) {
            this.lastMonthTransferCnt = lastMonthTransferCnt;
        }

        public int getUpgradeCnt() {
            return upgradeCnt;
        }

        public void setUpgradeCnt(int upgradeCnt) {
            this.upgradeCnt = upgradeCnt;
        }

        public int getUpgradeCanUsing() {
            return upgradeCanUsing;
        }

        public void setUpgradeCanUsing(int upgradeCanUsing) {
            this.upgradeCanUsing = upgradeCanUsing;
        }
    }

    public class GradeNeed {
        private int gradeId;
        private int need;

        public int getGradeId() {
            return gradeId;
        }

        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }

        public int getNeed() {
            return need;
        }

        public void setNeed(int need) {
            this.need = need;
        }
    }
}
