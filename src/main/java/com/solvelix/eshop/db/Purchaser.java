package com.solvelix.eshop.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;

/**
 * Delivery address; also the JSON of set_address / get_address (field names = JSON keys).
 * operate: 0 synced, 1 added locally, 2 marked for delete (hidden by Operate.notEq(2)), 3 edited locally;
 * isSync: 0 not yet accepted by the server, 1 synced.
 */
@Entity
public class Purchaser implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private Long id;
    private String name;
    private String phone;
    private String addrDetail;
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String area;
    private String areaCode;
    private int operate;
    private int isSync;
    // Freight quoted for this address by get_freight; not stored.
    @Transient
    private String freight;
    @Transient
    private String freightTempleteId;

    @Generated(hash = -2012385162)
    public Purchaser(Long id, String name, String phone, String addrDetail,
            String province, String provinceCode, String city, String cityCode,
            String area, String areaCode, int operate, int isSync) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.addrDetail = addrDetail;
        this.province = province;
        this.provinceCode = provinceCode;
        this.city = city;
        this.cityCode = cityCode;
        this.area = area;
        this.areaCode = areaCode;
        this.operate = operate;
        this.isSync = isSync;
    }
    @Generated(hash = -248859829)
    public Purchaser() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPhone() {
        return this.phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getAddrDetail() {
        return this.addrDetail;
    }
    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }
    public String getProvince() {
        return this.province;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    public String getProvinceCode() {
        return this.provinceCode;
    }
    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
    public String getCity() {
        return this.city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getCityCode() {
        return this.cityCode;
    }
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    public String getArea() {
        return this.area;
    }
    public void setArea(String area) {
        this.area = area;
    }
    public String getAreaCode() {
        return this.areaCode;
    }
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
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
    public String getFreight() {
        return freight;
    }
    public void setFreight(String freight) {
        this.freight = freight;
    }
    public String getFreightTempleteId() {
        return freightTempleteId;
    }
    public void setFreightTempleteId(String freightTempleteId) {
        this.freightTempleteId = freightTempleteId;
    }
}
