/*
 * Event object describing a chosen address. It carries the region and name strings separately, a
 * free address line and a coordinate pair. It can also carry a whole AddressListBean when the
 * choice came from a saved entry. Receivers read whichever form the sender filled; the class
 * neither converts between them nor checks them.
 */
package hzy.app.networklibrary.basbean;


/**
 * EventBus event of an address chosen on the map search or in the address list.
 */
public class SearchAddressEvent {
    private String eventType;
    private String addressProvince;
    private String addressCity;
    private String addressArea;
    private String addressName;
    private String address;
    /**
     * Primitive doubles start at 0.0, so an event built without a position reports 0.0, not null.
     */
    private double latitude;
    private double longitude;
    /**
     * Unlike the lazy list fields elsewhere, this getter adds no default, so it returns null
     * unless setAddressInfo was called. A receiver that uses it must check for null when the event
     * was built from map fields only.
     */
    private AddressListBean addressInfo;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getAddressProvince() {
        return addressProvince;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressArea() {
        return addressArea;
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public AddressListBean getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressListBean addressInfo) {
        this.addressInfo = addressInfo;
    }

}
