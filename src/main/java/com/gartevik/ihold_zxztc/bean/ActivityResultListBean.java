/*
 * List of an activity's outcomes. Each entry carries the uploader name, content and publish date
 * as text, and has no setters, so values arrive only through reflection-based parsing.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 活动成果列表（接口返回）：objList 为成果条目
 */
public class ActivityResultListBean extends BaseGlobal {
    private ArrayList<ActivityResult> objList;

    public ArrayList<ActivityResult> getObjList() {
        return objList;
    }

    public class ActivityResult {
        private String strUpUserName;
        private String strContent;
        private String strPubDate;

        public String getStrUpUserName() {
            return strUpUserName;
        }

        public String getStrContent() {
            return strContent;
        }

        public String getStrPubDate() {
            return strPubDate;
        }
    }
}
