/*
 * Wraps a list of Brew summaries, each with id, title, content, publisher name and a reply count,
 * all read through getters only.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class BrewListBean extends BaseGlobal {
    private ArrayList<Brew> objList;

    public ArrayList<Brew> getObjList() {
        return objList;
    }

    /**
     * Inner class, so each Brew needs an enclosing BrewListBean instance.
     */
    public class Brew {
        private String strId;
        private String strTitle;
        private String strContent;
        /**
         * Unlike the String fields, an int that reads 0 when unset.
         */
        private int intReply;
        private String strPubUserName;

        public String getStrId() {
            return strId;
        }

        public String getStrTitle() {
            return strTitle;
        }

        public String getStrContent() {
            return strContent;
        }

        public String getStrPubUserName() {
            return strPubUserName;
        }

        public int getIntReply() {
            return intReply;
        }
    }
}
