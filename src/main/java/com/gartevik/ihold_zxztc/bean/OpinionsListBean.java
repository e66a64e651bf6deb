/*
 * Holds a flat list of OpinionsBean items, each made of six strings: photo path, strMasTitle,
 * source, publication type name, issue and URL.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class OpinionsListBean extends BaseGlobal {

    private ArrayList<OpinionsBean> objList;

    public ArrayList<OpinionsBean> getObjList() {
        return objList;
    }

    /**
     * Inner class with only getters, so every field reads as null until it is filled from outside
     * the class.
     */
    public class OpinionsBean {

        private String strPhotoPath;
        private String strMasTitle;
        private String strSource;
        private String strPubTypeName;
        private String strIssue;
        private String strUrl;

        public String getStrPhotoPath() {
            return strPhotoPath;
        }

        public String getStrMasTitle() {
            return strMasTitle;
        }

        public String getStrSource() {
            return strSource;
        }

        public String getStrPubTypeName() {
            return strPubTypeName;
        }

        public String getStrIssue() {
            return strIssue;
        }

        public String getStrUrl() {
            return strUrl;
        }
    }
}
