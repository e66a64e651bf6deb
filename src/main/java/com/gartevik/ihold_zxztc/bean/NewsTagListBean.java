/*
 * Pairs a top-level strId with a list of NewsTag entries, each made of a name and a checked flag.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 新闻标签实体类
 *
 */
public class NewsTagListBean extends BaseGlobal {

    private String strId;
    private ArrayList<NewsTag> objList;

    public String getStrId() {
        return strId;
    }

    public ArrayList<NewsTag> getObjList() {
        return objList;
    }

    public class NewsTag {

        private String strName;
        /**
         * There is no setter, so the flag keeps the value it was filled with, which is false by
         * default.
         */
        private boolean checked;

        public String getStrName() {
            return strName;
        }

        public boolean isChecked() {
            return checked;
        }
    }
}
