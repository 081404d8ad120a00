/*
 * Describes one service tile with title, description, drawable resource id and numeric id, all set
 * together by the constructor.
 */
package com.daldano.topup.Enitities;

public class ServiceCategory {

    public ServiceCategory(String serviceTitle, String serviceDesc, int iconResID,int id) {
        this.serviceTitle = serviceTitle;
        this.serviceDesc = serviceDesc;
        this.iconResID = iconResID;
        this.id=id;
    }

    public String serviceTitle;
    public String serviceDesc;
    public int iconResID;
    public int id;
}
