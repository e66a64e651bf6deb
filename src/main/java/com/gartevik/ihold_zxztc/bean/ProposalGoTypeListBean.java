/*
 * Parsed list of possible destinations after a proposal check. Each destination is a display name
 * paired with a code string.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

/**
 * 提案审查结果去向列表（MotionCheckResultTypeServlet 返回）
 */
public class ProposalGoTypeListBean extends BaseGlobal {
    private ArrayList<ProposalGoType> objList;

    public ArrayList<ProposalGoType> getObjList() {
        return objList;
    }

    public class ProposalGoType {
        private String strName;
        private String strCode;

        public String getStrName() {
            return strName;
        }

        public String getStrCode() {
            return strCode;
        }
    }
}
