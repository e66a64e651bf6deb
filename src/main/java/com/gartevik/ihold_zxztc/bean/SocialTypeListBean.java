/*
 * Two-level type tree: each SocialTypeBean has a name, a code and childType_list of TypeBean
 * children. Each child adds an isChecked flag, which is the only field in the file that can be
 * changed after filling, through setChecked.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class SocialTypeListBean extends BaseGlobal {

    private ArrayList<SocialTypeBean> objList;

    public ArrayList<SocialTypeBean> getObjList() {
        return objList;
    }

    public class SocialTypeBean{

        private String strTypeName;
        private String strTypeCode;
        private ArrayList<TypeBean> childType_list;

        public String getStrTypeCode() {
            return strTypeCode;
        }

        public String getStrTypeName() {
            return strTypeName;
        }

        public ArrayList<TypeBean> getChildType_list() {
            return childType_list;
        }
    }

    /**
     * Declared beside SocialTypeBean rather than inside it; both are inner classes of the list
     * bean. Unlike its parent, it has a checked state that defaults to false.
     */
    public class TypeBean{

        private String strTypeName;
        private String strTypeCode;
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getStrTypeCode() {
            return strTypeCode;
        }

        public String getStrTypeName() {
            return strTypeName;
        }

    }
}
