/*
 * Two-level menu parsed from the server. objList holds named groups, and each group holds two
 * lists of ProposalManagement entries: one for proposals and one for the other info types. Each
 * entry carries a type key, a state, a label, a background sign, an icon and an item count.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 提案、社情民意、文史资料管理首页的分组菜单（MotionIndexServlet 等返回）
 */
public class ProposalManagementListBean extends BaseGlobal {
    private ArrayList<ProposalManagementList> objList;

    public ArrayList<ProposalManagementList> getObjList() {
        return objList;
    }

    /**
     * One menu tile. intState and intNumber are ints, so they read 0 when the response omits them,
     * and an absent count shows as zero items.
     */
    public class ProposalManagement {
        private String strOnlyType;
        private int intState;
        private String strName;
        private String strBgSign;//背景色 "1"、"2"、"3"
        private String strIcon;//图标字符（HTML 实体）
        private int intNumber;//件数

        public String getStrOnlyType() {
            return strOnlyType;
        }

        public int getIntState() {
            return intState;
        }

        public String getStrName() {
            return strName;
        }

        public String getStrBgSign() {
            return strBgSign;
        }

        public String getStrIcon() {
            return strIcon;
        }

        public int getIntNumber() {
            return intNumber;
        }
    }

    public class ProposalManagementList {
        private String strName;
        private ArrayList<ProposalManagement> motionNav_list;//提案菜单
        private ArrayList<ProposalManagement> infoNav_list;//社情民意、文史资料菜单

        public String getStrName() {
            return strName;
        }

        public ArrayList<ProposalManagement> getMotionNav_list() {
            return motionNav_list;
        }

        public ArrayList<ProposalManagement> getInfoNav_list() {
            return infoNav_list;
        }
    }
}
