/*
 * Parsed list of snapshot posts. Each post has its attached images as ObjFileBean items, its text,
 * and a date split into day and month strings, plus a flag for whether the date is shown.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 随手拍列表（MySnapShotListServlet 返回）
 */
public class TakeImgListBean extends BaseGlobal {
    private ArrayList<TakeImg> objList;

    public ArrayList<TakeImg> getObjList() {
        return objList;
    }

    public class TakeImg {
        /**
         * Reuses ObjFileBean, so only its parsed fields are filled; the transient local file and
         * thumbnail stay null here.
         */
        private ArrayList<ObjFileBean> affix;//图片
        private String strContent;
        private String strShowState;//"0" 不显示日期
        private String strDay;
        private String strMonth;

        public ArrayList<ObjFileBean> getAffix() {
            return affix;
        }

        public String getStrContent() {
            return strContent;
        }

        public String getStrShowState() {
            return strShowState;
        }

        public String getStrDay() {
            return strDay;
        }

        public String getStrMonth() {
            return strMonth;
        }
    }
}
