/*
 * Defines a flat set of public static final String constants and no methods, so callers read each
 * value directly as HttpCommonUtil.NAME and nothing here changes at run time. Most constants hold
 * a string equal to their own field name and sit under banner comments by module, with Motion and
 * Pub, or Event and Meet, forms often mirrored suffix for suffix. Each is a constant set from a
 * literal, so Java copies the string into every class that reads it, and editing a value takes
 * effect only once those classes are rebuilt too.
 */
package com.gartevik.ihold_zxztc.util;

/**
 * All members are static, so no instance is needed; the class still gets Java's default public
 * constructor.
 */
public class HttpCommonUtil {


    /**
     * Public like the endpoint names below, so any class can read it, but unlike them its value is
     * not its own field name.
     */
    public static final String websvrpwd = "WEBSVR_PASSWORD_PLACEHOLDER";

    //测试服务器
    private static final String test_server = "192.168.2.158";

    //两会正式服务器
    private static final String public_server = "demo.example";
    /**
     * Private, so the host strings are visible only inside this class; each host pairs by prefix
     * with a port string below, as private_server does with private_port.
     */
    private static final String private_server ="192.168.1.109";
    private static final String default_server = "203.0.113.10";
 	/**
 	 * Holds digits, a slash and then a path segment, the same shape as default_port, while
 	 * public_port and private_port hold only a path segment, so the four port strings do not share
 	 * one format.
 	 */
 	private static final String test_port = "8080/twoa2018";

 	/**
 	 * Pairs with public_server; like private_port it has no digits or slash.
 	 */
 	private static final String public_port = "cppcc2018";
    private static final String private_port = "twoa";
    private static final String default_port = "80/xgzxztc";

    // ************************************ 用户管理 模块 ***********************
    /**
     * 发送验证码
     */
    public static final String AuthServlet = "AuthServlet";
    /**
     * 获取版本信息
     */
    public static final String AutoUpdateServlet = "AutoUpdateServlet";
    /**
     * 重置密码
     */
    public static final String RetrievePwdServlet = "RetrievePwdServlet";

    /**
     * Its value is its own field name, but the string is a separate literal, so renaming the field
     * with a refactoring tool leaves the value unchanged; both must be edited together when an
     * endpoint is renamed.
     */
    public static final String FeedBackServlet = "FeedBackServlet";
    /**
     * 用户登录、注册、修改密码
     */
    public static final String UserServlet = "UserServlet";
    /**
     * 高级选项
     */
    public static final String GroupOptionServlet ="GroupOptionServlet";
    /**
     * Shares the Group prefix with GroupOptionServlet above but is a distinct string outside that
     * doc comment.
     */
    public static final String GroupInfoServlet = "GroupInfoServlet";
    /**
     * 修改用户信息
     */
    public static final String ModiUserServlet = "ModiUserServlet";
    /**
     * 上报单位
     */
    public static final String UpUnitServlet = "UpUnitServlet";
    /**
     * IndexDataServlet and IndexServlet are two different strings that both start with Index; pick
     * by full name, not by prefix.
     */
    public static final String IndexDataServlet = "IndexDataServlet";
    public static final String IndexServlet = "IndexServlet";

    //***************************提案栏目**************************
    /**
     * 定制用户提案栏目接口
     */
    public static final String ZxtaTypeServlet = "ZxtaTypeServlet";
    /**
     * Proposal endpoints in this group use both the Zxta and the Motion prefix, so the prefix
     * alone does not show which banner a constant sits under.
     */
    public static final String MotionOtherOptionServlet = "MotionOtherOptionServlet";
    /**
     * 提案列表
     */
    public static final String ZxtaListServlet = "ZxtaListServlet";
    /**
     * MotionAddServlet, MotionViewServlet and MotionDeleteServlet share the Motion stem and differ
     * only in the middle word.
     */
    public static final String MotionAddServlet = "MotionAddServlet";
    public static final String MotionViewServlet = "MotionViewServlet";
    public static final String MotionDeleteServlet = "MotionDeleteServlet";



    //*******会长******
    public static final String ZxtaFFListServlet="ZxtaFFListServlet";

    /**
     * Shares its stem with ZxtaFFListServlet less the word List; the same List and no-List pairing
     * recurs with ZxtaQfListServlet and ZxtaQfServlet near the end of the class.
     */
    public static final String ZxtaFFServlet="ZxtaFFServlet";

    public static final String ZxtaHandleInfoServlet="ZxtaHandleInfoServlet";

    public static final String ParamByTypeServlet="ParamByTypeServlet";

    public static final String ZxtaMemReturnServlet="ZxtaMemReturnServlet";

    //数据统计
    public static final String MemRecordScoreServlet = "MemRecordScoreServlet";

    /**
     * 提案内部收藏表
     */
    public static final String MotionCuleTypeServlet = "MotionCuleTypeServlet";
    /**
     * 收藏提案列表
     */
    public static final String MotionCuleListServlet = "MotionCuleListServlet";
    /**
     * 提案转其他单位上报
     */
    public static final String MotionUrgeServlet = "MotionUrgeServlet";
    /**
     * Pub counterpart of MotionUrgeServlet; many Motion constants below have a Pub twin with the
     * same suffix, such as MotionFenfaServlet and PubFenfaServlet or MotionDistDelayServlet and
     * PubDistDelayServlet, so a search for one suffix finds both sides.
     */
    public static final String PubUrgeServlet = "PubUrgeServlet";
    /**
     * 提案栏目列表
     */
    public static final String NewsColumnListServlet = "NewsColumnListServlet";
    /**
     * 新闻标签
     */
    public static final String NewsTagHobbyServlet = "NewsTagHobbyServlet";
    /**
     * 设置新闻标签
     */
    public static final String SetNewsTagHobbyServlet = "SetNewsTagHobbyServlet";

    /**
     * 信息列表
     */
    public static final String NewsInfoListServlet = "NewsInfoListServlet";
    /**
     * 通用的列表
     */
    public static final String AllInfoListServlet = "AllInfoListServlet";
    /**
     * 常用通讯录
     */
    public static final String ContactListServlet = "ContactListServlet";
    /**
     * 添加常用联系人
     */
    public static final String AddPersonServlet = "AddPersonServlet";
    /**
     * 修改新增联系人
     */
    public static final String PersonModifyServlet = "PersonModifyServlet";
    /**
     * 解决和询问关联的提案问题
     */
    public static final String AddConcactProblemServlet = "AddConcactProblemServlet";
    /**
     * 角标的查询
     */
    public static final String MySnapShotListServlet = "MySnapShotListServlet";
    /**
     * 标记查看快照列表
     */
    public static final String SnapShotServlet = "SnapShotServlet";
    /**
     * Not covered by the SnapShotServlet doc comment above, which ends at that field.
     */
    public static final String ReadServlet = "ReadServlet";
    /**
     * 查询委员联系信息
     */
    public static final String SearchPersonUnitServlet = "SearchPersonUnitServlet";
    /**
     * 委员联系类型表
     */
    public static final String ContactPersonListServlet = "ContactPersonListServlet";
    /**
     * 委员联系方式表
     */
    public static final String AgendaContactModeListServlet = "AgendaContactModeListServlet";
    /**
     * 基本信息
     */
    public static final String InfoViewServlet = "MemFactionServlet";

    /**
     * Holds the same string as InfoViewServlet, so both names yield one value and equals between
     * them is true; editing one literal does not change the other.
     */
    public static final String MemFactionServlet = "MemFactionServlet";
    /**
     * 短信和内部信息
     */
    public static final String MsgListServlet = "MsgListServlet";
    /**
     * MsgViewServlet pairs with MsgListServlet, list then view, the same List and View pairing as
     * ActivityListServlet and ActivityViewServlet.
     */
    public static final String MsgViewServlet = "MsgViewServlet";
    /**
     * 我的发送 发送
     */
    public static final String MySendMsgServlet = "MySendMsgServlet";
    /**
     * 我的接受 接受
     */
    public static final String MyRecieveMsgServlet = "MyRecieveMsgServlet";
    /**
     * 选择联系人
     */
    public static final String ToViewServlet = "ToViewServlet";
    /**
     * 个人记录统计
     */
    public static final String MemRecordServlet = "MemRecordServlet";
    /**
     * 个人记录排行
     */
    public static final String MemRecordRankListServlet = "MemRecordRankListServlet";
    /**
     * 业务 模块 接口
     */
    public static final String ActivityListServlet = "ActivityListServlet";
    public static final String ActivityViewServlet = "ActivityViewServlet";

    public static final String EventListServlet = "EventListServlet";
    public static final String EventViewInfoServlet = "EventViewInfoServlet";

    public static final String EventTypeListServlet = "EventTypeListServlet";
    public static final String EventResultStateServlet = "EventResultStateServlet";
    public static final String EventResultServlet = "EventResultServlet";
    public static final String EventResultListServlet = "EventResultListServlet";
    /**
     * The Event and Meet groups mirror each other: QRCodeSignServlet, QRCodeSignViewServlet,
     * ViewAttendServlet, ApplyViewServlet and ApplyUpdateServlet each appear with both prefixes.
     */
    public static final String EventQRCodeSignServlet = "EventQRCodeSignServlet";
    public static final String EventQRCodeSignViewServlet = "EventQRCodeSignViewServlet";

    public static final String EventViewAttendServlet = "EventViewAttendServlet";
    public static final String EventApplyViewServlet = "EventApplyViewServlet";
    public static final String EventApplyUpdateServlet = "EventApplyUpdateServlet";

    /**
     * One name spanning both the Event and Meet groups, unlike the other Event list constants
     * here, which carry a single prefix.
     */
    public static final String EventOrMeetListServlet = "EventOrMeetListServlet";


    /**
     * 会议管理接口
     */
    public static final String  MeetListServlet = "MeetListServlet";
    public static final String MeetViewInfoServlet = "MeetViewInfoServlet";
    public static final String MeetQhServlet = "MeetQhServlet";
    /**
     * MeetChildListServlet differs from MeetingChildListServlet further down only by the letters
     * ing, and likewise MeetListServlet and MeetingListServlet, so check which string a caller
     * needs.
     */
    public static final String MeetChildListServlet = "MeetChildListServlet";
    public static final String MeetViewAttendServlet = "MeetViewAttendServlet";

    public static final String MeetQRCodeSignServlet = "MeetQRCodeSignServlet";
    public static final String MeetQRCodeSignViewServlet = "MeetQRCodeSignViewServlet";

    public static final String MeetApplyViewServlet = "MeetApplyViewServlet";
    public static final String MeetApplyUpdateServlet = "MeetApplyUpdateServlet";

    public static final String MeetSpeakCheckListServlet = "MeetSpeakCheckListServlet";
    public static final String MeetSpeakCheckServlet = "MeetSpeakCheckServlet";
    public static final String MeetApplyListServlet = "MeetApplyListServlet";
    /**
     * Its name puts Attend before ResultState, unlike EventResultStateServlet and
     * ContactEventResultStateServlet.
     */
    public static final String MeetAttendResultStateServlet = "MeetAttendResultStateServlet";
    public static final String AbsentTypeListServlet = "AbsentTypeListServlet";

    /**
     * 在线办案办理情况
     */
    public static final String TransactingListServlet = "TransactingListServlet";
    public static final String TransactingCaseServlet = "TransactingCaseServlet";
    /**
     * 通知
     */
    public static final String  NoticeListServlet =  "NoticeListServlet";
    public static final String  NoticeViewServlet =  "NoticeViewServlet";
    /**
     * 所有委员列表
     */
    public static final String  AllMotionListServlet =  "AllMotionListServlet";
    /**
     * 日程方式列表
     */
    public static final String  AgendaContactListServlet =  "AgendaContactListServlet";
    /**
     * 修改个日程参与状态
     */
    public static final String  ModifyActiveAttendServlet =  "ModifyActiveAttendServlet";
    /**
     * 范围区间查询提案
     */
    public static final String  UfcaListServlet =  "UfcaListServlet";
    /**
     * 组类型成员
     */
    public static final String  MemTypeGroupServlet =  "MemTypeGroupServlet";
    /**
     * Sits under the MemTypeGroupServlet doc comment but is a separate string with Sex in place of
     * Type.
     */
    public static final String  MemSexGroupServlet =  "MemSexGroupServlet";
    /**
     * 提案已办重复（自己内部的提案和当前的提案进行对比（建议案已办件的关键词对比））
     */
    public static final String  HistoryDataCheckServlet =  "HistoryDataCheckServlet";
    /**
     * The History constants share one prefix; HistoryPubListByTypeServlet is a different string
     * from PubListByTypeServlet further down.
     */
    public static final String  HistoryDataIndexServlet =  "HistoryDataIndexServlet";
    public static final String  HistoryPubListByTypeServlet =  "HistoryPubListByTypeServlet";
    public static final String  HistoryPublicationListServlet =  "HistoryPublicationListServlet";
    public static final String  AllHistoryDataListServlet =  "AllHistoryDataListServlet";
    /**
     * 撰写提案预交
     */
    public static final String  DraftMotionListServlet =  "DraftMotionListServlet";
    /**
     * WorkAgendaInfoServlet and WorkAgendaTimeServlet at the end of the class share the WorkAgenda
     * stem.
     */
    public static final String  WorkAgendaInfoServlet =  "WorkAgendaInfoServlet";
    /**
     * 提案来自哪些条件的预处理
     */
    public static final String  MotionPreTopicListServlet =  "MotionPreTopicListServlet";
    public static final String  MotionHandlerWayServlet =  "MotionHandlerWayServlet";
    public static final String  CaseTopicListServlet =  "CaseTopicListServlet";
    public static final String  MotionPreLiAnServlet =  "MotionPreLiAnServlet";
    /**
     * 选择交办的部门
     */
    public static final String  MotionFenfaServlet =  "MotionFenfaServlet";
    /**
     * Fenfa and Dist come in Motion and Pub pairs here, and again as MotionDistFenfaServlet and
     * PubDistFenfaServlet in the batch section.
     */
    public static final String  PubFenfaServlet =  "PubFenfaServlet";
    public static final String  MotionDistServlet =  "MotionDistServlet";
    public static final String  PubDistServlet =  "PubDistServlet";
    /**
     * 提案的预交办和指定部门处理
     */
    public static final String  MotionDistPreHandlerListServlet =  "MotionDistPreHandlerListServlet";
    public static final String  MotionDistPreHandlerServlet =  "MotionDistPreHandlerServlet";
    /**
     * 办的跟踪和反馈
     */
    public static final String  PubDistTrackListServlet =  "PubDistTrackListServlet";
    public static final String  PubDistSignServlet =  "PubDistSignServlet";
    /**
     * Motion twin of PubDistSignServlet; the remind-sign pair later follows the same Motion and
     * Pub split.
     */
    public static final String  MotionDistSignServlet =  "MotionDistSignServlet";
    /**
     * 承办的处理
     */
    public static final String  PubDistHanlerServlet =  "PubDistHanlerServlet";
    public static final String  MotionDistHanlerServlet =  "MotionDistHanlerServlet";
    /**
     * 提案的延期
     */
    public static final String  MotionDistDelayServlet =  "MotionDistDelayServlet";
    /**
     * The delay block has a Check and a CheckGet endpoint for each side: MotionDelayCheckServlet
     * with MotionDelayCheckGetServlet, PubDelayCheckServlet with PubDelayCheckGetServlet.
     */
    public static final String  MotionDelayCheckServlet =  "MotionDelayCheckServlet";
    public static final String  MotionDelayCheckGetServlet =  "MotionDelayCheckGetServlet";
    public static final String  PubDelayCheckServlet =  "PubDelayCheckServlet";
    public static final String  PubDelayCheckGetServlet =  "PubDelayCheckGetServlet";
    public static final String  PubDistDelayServlet =  "PubDistDelayServlet";
    /**
     * 提案的恢复办理
     */
    public static final String  MotionCheckBackServlet =  "MotionCheckBackServlet";
    /**
     * Same Check and CheckGet pairing as the delay block, here for CheckBack on both the Motion
     * and Pub side, plus one ByType endpoint per side.
     */
    public static final String  MotionCheckBackGetServlet =  "MotionCheckBackGetServlet";
    public static final String  PubCheckBackServlet =  "PubCheckBackServlet";
    public static final String  PubCheckBackGetServlet =  "PubCheckBackGetServlet";
    public static final String  PubBackByTypeServlet =  "PubBackByTypeServlet";
    public static final String  MotionBackByTypeServlet =  "MotionBackByTypeServlet";
    /**
     * 委员审核接口
     * */
    public static final String MotionListByTypeServlet = "MotionListByTypeServlet";
    public static final String PubListByTypeServlet = "PubListByTypeServlet";
    /**
     * Spelled with Publication in full where its neighbour uses Pub; HistoryPublicationListServlet
     * follows the same long form.
     */
    public static final String PublicationListServlet = "PublicationListServlet";

    /**
     * 重要的几个状态的提案（ 正式提案，办理会板块，立案提案，被立案提案，不立案提案）、以及审核状态接口、以及对应类型生成辨析的接口
     */
    public static final String  MotionIndexServlet =  "MotionIndexServlet";
    public static final String  MotionCheckResultTypeServlet =  "MotionCheckResultTypeServlet";
    public static final String  MotionYbjListServlet =  "MotionYbjListServlet";
    /**
     * MotionNotLianServlet and MotionLianServlet differ only by Not; MotionPreLiAnServlet above is
     * a third string with different case.
     */
    public static final String  MotionNotLianServlet =  "MotionNotLianServlet";
    public static final String  MotionLianServlet =  "MotionLianServlet";
    public static final String  MotionBadListServlet =  "MotionBadListServlet";
    public static final String  MotionJointMemServlet =  "MotionJointMemServlet";
    public static final String  MotionCheckServlet =  "MotionCheckServlet";
    /**
     * Another Check and CheckGet pair, matching the delay and CheckBack blocks.
     */
    public static final String  MotionCheckGetServlet =  "MotionCheckGetServlet";
    public static final String  MotionRecWithCheckListServlet =  "MotionRecWithCheckListServlet";
    /**
     * 侧边栏
     */
    public static final String MyMotionListServlet = "MyMotionListServlet";
    /**
     * 办案查询
     * */
    public static final String MotionDistTrackListServlet = "MotionDistTrackListServlet";
   //**************************************批办专用********************************
    /**
     * 分发跟踪
     *
     */
    public static final String MotionDistFenfaServlet="MotionDistFenfaServlet";
    public static final String PubDistFenfaServlet = "PubDistFenfaServlet";
    /**
     * 提案提醒
     */
    public static final String MotionRemindSignServlet="MotionRemindSignServlet";
    public static final String PubRemindSignServlet="PubRemindSignServlet";

    //****************************************立案模块接口********************************************
    /**
     * 提案立案报告查询
     * */
    public static final String ReferCaseReportServlet = "ReferCaseReportServlet";
    /**
     * 结束案件
     */
    public static final String FinishCaseServlet="FinishCaseServlet";


    /**
     * Starts a run of constants with no module banner, ending at MemViewServlet; the names here
     * mix Info, Meeting, Recommend and Contact stems.
     */
    public static final String  UrlConstantsServlet ="UrlConstantsServlet";
    public static final String  SearchListServlet ="SearchListServlet";
    /**
     * Its value differs from its name by case alone: the field has DownLoad with a capital L, the
     * string has Download, so a search for the field name will not find the value.
     */
    public static final String  DownLoadListServlet ="DownloadListServlet";
    public static final String  InfoCheckServlet ="InfoCheckServlet";
    /**
     * Unlike its MotionBrew neighbours, both the name and the value end in View without the
     * Servlet suffix.
     */
    public static final String  MotionBrewView ="MotionBrewView";
    public static final String  MotionBrewAddServlet ="MotionBrewAddServlet";
    public static final String  MotionBrewDiscussAddServlet ="MotionBrewDiscussAddServlet";
    public static final String  MotionBrewDiscussDelServlet ="MotionBrewDiscussDelServlet";
    public static final String  MotionBrewListServlet ="MotionBrewListServlet";
    public static final String  InfoLeaderCheckViewServlet ="InfoLeaderCheckViewServlet";
    public static final String  InfoLeaderCheckServlet ="InfoLeaderCheckServlet";
    public static final String  InfoCheckListServlet ="InfoCheckListServlet";
    public static final String  MeetingChildListServlet ="MeetingChildListServlet";
    public static final String  InfoTypeListServlet ="InfoTypeListServlet";
    public static final String  InfoAddServlet ="InfoAddServlet";
    public static final String  InfoFileListServlet ="InfoFileListServlet";
    public static final String  InfoFileViewServlet ="InfoFileViewServlet";
    public static final String  UpdateAttendServlet ="UpdateAttendServlet";
    public static final String  JoinMotionListServlet ="JoinMotionListServlet";
    public static final String  JoinSureServlet ="JoinSureServlet";
    public static final String  ZxtaSpecialMemServlet ="ZxtaSpecialMemServlet";
    public static final String  InfoSourceListServlet ="InfoSourceListServlet";
    public static final String  SzxMemListServlet ="SzxMemListServlet";
    public static final String  InfoIndexServlet ="InfoIndexServlet";
    public static final String  FindListServlet ="FindListServlet";
    public static final String  FindColumnListServlet ="FindColumnListServlet";
    public static final String  SeatArrangeListServlet ="SeatArrangeListServlet";
    public static final String MsgColumnListServlet = "MsgColumnListServlet";
    public static final String RecommendListServlet = "RecommendListServlet";
    public static final String RecommendEventListServlet = "RecommendEventListServlet";
    public static final String RecommendServlet = "RecommendServlet";
    public static final String EventApplyListServlet = "EventApplyListServlet";
    public static final String VideoMeetAttendListServlet = "VideoMeetAttendListServlet";
    public static final String RecommendGSViewServlet = "RecommendGSViewServlet";
    public static final String MemberSessionListServlet = "MemberSessionListServlet";
    public static final String ModifyContactEventServlet = "ModifyContactEventServlet";
    public static final String ContactEventViewServlet = "ContactEventViewServlet";
    public static final String ContactEventAttendListServlet = "ContactEventAttendListServlet";
    public static final String ContactEventResultStateServlet = "ContactEventResultStateServlet";
    public static final String StrMassesModeListServlet = "StrMassesModeListServlet";
    public static final String AgendaNoticeListServlet = "AgendaNoticeListServlet";
    public static final String MotionDraftServlet = "MotionDraftServlet";
    public static final String InternetTaListServlet = "InternetTaListServlet";
    public static final String AttendServlet = "AttendServlet";
    /**
     * A separate string from AttendServlet, with the Ios prefix.
     */
    public static final String IosAttendServlet = "IosAttendServlet";
    public static final String MeetingListServlet = "MeetingListServlet";
    public static final String MeetingViewServlet = "MeetingViewServlet";
    public static final String MemViewServlet = "MemViewServlet";

    /**
     * Another Pub-prefixed endpoint, distinct from PubListByTypeServlet and
     * PubDistTrackListServlet.
     */
    public static final String PubAllListServlet ="PubAllListServlet" ;


    //委员履职特殊审核权限
    public static final String  ZxtaQfListServlet ="ZxtaQfListServlet";
    /**
     * ZxtaQfListServlet, ZxtaQfViewServlet and ZxtaQfServlet form a List, View and plain trio on
     * one stem.
     */
    public static final String  ZxtaQfViewServlet ="ZxtaQfViewServlet";
    public static final String  ZxtaQfServlet ="ZxtaQfServlet";

    public static final String WorkAgendaTimeServlet = "WorkAgendaTimeServlet";


}
