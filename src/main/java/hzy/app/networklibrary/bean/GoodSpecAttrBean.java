/*
 * The same type is used one level down inside goodsSpecList. The getter turns a null list into a
 * stored empty one, so code that walks from attribute to specs never meets a null list.
 */
package hzy.app.networklibrary.bean;

import java.util.ArrayList;

/**
 * An attribute of a goods item (with its specs in goodsSpecList) or one spec of it; prices are text.
 */
public class GoodSpecAttrBean extends hzy.app.networklibrary.basbean.BaseDataBean {
    /**
     * Unlike the int ids of most beans, the id is text here, so compare it with equals, not ==.
     */
    private String id;
    private String name;
    private String price;
    private String cost;
    private ArrayList<GoodSpecAttrBean> goodsSpecList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public ArrayList<GoodSpecAttrBean> getGoodsSpecList() {
        if (goodsSpecList == null) {
            goodsSpecList = new ArrayList<>();
        }
        return goodsSpecList;
    }

    public void setGoodsSpecList(ArrayList<GoodSpecAttrBean> goodsSpecList) {
        this.goodsSpecList = goodsSpecList;
    }

}
