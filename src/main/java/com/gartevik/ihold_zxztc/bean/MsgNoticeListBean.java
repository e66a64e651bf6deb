/*
 * Carries a list of MsgNotice entries together with four int counters: intCaseMotionNumber,
 * intEventNumber, intMeetNumber and intAllNumber. The counters are read as given and not computed
 * from objList. Being ints, unset counters read as 0, while objList and the String fields of each
 * notice read as null.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.ArrayList;

public class MsgNoticeListBean extends BaseGlobal {

    private int intCaseMotionNumber;
    private int intEventNumber;
    private int intAllNumber;
    private int intMeetNumber;
    private ArrayList<MsgNotice> objList;

    public int getIntCaseMotionNumber() {
        return intCaseMotionNumber;
    }

    public int getIntEventNumber() {
        return intEventNumber;
    }

    public int getIntAllNumber() {
        return intAllNumber;
    }

    public int getIntMeetNumber() {
        return intMeetNumber;
    }

    public ArrayList<MsgNotice> getObjList() {
        return objList;
    }

    /**
     * Inner notice entry keeping strMsgType next to strMsgTypeName and strAffirId next to
     * strAffirTypeName. Nothing in the class assigns these fields.
     */
    public class MsgNotice {

        private String strAffirId;
        private String strAffirTypeName;
        private String strId;
        private String strMsgContent;
        private String strMsgType;
        private String strMsgTypeName;
        /**
         * The send date stays a String, and no date parsing happens here.
         */
        private String strSendDate;

        public String getStrAffirTypeName() {
            return strAffirTypeName;
        }

        public String getStrMsgType() {
            return strMsgType;
        }

        public String getStrId() {
            return strId;
        }

        public String getStrAffirId() {
            return strAffirId;
        }

        public String getStrMsgTypeName() {
            return strMsgTypeName;
        }

        public String getStrMsgContent() {
            return strMsgContent;
        }

        public String getStrSendDate() {
            return strSendDate;
        }
    }
}
