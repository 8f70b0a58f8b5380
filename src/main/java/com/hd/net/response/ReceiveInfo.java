/*
 * Holds one delivery address as separate strings (recipient name, phone, province, city, area and
 * postal code), plus a ready-made fullInformation line and the addressId that names the record. It
 * only stores and returns values.
 */
package com.hd.net.response;

/**
 * The user's delivery address.
 */
public class ReceiveInfo extends BaseSerializable {
    private String addressId;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String postal;
    /**
     * Not derived from the parts above: changing province, city or area leaves this string as it
     * was until setFullInformation is called.
     */
    private String fullInformation;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPostal() {
        return postal;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public String getFullInformation() {
        return fullInformation;
    }

    public void setFullInformation(String fullInformation) {
        this.fullInformation = fullInformation;
    }
}
