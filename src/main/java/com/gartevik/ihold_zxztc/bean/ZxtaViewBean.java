/*
 * Carries one proposal's detail for the detail screen and inherits the strRlt and strError result
 * fields that ZxtaDetailActivity checks before using it. The plain string fields feed the
 * base-info tab, strReason and strWay the content tab, and joinOpinions the joint-opinion tab.
 * objTransact and memOpinions together go to the handling tab.
 */
package com.gartevik.ihold_zxztc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提案详情（MotionViewServlet 返回）
 */
public class ZxtaViewBean extends BaseGlobal {
    private String strId;
    private String strCaseNo;//案号
    private String strTitle;//提案题目
    private String strSource;//提案者
    private String dtPubDate;//提交日期
    private String strSessionName;//届次
    private String strHandlerWay;//办理方式
    /**
     * The base-info tab shows strJointMemName, not this id list.
     */
    private String strJointMem;//联名人ID，如"u1,u2,"
    private String strJointMemName;//联名人名称
    private String strFlowState;//流程状态
    private String strMainUnit;//承办单位
    private String strResultReason;//不予立案理由
    private String strReason;//案由
    private String strWay;//办法
    /**
     * Either list may be null when the response has no entries; it is passed to its tab fragment
     * unchanged.
     */
    private List<JoinOpinions> joinOpinions;//联名意见
    private List<ObjTransactBean> objTransact;//办理情况
    private MemOpinions memOpinions;//委员反馈

    public String getStrId() {
        return strId;
    }

    public String getStrCaseNo() {
        return strCaseNo;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getStrSource() {
        return strSource;
    }

    public String getDtPubDate() {
        return dtPubDate;
    }

    public String getStrSessionName() {
        return strSessionName;
    }

    public String getStrHandlerWay() {
        return strHandlerWay;
    }

    public String getStrJointMem() {
        return strJointMem;
    }

    public String getStrJointMemName() {
        return strJointMemName;
    }

    public String getStrFlowState() {
        return strFlowState;
    }

    public String getStrMainUnit() {
        return strMainUnit;
    }

    public String getStrResultReason() {
        return strResultReason;
    }

    public String getStrReason() {
        return strReason;
    }

    public String getStrWay() {
        return strWay;
    }

    public List<JoinOpinions> getJoinOpinions() {
        return joinOpinions;
    }

    public List<ObjTransactBean> getObjTransact() {
        return objTransact;
    }

    public MemOpinions getMemOpinions() {
        return memOpinions;
    }

    /**
     * As a non-static inner class, each instance keeps a reference to its enclosing ZxtaViewBean.
     */
    public class JoinOpinions implements Serializable {
        private String strAllyUserName;
        private String strAttend;
        private String strReason;//理由（HTML）

        public String getStrAllyUserName() {
            return strAllyUserName;
        }

        public String getStrAttend() {
            return strAttend;
        }

        public String getStrReason() {
            return strReason;
        }
    }

    /**
     * A single object, not a list; the detail screen passes it to the handling tab together with
     * objTransact.
     */
    public class MemOpinions implements Serializable {
        private String strLastMemFeedBackState;
        private String strMemFeedBackAttitudeIdea;
        private String strMemFeedBackMainIdea;
        private String strMemFeedBackResultIdea;

        public String getStrLastMemFeedBackState() {
            return strLastMemFeedBackState;
        }

        public String getStrMemFeedBackAttitudeIdea() {
            return strMemFeedBackAttitudeIdea;
        }

        public String getStrMemFeedBackMainIdea() {
            return strMemFeedBackMainIdea;
        }

        public String getStrMemFeedBackResultIdea() {
            return strMemFeedBackResultIdea;
        }
    }
}
