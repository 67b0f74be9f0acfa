/*
 * Mutable holder for one saved address: contact name and phone, two integer codes, four region
 * text fields with a free-text address line, a coordinate pair and a default flag. It inherits the
 * selection and edit flags of BaseDataBean, so a list page can mark an address without a wrapper,
 * and it is Serializable through that base. Every accessor only reads or writes its field; nothing
 * is checked or derived.
 */
package hzy.app.networklibrary.basbean;


/**
 * Delivery/pick-up address of the user (addressList, and nested in orders); Gson keys equal the field names.
 */
public class AddressListBean extends BaseDataBean {
    private int id;
    private String linkman; // 联系人
    private String mobile;
    private int sex; // 0 先生 1 女士
    private int tag; // 0家 1公司 2学校
    private String province;
    private String city;
    private String county;
    private String area;
    private String address;
    /**
     * Coordinates are primitive doubles, so an address that never got a position reads 0.0 for
     * both, not null. These fields alone cannot tell "no position" from a real 0.0.
     */
    private double lat;
    private double lon;
    /**
     * An int, not a boolean: the accessors pass through whatever integer was set, and the bean
     * applies no meaning to it.
     */
    private int isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

}
