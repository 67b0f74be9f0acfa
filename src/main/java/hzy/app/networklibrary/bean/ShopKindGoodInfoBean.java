/*
 * Groups one category's goods under its id and name, and adds two fields that the page sets
 * itself. getName returns the same value as getCategoryName, so code that only asks for a name can
 * show the category.
 */
package hzy.app.networklibrary.bean;

import java.util.ArrayList;

/**
 * A goods category of a shop (goodsList) with its goods; numGood and isSelect are the page's own state.
 */
public class ShopKindGoodInfoBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    /**
     * The category id is a string here, while the ids in the shop and coupon beans are ints.
     */
    private String categoryId;
    private String categoryName;
    private ArrayList<GoodInfoBean> goodsList;
    private int numGood;
    private boolean isSelect;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Never returns null: a missing list becomes an empty one kept in the field, so goods added to
     * the result stay in this category.
     */
    public ArrayList<GoodInfoBean> getGoodsList() {
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        return goodsList;
    }

    public void setGoodsList(ArrayList<GoodInfoBean> goodsList) {
        this.goodsList = goodsList;
    }

    public int getNumGood() {
        return numGood;
    }

    public void setNumGood(int numGood) {
        this.numGood = numGood;
    }

    /**
     * The boolean is exposed as isSelect with setSelect as its setter, so property-style callers
     * see it as select.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /** The name shown for the category. */
    public String getName() {
        return categoryName;
    }
}
