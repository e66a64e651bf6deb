/*
 * Audit history for an item. Each AuditInfo records who reviewed it, when, the resulting flow
 * state name, the reviewer's unit and the review opinion, all as display text.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 审核记录列表（接口返回）
 */
public class AuditInfoListBean extends BaseGlobal {
    private ArrayList<AuditInfo> objList;

    public ArrayList<AuditInfo> getObjList() {
        return objList;
    }

    /**
     * Inner class, so entries cannot be created without an enclosing list bean instance.
     */
    public class AuditInfo {
        private String strCheckUserName;
        private String strCheckDate;
        private String strFlowStateName;
        private String strUnitName;
        private String strCheckIdea;

        public String getStrCheckUserName() {
            return strCheckUserName;
        }

        public String getStrCheckDate() {
            return strCheckDate;
        }

        public String getStrFlowStateName() {
            return strFlowStateName;
        }

        public String getStrUnitName() {
            return strUnitName;
        }

        public String getStrCheckIdea() {
            return strCheckIdea;
        }
    }
}
