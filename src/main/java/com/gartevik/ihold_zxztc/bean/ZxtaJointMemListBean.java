/*
 * Parsed address-book response that can carry people in several shapes: grouped members, grouped
 * units, a tree of MyUnit nodes and a flat simple list, plus the strNewUser refresh flag. Each
 * group is a ZxtaJointMemBean holding MemUnitBean entries.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 委员、单位通讯录（MotionJointMemServlet、SzxMemListServlet、MemberSessionListServlet 返回）
 */
public class ZxtaJointMemListBean extends BaseGlobal {
    private ArrayList<ZxtaJointMemBean> objList;//按分组的委员
    private ArrayList<ZxtaJointMemBean> unitList;//按分组的单位
    private ArrayList<MyUnit> objUnits_list;//单位树
    /**
     * Flat list of the same entry type, with no group name around the entries.
     */
    private ArrayList<MemUnitBean> objSimpleList;
    private String strNewUser;//"0" 刷新联系人，"1" 刷新群组，"2" 两者都刷新

    public ArrayList<ZxtaJointMemBean> getObjList() {
        return objList;
    }

    public ArrayList<ZxtaJointMemBean> getUnitList() {
        return unitList;
    }

    public ArrayList<MyUnit> getObjUnits_list() {
        return objUnits_list;
    }

    public ArrayList<MemUnitBean> getObjSimpleList() {
        return objSimpleList;
    }

    public String getStrNewUser() {
        return strNewUser;
    }

    /**
     * Used by both the grouped lists and the flat list. checked starts false after parsing unless
     * the response sends it, and setChecked keeps the UI selection on the entry itself.
     */
    public class MemUnitBean {
        private String strUserId;
        private String strName;
        private String strPathUrl;
        private String strMobile;
        private String strId;//为空时是群组，strUserId 为群组 id
        private int intUserRole;
        private boolean checked;//界面上的选中状态

        public String getStrUserId() {
            return strUserId;
        }

        public String getStrName() {
            return strName;
        }

        public String getStrPathUrl() {
            return strPathUrl;
        }

        public String getStrMobile() {
            return strMobile;
        }

        public String getStrId() {
            return strId;
        }

        public int getIntUserRole() {
            return intUserRole;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * A named group. mem_list stays null if the response leaves it out, so check it before
     * iterating.
     */
    public class ZxtaJointMemBean {
        private String strName;//名为 "群聊" 的分组是群组
        private ArrayList<MemUnitBean> mem_list;

        public String getStrName() {
            return strName;
        }

        public ArrayList<MemUnitBean> getMem_list() {
            return mem_list;
        }
    }
}
