package com.solvelix.eshop.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * Local cart row, keyed by product id; amount is the stock, selectNum the quantity in the cart.
 * operate: 0 synced, 1 added locally, 2 marked for delete (hidden by Operate.notEq(2)), 3 edited locally;
 * isSync: 0 not yet accepted by the server, 1 synced.
 */
@Entity
public class CartGoods {
    @Id
    private Long id;
    private String img;
    private String title;
    private String subTitle;
    private String description;
    private String currentPrice;
    private int amount;
    private int selectNum;
    private int isSync;
    private int operate;
    private boolean isChecked;

    @Generated(hash = 1542976265)
    public CartGoods(Long id, String img, String title, String subTitle,
            String description, String currentPrice, int amount, int selectNum,
            int isSync, int operate, boolean isChecked) {
        this.id = id;
        this.img = img;
        this.title = title;
        this.subTitle = subTitle;
        this.description = description;
        this.currentPrice = currentPrice;
        this.amount = amount;
        this.selectNum = selectNum;
        this.isSync = isSync;
        this.operate = operate;
        this.isChecked = isChecked;
    }
    @Generated(hash = 801205584)
    public CartGoods() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getImg() {
        return this.img;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getSubTitle() {
        return this.subTitle;
    }
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
    public String getDescription() {
        return this.description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getCurrentPrice() {
        return this.currentPrice;
    }
    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }
    public int getAmount() {
        return this.amount;
    }
    public void setAmount(int amount) {
        this.amount = amount;
    }
    public int getSelectNum() {
        return this.selectNum;
    }
    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }
    public int getIsSync() {
        return this.isSync;
    }
    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }
    public int getOperate() {
        return this.operate;
    }
    public void setOperate(int operate) {
        this.operate = operate;
    }
    public boolean getIsChecked() {
        return this.isChecked;
    }
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
