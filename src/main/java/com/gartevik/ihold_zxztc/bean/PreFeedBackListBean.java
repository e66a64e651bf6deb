/*
 * Parsed feedback list for a pre-assignment step. objList holds one entry per receiving unit,
 * giving its feedback state, its opinion text and a suggested unit name.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 预交办单位反馈列表（MotionDistPreHandlerListServlet 返回）
 */
public class PreFeedBackListBean extends BaseGlobal {
    private ArrayList<ProFeedBackBean> objList;

    public ArrayList<ProFeedBackBean> getObjList() {
        return objList;
    }

    /**
     * All four fields are plain strings as sent. The feedback state is not mapped to a code here,
     * so callers display or compare the text directly.
     */
    public class ProFeedBackBean {
        private String strRecUnitName;
        private String strMemFeedBackState;
        private String strBackIdea;
        private String strSuggestUnitName;

        public String getStrRecUnitName() {
            return strRecUnitName;
        }

        public String getStrMemFeedBackState() {
            return strMemFeedBackState;
        }

        public String getStrBackIdea() {
            return strBackIdea;
        }

        public String getStrSuggestUnitName() {
            return strSuggestUnitName;
        }
    }
}
