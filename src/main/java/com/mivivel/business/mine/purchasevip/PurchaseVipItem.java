/*
 * Holds one VIP purchase option, the model behind each entry in the option list. Fields map to
 * short JSON keys through fastjson's @JSONField, while a second path builds an item from an
 * org.json JSONObject and reads only nine of those keys. Unset fields fall back to defaults: "人民币"
 * and "¥" for the currency, productionType 1, renewCost "0" and empty strings for most text. The
 * public isChecked flag carries the list's selection state and is read by
 * PurchaseVipActivity.onClickItem.
 */
package com.mivivel.business.mine.purchasevip;

import com.alibaba.fastjson.annotation.JSONField;
import com.mivivel.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseVipItem extends BaseBean {

    @JSONField(name = "id")
    private int id;
    @JSONField(name = "nm")
    private String name;
    @JSONField(name = "rk")
    private String rank;
    @JSONField(name = "days")
    private int days;
    @JSONField(name = "cost")
    private String price;
    /**
     * Empty-string defaults here and on description and instruction make these getters return ""
     * rather than null when the key is absent.
     */
    @JSONField(name = "rk1")
    private String subscript = ""; //角标
    @JSONField(name = "unit")
    private String unit = "人民币";
    @JSONField(name = "symb")
    private String unitSymbol = "¥";
    /**
     * Unlike the fields around it, discountRank and discountDesc have no default and stay null
     * unless set.
     */
    @JSONField(name = "drk")
    private String discountRank;//折扣
    @JSONField(name = "yhsm")
    private String discountDesc;//优惠说明
    @JSONField(name = "rk3")
    private String description = ""; //会员说明
    @JSONField(name = "rk2")
    private String instruction = ""; //优惠说明
    @JSONField(name = "productionType")
    private int productionType = 1;
    /**
     * Defaults to "0" and is sent to the payment screen under the "renewcost" key.
     */
    @JSONField(name = "renewCost")  //连续包月
    private String renewCost = "0";
    @JSONField(name = "costShow")
    private String costShow = "";
    @JSONField(name = "renewCostFirst")
    private String renewCostFirst = "";

    /**
     * Selection state only; it has no JSON key and starts false.
     */
    public boolean isChecked = false;

    public String getCostShow() {
        return costShow;
    }

    public void setCostShow(String costShow) {
        this.costShow = costShow;
    }

    public String getRenewCost() {
        return renewCost;
    }

    public void setRenewCost(String renewCost) {
        this.renewCost = renewCost;
    }

    public String getRenewCostFirst() {
        return renewCostFirst;
    }

    public void setRenewCostFirst(String renewCostFirst) {
        this.renewCostFirst = renewCostFirst;
    }

    public int getProductionType() {
        return productionType;
    }

    public void setProductionType(int productionType) {
        this.productionType = productionType;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }


    /**
     * Leaves every other field at its default, so productionType stays 1.
     */
    public PurchaseVipItem(String unitSymbol, int id, String name, String price) {
        this.unitSymbol = unitSymbol;
        this.id = id;
        this.name = name;
        this.price = price;
    }


    public PurchaseVipItem(String unitSymbol, int id, String name, String price, int productionType) {
        this.unitSymbol = unitSymbol;
        this.id = id;
        this.name = name;
        this.price = price;
        this.productionType = productionType;
    }

    public PurchaseVipItem() {
    }

    /**
     * A null object leaves every default in place. Each get call throws JSONException when its key
     * is missing, and the catch stops reading there: with "rk" absent, id, price, days and name
     * are set while discountRank stays null and unit keeps "人民币". The keys rk1, rk2, rk3,
     * productionType, renewCost, costShow and renewCostFirst are never read, so those fields
     * always keep their defaults on this path.
     */
    public PurchaseVipItem(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            id = json.getInt("id");
            price = json.getString("cost");
            days = json.getInt("days");
            name = json.getString("nm");
            rank = json.getString("rk");
            discountRank = json.getString("drk");
            unit = json.getString("unit");
            unitSymbol = json.getString("symb");
            discountDesc = json.getString("yhsm");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitSymbol() {
        return unitSymbol;
    }

    public void setUnitSymbol(String unitSymbol) {
        this.unitSymbol = unitSymbol;
    }

    public String getDiscountRank() {
        return discountRank;
    }

    public void setDiscountRank(String discountRank) {
        this.discountRank = discountRank;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    public String getSubscript() {
        return subscript;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }
}
