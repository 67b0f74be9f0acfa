/*
 * Records one goods choice in all-text fields: the goods id, the chosen attribute and spec by id
 * and name, the spec price and num. There is no lazy getter and no base class, so an unset field
 * stays null and Gson leaves its key out of the JSON.
 */
package hzy.app.networklibrary.bean;


/**
 * A goods item with its chosen attribute and spec, sent as JSON in addCarGood.items and getDeliverPrice.goodsIdsStr.
 */
public class GoodOrderJsonBean {
    private String goodsId;
    private String goodsAttrId;
    private String goodsAttrName;
    private String goodsSpecId;
    private String goodsSpecName;
    /**
     * Kept as text like the other fields, so the price travels exactly as it was set: "12.50"
     * stays the string "12.50".
     */
    private String goodsSpecPrice;
    private String num;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsAttrId() {
        return goodsAttrId;
    }

    public void setGoodsAttrId(String goodsAttrId) {
        this.goodsAttrId = goodsAttrId;
    }

    public String getGoodsAttrName() {
        return goodsAttrName;
    }

    public void setGoodsAttrName(String goodsAttrName) {
        this.goodsAttrName = goodsAttrName;
    }

    public String getGoodsSpecId() {
        return goodsSpecId;
    }

    public void setGoodsSpecId(String goodsSpecId) {
        this.goodsSpecId = goodsSpecId;
    }

    public String getGoodsSpecName() {
        return goodsSpecName;
    }

    public void setGoodsSpecName(String goodsSpecName) {
        this.goodsSpecName = goodsSpecName;
    }

    public String getGoodsSpecPrice() {
        return goodsSpecPrice;
    }

    public void setGoodsSpecPrice(String goodsSpecPrice) {
        this.goodsSpecPrice = goodsSpecPrice;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
