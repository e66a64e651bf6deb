/*
 * Everything the login reply hands the app: identity and session fields, contact and profile text,
 * video-meeting settings, the session list, the home menu and the feature switch block. The three
 * nested types are static and Serializable, so each can be stored or passed on its own without the
 * enclosing bean. Top-level fields have no setters and take their values only from parsing.
 * HomeMenuBean alone has setters, so the client can rewrite a menu item's type, name or badge
 * count after login.
 */
package com.gartevik.ihold_zxztc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 登录返回（AuthServlet）：用户信息、会话、届次、首页功能菜单和功能开关
 */
public class LoginBean extends BaseGlobal {
    private String strSid;//会话标识，之后每个请求都带上
    private String strUserId;
    private String strName;
    private String strToken;//融云token
    private int intUserRole;//当前角色：0委员 1工作人员 2领导 3承办单位
    private int intIdentity;//身份数，大于1时可切换角色
    private int intContactRole;//联系群众界面类型
    /**
     * An int, unlike the string switches in AppConfig, so it is compared as a number.
     */
    private int intIsCBXT;
    /**
     * Kept as text, separate from the numeric intUserRole.
     */
    private String strLoginUserType;
    private String strPubUnitId;
    private String strUnitId;
    private String strMobile;
    private String strWebUrl;
    private String strSector;//界别
    private String strFaction;//党派
    private String strDuty;
    private String strMsg;
    private String strPhotoUrl;
    /**
     * Despite the is prefix this is a String, not a boolean, so callers compare its text.
     */
    private String isExistUserByCppccSession;
    private String strShowMemExamNav;//"0"时委员显示履职栏
    private String strSRAppId;//视频会议
    private String strSRSecretKey;
    private String strSRToken;
    private String strSRMAINURL;
    private String strSRNickName;
    private String strSRUserId;
    /**
     * Because the first entry is the current session, an empty or null list leaves no current
     * session to read.
     */
    private ArrayList<SessionBean> objCode_list;//届次，第一个为当前届次
    private ArrayList<HomeMenuBean> objList;//首页功能菜单
    /**
     * Null when the reply omits the block, so every switch read needs a null check on this object
     * first.
     */
    private AppConfig cppccAppConfig;//功能开关

    public String getStrSid() {
        return strSid;
    }

    public String getStrUserId() {
        return strUserId;
    }

    public String getStrName() {
        return strName;
    }

    public String getStrToken() {
        return strToken;
    }

    public int getIntUserRole() {
        return intUserRole;
    }

    public int getIntIdentity() {
        return intIdentity;
    }

    public int getIntContactRole() {
        return intContactRole;
    }

    public int getIntIsCBXT() {
        return intIsCBXT;
    }

    public String getStrLoginUserType() {
        return strLoginUserType;
    }

    public String getStrPubUnitId() {
        return strPubUnitId;
    }

    public String getStrUnitId() {
        return strUnitId;
    }

    public String getStrMobile() {
        return strMobile;
    }

    public String getStrWebUrl() {
        return strWebUrl;
    }

    public String getStrSector() {
        return strSector;
    }

    public String getStrFaction() {
        return strFaction;
    }

    public String getStrDuty() {
        return strDuty;
    }

    public String getStrMsg() {
        return strMsg;
    }

    public String getStrPhotoUrl() {
        return strPhotoUrl;
    }

    public String getIsExistUserByCppccSession() {
        return isExistUserByCppccSession;
    }

    public String getStrShowMemExamNav() {
        return strShowMemExamNav;
    }

    public String getStrSRAppId() {
        return strSRAppId;
    }

    public String getStrSRSecretKey() {
        return strSRSecretKey;
    }

    public String getStrSRToken() {
        return strSRToken;
    }

    public String getStrSRMAINURL() {
        return strSRMAINURL;
    }

    public String getStrSRNickName() {
        return strSRNickName;
    }

    public String getStrSRUserId() {
        return strSRUserId;
    }

    public ArrayList<SessionBean> getObjCode_list() {
        return objCode_list;
    }

    public ArrayList<HomeMenuBean> getObjList() {
        return objList;
    }

    public AppConfig getCppccAppConfig() {
        return cppccAppConfig;
    }

    /**
     * 届次
     */
    public static class SessionBean implements Serializable {
        private String strSessionId;
        private String strSessionCode;
        private String strSessionName;

        public String getStrSessionId() {
            return strSessionId;
        }

        public String getStrSessionCode() {
            return strSessionCode;
        }

        public String getStrSessionName() {
            return strSessionName;
        }
    }

    /**
     * 首页功能菜单项：strType 为功能编号，intCount 为角标数
     */
    public static class HomeMenuBean implements Serializable {
        /**
         * strType is a string code, so menu routing compares text; intCount is an int, so a
         * missing badge reads as 0.
         */
        private String strType;
        private String strName;
        private int intCount;

        public String getStrType() {
            return strType;
        }

        public void setStrType(String strType) {
            this.strType = strType;
        }

        public String getStrName() {
            return strName;
        }

        public void setStrName(String strName) {
            this.strName = strName;
        }

        public int getIntCount() {
            return intCount;
        }

        public void setIntCount(int intCount) {
            this.intCount = intCount;
        }
    }

    /**
     * 功能开关（多数为 "0" 表示开启）
     */
    public static class AppConfig implements Serializable {
        /**
         * All twenty switches are Strings, so each test is a text comparison, and a switch absent
         * from the reply is null rather than any code.
         */
        private String strContentType;
        private String strContentTitle1;
        private String strContentTitle2;
        private String strFlowType;
        private String strUseCaseNo;
        private String strUseCbdw;
        private String strUseCbxt;
        private String strUseCbdwBack;
        private String strShowDygc;
        private String strShowXsfs;
        private String strShowTjcbdw;
        private String strFlowShowCbdwPre;
        private String strFlowCaseDistType;
        private String strUseInfoDist;
        private String strUseVideo;
        private String strUseMobileBook;
        private String strUseMemberExam;
        private String strSubmitFlow;
        private String strUseYouMeng;
        private String strUseSaoMQianD;

        public String getStrContentType() {
            return strContentType;
        }

        public String getStrContentTitle1() {
            return strContentTitle1;
        }

        public String getStrContentTitle2() {
            return strContentTitle2;
        }

        public String getStrFlowType() {
            return strFlowType;
        }

        public String getStrUseCaseNo() {
            return strUseCaseNo;
        }

        public String getStrUseCbdw() {
            return strUseCbdw;
        }

        public String getStrUseCbxt() {
            return strUseCbxt;
        }

        public String getStrUseCbdwBack() {
            return strUseCbdwBack;
        }

        public String getStrShowDygc() {
            return strShowDygc;
        }

        public String getStrShowXsfs() {
            return strShowXsfs;
        }

        public String getStrShowTjcbdw() {
            return strShowTjcbdw;
        }

        public String getStrFlowShowCbdwPre() {
            return strFlowShowCbdwPre;
        }

        public String getStrFlowCaseDistType() {
            return strFlowCaseDistType;
        }

        public String getStrUseInfoDist() {
            return strUseInfoDist;
        }

        public String getStrUseVideo() {
            return strUseVideo;
        }

        public String getStrUseMobileBook() {
            return strUseMobileBook;
        }

        public String getStrUseMemberExam() {
            return strUseMemberExam;
        }

        public String getStrSubmitFlow() {
            return strSubmitFlow;
        }

        public String getStrUseYouMeng() {
            return strUseYouMeng;
        }

        public String getStrUseSaoMQianD() {
            return strUseSaoMQianD;
        }
    }
}
