/*
 * Groups results by source: objList holds one SearchList per strSorceType, each with
 * strSorceTypeName, an intAllCount and a dataList of SearchInfo hits. intAllCount is read as given
 * and not computed from dataList, so it can differ from dataList.size(). Both element classes are
 * non-static inner classes that implement Serializable.
 */
package com.gartevik.ihold_zxztc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询列表实体类
 */

public class SearchListBean extends BaseGlobal{

    private ArrayList<SearchList> objList;

    public ArrayList<SearchList> getObjList() {
        return objList;
    }

    /**
     * Keep the strSorceType spelling, because callers reach this value through getStrSorceType by
     * that exact name.
     */
    public class SearchList implements Serializable{

        private int intAllCount;
        private String strSorceType;
        private ArrayList<SearchInfo> dataList;
        private String strSorceTypeName;

        public int getIntAllCount() {
            return intAllCount;
        }

        public String getStrSorceType() {
            return strSorceType;
        }

        public String getStrSorceTypeName() {
            return strSorceTypeName;
        }

        public ArrayList<SearchInfo> getDataList() {
            return dataList;
        }

    }

    /**
     * setStrUrl is the only setter in this file, so a hit's URL can be replaced after loading
     * while every other field keeps its filled value.
     */
    public class SearchInfo implements Serializable{

        private String strId;
        private String strTitle;
        private String strTypeName;
        /**
         * Keep the strReoprtDate spelling, because the getter exposes it under that exact name.
         */
        private String strReoprtDate;
        private String strSourceName;
        private String strUrl;

        public String getStrUrl() {
            return strUrl;
        }

        public void setStrUrl(String strUrl) {
            this.strUrl = strUrl;
        }

        public String getStrId() {
            return strId;
        }

        public String getStrTitle() {
            return strTitle;
        }

        public String getStrTypeName() {
            return strTypeName;
        }

        public String getStrSourceName() {
            return strSourceName;
        }

        public String getStrReoprtDate() {
            return strReoprtDate;
        }
    }
}
