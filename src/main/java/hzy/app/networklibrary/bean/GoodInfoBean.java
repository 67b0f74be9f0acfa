/*
 * Models one goods item as read from JSON and as used in item lists, carts and orders. Gson maps
 * several alternative key names onto many fields. Extra fields hold selected specs (a map and a
 * list) and a temporary count and price. Several getters repair data when read: id and goodsId
 * fill each other, empty category ids become "0", null lists and maps become empty ones, and an
 * empty spec list is filled from the first attribute. Because these getters write back to fields,
 * reading a value can change what a later read or serialization sees.
 */
package hzy.app.networklibrary.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import hzy.app.networklibrary.basbean.BaseDataBean;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodInfoBean extends BaseDataBean {

    /**
     * Paired with goodsId. getId and getGoodsId each copy the other value when their own is 0.
     */
    private int id;
    private int shopId; // 商店ID
    /**
     * Gson reads "goodsName" or "name" into this field and writes it as "goodsName". If both keys
     * arrive, the one processed last wins.
     */
    @SerializedName(value = "goodsName", alternate = "name")
    private String name; // 宝贝名字
    private String description; // 宝贝说明
    private int saleNum; // 销售数量
    /**
     * Read from "price" or "goodsPrice", written as "price".
     */
    @SerializedName(value = "price", alternate = "goodsPrice")
    private double price;     // 单价
    private int startBuy; // 起买个数
    /**
     * Starts at -1, meaning none. When Gson builds the object through the no-argument constructor,
     * a missing "unit" key leaves -1 rather than 0, which is not among the listed codes.
     */
    private int unit = -1; // -1：无 1：克 2：斤 3：千克 4：升 5：毫升 6：个 7：份
    // 标签，多个用英文状态的","隔开（1新品 2热卖）
    private String tag; // 标签
    private double cost;
    private int status; //状态（1-正常 2-暂停）
    private int isHotSale; //是否热卖（1-正常 2-热卖）
    /**
     * Typed Object, so Gson accepts any JSON kind here. Numbers become Double, and objects and
     * arrays become maps and lists, without a type-mismatch failure.
     */
    private Object isRecommend;
    private long createTime; //创建时间

    private String orderId;

    private int goodsId;//商品Id

    private double totalPrice;

    /**
     * Written as "attrId" and read from "attrId" or "goodsAttrId". The spec id, name and price
     * fields below follow the same two-name pattern.
     */
    @SerializedName(value = "attrId", alternate = "goodsAttrId")
    private String goodsAttrId;

    @SerializedName(value = "attrName", alternate = "goodsAttrName")
    private String goodsAttrName;

    @SerializedName(value = "specId", alternate = "goodsSpecId")
    private String goodsSpecId;

    @SerializedName(value = "specName", alternate = "goodsSpecName")
    private String goodsSpecName;

    @SerializedName(value = "specPrice", alternate = "goodsSpecPrice")
    private double goodsSpecPrice;

    /**
     * Each attribute carries its own spec list. getGoodsSpec falls back to the first attribute's
     * list when goodsSpec is empty.
     */
    @SerializedName(value = "goodsAttrList", alternate = "goodsAttr")
    private ArrayList<GoodSpecAttrBean> goodsAttr;

    @SerializedName(value = "goodsSpecList", alternate = "goodsSpec")
    private ArrayList<GoodSpecAttrBean> goodsSpec;

    /**
     * Read from "photo" or "goodsPhoto", written as "photo".
     */
    @SerializedName(value = "photo",alternate = "goodsPhoto")
    private String photo;

    private int stock;

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Also returned by getMarketPrice, so setting it changes both getters.
     */
    private double originalPrice; //原价

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    private double integral; //积分

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }


    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    private  String goodsCategoryName;

    public String getGoodsCategoryName() {
        return goodsCategoryName;
    }

    public void setGoodsCategoryName(String goodsCategoryName) {
        this.goodsCategoryName = goodsCategoryName;
    }


    private String goodsCategoryId;

    public String getGoodsCategoryId() {
        // A null or empty id is replaced by "0" and stored. After this call the field serializes
        // as "0" instead of being absent.
        if(TextUtils.isEmpty(goodsCategoryId)){
            goodsCategoryId="0";
        }
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(String goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public ArrayList<GoodInfoBean> getGoodsList() {
        // The new empty list is stored in the field. Items a caller adds to the returned list stay
        // on this object.
        if(goodsList==null){
            goodsList=new ArrayList<>();
        }
        return goodsList;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    private  double discount;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    private ArrayList<GoodInfoBean> goodsList;

    public void setGoodsList(ArrayList<GoodInfoBean> goodsList) {
        this.goodsList = goodsList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }



    public int getGoodsId() {
        // A zero goodsId takes id's value and keeps it. For example, id 15 with goodsId 0 returns
        // 15 and stores 15. If both are 0, it returns 0.
        if(goodsId==0){
            goodsId=id;
        }
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public double getGoodsSpecPrice() {
        return goodsSpecPrice;
    }

    public void setGoodsSpecPrice(double goodsSpecPrice) {
        this.goodsSpecPrice = goodsSpecPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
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

    public int getId() {
        // Mirror of getGoodsId. For example, goodsId 8 with id 0 returns 8 and stores it in id.
        if(id==0){
            id=goodsId;
        }
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }
    private String categoryId;


    public String getCategoryId() {
        // Same "0" default as getGoodsCategoryId, applied to the separate categoryId field.
        if(TextUtils.isEmpty(categoryId)){
            categoryId="0";
        }
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
    /**
     * Written as "goodsLogo" and read from "goodsLogo" or "logo".
     */
    @SerializedName(value = "goodsLogo",alternate = "logo")
    private String logo; // 宝贝照片

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStartBuy() {
        return startBuy;
    }

    public void setStartBuy(int startBuy) {
        this.startBuy = startBuy;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsHotSale() {
        return isHotSale;
    }

    public void setIsHotSale(int isHotSale) {
        this.isHotSale = isHotSale;
    }

    public Object getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(Object isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getMainMaterial() {
        return mainMaterial;
    }

    public void setMainMaterial(String mainMaterial) {
        this.mainMaterial = mainMaterial;
    }

    public String getAuxiliaryMaterial() {
        return auxiliaryMaterial;
    }

    public void setAuxiliaryMaterial(String auxiliaryMaterial) {
        this.auxiliaryMaterial = auxiliaryMaterial;
    }

    public double getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    private String mainMaterial; // 主要原料

    private String auxiliaryMaterial; //辅助原料
    private double packagePrice; // 包装价格


    private String categoryName;

    public ArrayList<GoodSpecAttrBean> getGoodsSpec() {
        // Creates and stores an empty list when null, so the return value is never null.
        if(goodsSpec==null){
            goodsSpec=new ArrayList<>();
        }
        // Fallback when no specs were given but attributes were. For example, goodsSpec empty and
        // goodsAttr [A, B] with A holding s1 and s2 gives [s1, s2]. That list is stored, so later
        // calls skip this branch.
        if(goodsSpec.isEmpty()&&getGoodsAttr().size()>0){
            goodsSpec.clear();
            goodsSpec.addAll(getGoodsAttr().get(0).getGoodsSpecList());
        }
        return goodsSpec;
    }

    public void setGoodsSpec(ArrayList<GoodSpecAttrBean> goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public ArrayList<GoodSpecAttrBean> getGoodsAttr() {
        // Creates and stores an empty list when null. getGoodsSpec relies on this for its size
        // check.
        if(goodsAttr==null){
            goodsAttr=new ArrayList<>();
        }
        return goodsAttr;
    }

    public void setGoodsAttr(ArrayList<GoodSpecAttrBean> goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    private int isSellOut; // 是否售罄（1-不是 2-是）




    /**
     * Written as "orderNum" and read from any of "orderNum", "numGood", "goodsNum" or "num".
     * Whichever of these keys a response uses fills the purchase count.
     */
    @SerializedName(value = "orderNum",alternate = {"numGood", "goodsNum", "num"})
    private int numGood; // 购买个数

    public int getIsSellOut() {
        return isSellOut;
    }

    public void setIsSellOut(int isSellOut) {
        this.isSellOut = isSellOut;
    }

    public int getNumGood() {
        return numGood;
    }

    public void setNumGood(int numGood) {
        this.numGood = numGood;
    }


private  int  monthSaleNum;

    public int getMonthSaleNum() {
        return monthSaleNum;
    }

    public void setMonthSaleNum(int monthSaleNum) {
        this.monthSaleNum = monthSaleNum;
    }

    /**
     * Has no SerializedName, so Gson maps it under the key "goodsSelectSpec" only. Its getter
     * creates and stores an empty map when null.
     */
    private HashMap<String, GoodOrderJsonBean> goodsSelectSpec;

    private ArrayList<GoodOrderJsonBean> goodsSelectSpecList;

    public HashMap<String, GoodOrderJsonBean> getGoodsSelectSpec() {
        if(goodsSelectSpec==null){
            goodsSelectSpec=new HashMap<>();
        }
        return goodsSelectSpec;
    }

    public void setGoodsSelectSpec(HashMap<String, GoodOrderJsonBean> goodsSelectSpec) {
        this.goodsSelectSpec = goodsSelectSpec;
    }


    public ArrayList<GoodOrderJsonBean> getGoodsSelectSpecList() {
        // Creates and stores an empty list when null, like the other collection getters in this
        // class.
        if(goodsSelectSpecList==null){
            goodsSelectSpecList=new ArrayList<>();
        }
        return goodsSelectSpecList;
    }

    public void setGoodsSelectSpecList(ArrayList<GoodOrderJsonBean> goodsSelectSpecList) {
        this.goodsSelectSpecList = goodsSelectSpecList;
    }

    public String getGoodsSpecName() {
        return goodsSpecName;
    }

    public void setGoodsSpecName(String goodsSpecName) {
        this.goodsSpecName = goodsSpecName;
    }

    public double getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    private double deliveryPrice;

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    private int goodsStatus;

    public int getShoppingCartId() {
        return shoppingCartId;
    }

    public void setShoppingCartId(int shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    private  int  shoppingCartId;

    public int getNumGoodTemp() {
        return numGoodTemp;
    }

    public void setNumGoodTemp(int numGoodTemp) {
        this.numGoodTemp = numGoodTemp;
    }

    private int numGoodTemp;

    public String getPriceTemp() {
        return priceTemp;
    }

    public void setPriceTemp(String priceTemp) {
        this.priceTemp = priceTemp;
    }

    private String priceTemp;

    private int type;  // 1.普通商品  2.拼团商品

    /**
     * Gson maps this field by its name "isHuodong". The accessor names isHuodong and setHuodong do
     * not affect the JSON key.
     */
    private   boolean isHuodong;//是否活动
    private  int  huodongResource;//活动来源
    private int isManjian;

    public int getType() {
        return type;
    }
    public  boolean isHuodong() {         return isHuodong;    }

    public void setHuodong(boolean huodong) {
        isHuodong = huodong;
    }

    public int getHuodongResource() {
        return huodongResource;
    }

    public void setHuodongResource(int huodongResource) {
        this.huodongResource = huodongResource;
    }

    public int getIsManjian() {
        return isManjian;
    }

    public void setIsManjian(int isManjian) {
        this.isManjian = isManjian;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Market (list) price shown struck through beside the price: the original price.
     */
    public double getMarketPrice() {
        return originalPrice;
    }

    /**
     * Sales of the month.
     */
    public int getMonthSales() {
        // Same value as getMonthSaleNum, reached under a second name.
        return monthSaleNum;
    }

    /**
     * Position in kinds of the kind whose categoryId is goodsCategoryId; 0 when none matches.
     */
    public int getKindPosition(ArrayList<ShopKindGoodInfoBean> kinds, String goodsCategoryId) {
        // Linear scan using TextUtils.equals, which treats two nulls as equal, and the first match
        // wins. For example, ids ["3", "7"] with "7" gives 1, and with "9" gives 0. An empty list
        // also gives 0, so 0 does not by itself prove a match at index 0. The scan uses only its
        // arguments, not this object's fields.
        for (int i = 0; i < kinds.size(); i++) {
            if (TextUtils.equals(kinds.get(i).getCategoryId(), goodsCategoryId)) {
                return i;
            }
        }
        return 0;
    }
}
