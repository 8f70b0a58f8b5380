/*
 * Stores eight plain string fields describing one EPG entry, such as its id, name, date and start
 * and end times, each behind a getter and setter that pass the value through with no parsing or
 * checks. Date and time values keep whatever format they were set with. RspStudioPost keeps an
 * instance in its epg field and forwards several of these getters.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspLiveMenu extends BaseSerializable {
    private String epgActor;
    private String epgDate;
    private String epgEndTime;
    private String epgId;
    private String epgName;
    private String epgPinyin;
    private String epgPinyinInitial;
    /**
     * Start and end times are separate strings. Nothing here checks that start comes before end,
     * or relates either of them to epgDate.
     */
    private String epgStartTime;

    public String getEpgId() {
        return this.epgId;
    }

    public void setEpgId(String epgId) {
        this.epgId = epgId;
    }

    public String getEpgName() {
        return this.epgName;
    }

    public void setEpgName(String epgName) {
        this.epgName = epgName;
    }

    public String getEpgPinyin() {
        return this.epgPinyin;
    }

    public void setEpgPinyin(String epgPinyin) {
        this.epgPinyin = epgPinyin;
    }

    public String getEpgPinyinInitial() {
        return this.epgPinyinInitial;
    }

    public void setEpgPinyinInitial(String epgPinyinInitial) {
        this.epgPinyinInitial = epgPinyinInitial;
    }

    public String getEpgActor() {
        return this.epgActor;
    }

    public void setEpgActor(String epgActor) {
        this.epgActor = epgActor;
    }

    public String getEpgDate() {
        return this.epgDate;
    }

    public void setEpgDate(String epgDate) {
        this.epgDate = epgDate;
    }

    public String getEpgStartTime() {
        return this.epgStartTime;
    }

    public void setEpgStartTime(String epgStartTime) {
        this.epgStartTime = epgStartTime;
    }

    public String getEpgEndTime() {
        return this.epgEndTime;
    }

    public void setEpgEndTime(String epgEndTime) {
        this.epgEndTime = epgEndTime;
    }
}
