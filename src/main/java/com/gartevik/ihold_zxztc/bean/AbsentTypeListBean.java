/*
 * Holds the leave types from the server, each an id paired with a display name.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 请假类型列表（AbsentTypeListServlet 返回）
 */
public class AbsentTypeListBean extends BaseGlobal {
    private ArrayList<AbsentType> objList;

    public ArrayList<AbsentType> getObjList() {
        return objList;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing list bean.
     */
    public class AbsentType {
        private String strId;
        private String strName;

        public String getStrId() {
            return strId;
        }

        public String getStrName() {
            return strName;
        }
    }
}
