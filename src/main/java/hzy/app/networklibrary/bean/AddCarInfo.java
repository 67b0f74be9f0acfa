/*
 * Builds the body of an order request. The outer object carries a shop's id, remark, coupon and
 * orderDetail, and its items list holds more AddCarInfo objects that use the goods fields. Both
 * levels use the same class, so nothing stops shop fields from being set on an item or goods
 * fields on a shop. The getters of items and orderDetail create and store an empty value on their
 * first call.
 */
package hzy.app.networklibrary.bean;

import java.util.ArrayList;

/**
 * One shop of the order being placed, sent as JSON in createOrder's shopItems; also each goods item of it (items). Nulls are left out by Gson, so the lists and the detail exist only once used.
 */
public class AddCarInfo {
    private String shopId;
    private String buyerRemark;
    /**
     * Integer rather than int, so a shop with no coupon can leave it null and Gson omits the key
     * instead of sending 0.
     */
    private Integer userCouponId;
    private String goodsId;
    private String goodsAttrId;
    private String goodsSpecId;
    /**
     * The count is text, like the ids, so the caller formats it: a quantity of 2 is set as "2".
     */
    private String num;
    private ArrayList<AddCarInfo> items;
    private OrderDetail orderDetail; // lazy

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public Integer getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(Integer userCouponId) {
        this.userCouponId = userCouponId;
    }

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

    public String getGoodsSpecId() {
        return goodsSpecId;
    }

    public void setGoodsSpecId(String goodsSpecId) {
        this.goodsSpecId = goodsSpecId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public ArrayList<AddCarInfo> getItems() {
        // Even a plain read stores a new empty list when the field is null, so the shop then
        // appears with "items": [] in the JSON. setItems(null) removes it again until the next
        // get.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(ArrayList<AddCarInfo> items) {
        this.items = items;
    }

    /**
     * The same rule applies here: after the first get, the JSON has an orderDetail object whose
     * unset fields are left out.
     */
    public OrderDetail getOrderDetail() {
        if (orderDetail == null) {
            orderDetail = new OrderDetail();
        }
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }


    /**
     * The delivery figures of one shop, all kept as text: distance, duration, fee and tableware
     * count.
     */
    public static class OrderDetail {
        private String deliveryDistance;
        private String deliveryDuration;
        private String deliveryPrice;
        private String tablewareNum;

        public String getDeliveryDistance() {
            return deliveryDistance;
        }

        public void setDeliveryDistance(String deliveryDistance) {
            this.deliveryDistance = deliveryDistance;
        }

        public String getDeliveryDuration() {
            return deliveryDuration;
        }

        public void setDeliveryDuration(String deliveryDuration) {
            this.deliveryDuration = deliveryDuration;
        }

        public String getDeliveryPrice() {
            return deliveryPrice;
        }

        public void setDeliveryPrice(String deliveryPrice) {
            this.deliveryPrice = deliveryPrice;
        }

        public String getTablewareNum() {
            return tablewareNum;
        }

        public void setTablewareNum(String tablewareNum) {
            this.tablewareNum = tablewareNum;
        }

    }
}
