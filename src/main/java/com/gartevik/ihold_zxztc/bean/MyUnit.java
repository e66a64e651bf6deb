/*
 * Node of a recursive unit tree. Each MyUnit holds its own id and display name, the people
 * directly under it, and its child units in objUnits_list. Walking the whole tree means recursing
 * into that list.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 通讯录单位树的一个单位：下属人员与下级单位
 */
public class MyUnit {
    private String strUnit_id;
    private String strUnit_name;//单位名称，树节点显示
    private ArrayList<BaseUser> objUsers_list;
    private ArrayList<MyUnit> objUnits_list;

    public String getStrUnit_id() {
        return strUnit_id;
    }

    public String getStrUnit_name() {
        return strUnit_name;
    }

    public ArrayList<BaseUser> getObjUsers_list() {
        return objUsers_list;
    }

    public ArrayList<MyUnit> getObjUnits_list() {
        return objUnits_list;
    }
}
