/*
 * One response type shared by the home-page data call and the news list call, so each list field
 * is filled only when the reply includes it and stays null otherwise. All five lists hold the same
 * ObjInfo element, whose fields cover titles, URLs, images, dates, units, type names and radar
 * ratios.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 首页数据（IndexDataServlet）与新闻列表（NewsInfoListServlet）返回
 */
public class InfoListBean extends BaseGlobal {
    private ArrayList<ObjInfo> objList;
    private ArrayList<ObjInfo> workMsgList;//工作消息
    private ArrayList<ObjInfo> radarList;//履职测评雷达图各项
    private ArrayList<ObjInfo> bannerNewsList;//轮播图
    private ArrayList<ObjInfo> newsInfoList;//新闻资讯
    /**
     * Plain ints, so a missing count reads as 0 rather than null.
     */
    private int intMeetCount;//会议菜单角标数
    private int intEventCount;//活动菜单角标数
    private String strRankShow;//履职测评说明（HTML）

    public ArrayList<ObjInfo> getObjList() {
        return objList;
    }

    public ArrayList<ObjInfo> getWorkMsgList() {
        return workMsgList;
    }

    public ArrayList<ObjInfo> getRadarList() {
        return radarList;
    }

    public ArrayList<ObjInfo> getBannerNewsList() {
        return bannerNewsList;
    }

    public ArrayList<ObjInfo> getNewsInfoList() {
        return newsInfoList;
    }

    public int getIntMeetCount() {
        return intMeetCount;
    }

    public int getIntEventCount() {
        return intEventCount;
    }

    public String getStrRankShow() {
        return strRankShow;
    }

    /**
     * Non-static inner class shared by all five lists, so every element keeps a reference to its
     * InfoListBean.
     */
    public class ObjInfo {
        private String strTitle;
        private String strUrl;
        private String strImagePath;
        private String strPubDate;
        private String strPubUnit;
        private String strDate;
        private String strTypeName;
        /**
         * Despite its prefix this is a String, so callers must parse it; "0.75" parses to 0.75,
         * meaning three quarters of the full score.
         */
        private String intScoreRatio;//雷达图得分比例，0 到 1

        public String getStrTitle() {
            return strTitle;
        }

        public String getStrUrl() {
            return strUrl;
        }

        public String getStrImagePath() {
            return strImagePath;
        }

        public String getStrPubDate() {
            return strPubDate;
        }

        public String getStrPubUnit() {
            return strPubUnit;
        }

        public String getStrDate() {
            return strDate;
        }

        public String getStrTypeName() {
            return strTypeName;
        }

        public String getIntScoreRatio() {
            return intScoreRatio;
        }
    }
}
