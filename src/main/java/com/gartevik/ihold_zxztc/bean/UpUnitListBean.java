/*
 * Parsed list of units to pick from, each an id and a name plus a checked flag that the UI toggles
 * through setChecked. The flag lives in this object, so reparsing the list resets every unit to
 * unchecked unless the response itself sends checked.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 单位列表（选择单位用）
 */
public class UpUnitListBean extends BaseGlobal {
    private ArrayList<UpUnitBean> objList;

    public ArrayList<UpUnitBean> getObjList() {
        return objList;
    }

    public class UpUnitBean {
        private String strId;
        private String strName;
        private boolean checked;//界面上的选中状态

        public String getStrId() {
            return strId;
        }

        public String getStrName() {
            return strName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
