package com.solvelix.eshop.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * Withdrawal bank card; also the JSON of set_user_bank / get_user_bank. cid is kept as the server sends it.
 * operate: 0 synced, 1 added locally, 2 marked for delete (hidden by Operate.notEq(2)), 3 edited locally;
 * isSync: 0 not yet accepted by the server, 1 synced.
 */
@Entity
public class BankCard implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private Long id;
    private String cid;
    private String name;
    private String bankCardNumber;
    private String bankBranch;
    private int bankId;
    private String bankCardType;
    private int operate;
    private int isSync;

    @Generated(hash = -1027919881)
    public BankCard(Long id, String cid, String name, String bankCardNumber,
            String bankBranch, int bankId, String bankCardType, int operate, int isSync) {
        this.id = id;
        this.cid = cid;
        this.name = name;
        this.bankCardNumber = bankCardNumber;
        this.bankBranch = bankBranch;
        this.bankId = bankId;
        this.bankCardType = bankCardType;
        this.operate = operate;
        this.isSync = isSync;
    }
    @Generated(hash = 1516595864)
    public BankCard() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getCid() {
        return this.cid;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getBankCardNumber() {
        return this.bankCardNumber;
    }
    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }
    public String getBankBranch() {
        return this.bankBranch;
    }
    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }
    public int getBankId() {
        return this.bankId;
    }
    public void setBankId(int bankId) {
        this.bankId = bankId;
    }
    public String getBankCardType() {
        return this.bankCardType;
    }
    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }
    public int getOperate() {
        return this.operate;
    }
    public void setOperate(int operate) {
        this.operate = operate;
    }
    public int getIsSync() {
        return this.isSync;
    }
    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }
}
