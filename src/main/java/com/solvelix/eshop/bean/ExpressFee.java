/*
 * Shipping-fee request holding province, city and area codes plus the ordered goods. It has
 * setters only, so nothing in this class reads the fields back.
 */
package com.solvelix.eshop.bean;

import java.util.ArrayList;

public class ExpressFee {

    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private ArrayList<NewOrder.OrderGoods> order;

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setOrder(ArrayList<NewOrder.OrderGoods> order) {
        this.order = order;
    }
}
