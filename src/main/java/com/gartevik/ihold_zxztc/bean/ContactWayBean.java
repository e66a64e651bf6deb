/*
 * Holds a single String array of contact ways, returned by reference from getObjList.
 */
package com.gartevik.ihold_zxztc.bean;

public class ContactWayBean extends BaseGlobal{
    private String[] objList;

    public String[] getObjList() {
        return objList;
    }
}
