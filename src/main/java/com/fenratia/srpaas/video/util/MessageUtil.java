/*
 * Turns server and SDK status values into user-facing text for joining a meeting and for
 * recording. Join codes 10001 to 10016 map one-to-one to string resources, or to fixed Chinese
 * text in the overload that takes no Context. Any other join code falls back to a generic
 * join-failure message. Recording errors are matched on their exact message text and grouped into
 * server error, licence limit, starting, unsupported, parameter error and timeout messages.
 */
package com.fenratia.srpaas.video.util;

import android.content.Context;

import com.fenratia.srpaas.video.R;

import org.fenratia.srpaas.sdk.SRPaas;

public class MessageUtil {

    /**
     * The Context is needed only to resolve string resources. For example, stat 10004 returns
     * R.string.sr_meet_pwd_error, and stat 0 returns sr_join_meet_failer.
     */
    public static String getJoinMeetMessage(Context context, int stat){
        String msg;
        switch (stat){
            case 10001:
                msg = context.getResources().getString(R.string.sr_meet_not_exist);
                break;
            case 10002:
                msg  = context.getResources().getString(R.string.sr_meet_end);
                break;
            case 10003:
                msg = context.getResources().getString(R.string.sr_meet_delected);
                break;
            case 10004:
                msg = context.getResources().getString(R.string.sr_meet_pwd_error);
                break;
            case 10005:
                msg = context.getResources().getString(R.string.sr_meet_try_again);
                break;
            case 10006:
                msg = context.getResources().getString(R.string.sr_meet_not_owner);
                break;
            case 10007:
                msg = context.getResources().getString(R.string.sr_meet_serviceid_null);
                break;
            case 10008:
                msg = context.getResources().getString(R.string.sr_meet_id_null);
                break;
            case 10009:
                msg = context.getResources().getString(R.string.sr_meet_thirdAudioId_error);
                break;
            case 10010:
                msg = context.getResources().getString(R.string.sr_meet_repeat_join);
                break;
            case 10011:
                msg = context.getResources().getString(R.string.sr_meet_id3_not_exist);
                break;
            case 10012:
                msg = context.getResources().getString(R.string.sr_meet_version3_not_exist);
                break;
            case 10013:
                msg = context.getResources().getString(R.string.sr_meet_subject_not_exist);
                break;
            case 10014:
                msg = context.getResources().getString(R.string.sr_meet_anonymous_join);
                break;
            case 10015:
                msg = context.getResources().getString(R.string.sr_meet_net_not_exist);
                break;
            case 10016:
                msg = context.getResources().getString(R.string.sr_meet_device_error);
                break;
            // Every code outside 10001 to 10016, negative values included, lands here.
            default:
                msg = context.getResources().getString(R.string.sr_join_meet_failer);
        }
        return msg;
    }

    /**
     * Only eMeetingError_GETAPM_MAC_ERROR gets its own message. Every other value, null included,
     * gives the generic join-failure text.
     */
    public static String getJoinMeetError(Context context, SRPaas.eMeetingError error){
        if (error == SRPaas.eMeetingError.eMeetingError_GETAPM_MAC_ERROR){
            return context.getResources().getString(R.string.sr_apm_error);
        }else {
            return context.getResources().getString(R.string.sr_join_meet_failer);
        }
    }

    public static String getRecordErrorMsg(Context context, String msg) {
        // Every branch, the default included, overwrites this initial empty value.
        String result = "";
        // Matching is exact and case-sensitive, so "Dev Error" falls to the default. A null msg
        // throws NullPointerException, because switching on a null String does.
        switch (msg) {
            // These five server-side failures share one message.
            case "dev error":
            case "crs closed socket":
            case "not find crs create conf":
            case "not have mpiinfo":
            case "not find crs start rec":
                result = context.getResources().getString(R.string.sr_record_server_error);
                break;
            case "exceed reccount licence":
                result = context.getResources().getString(R.string.sr_record_out);
                break;
            case "crs starting rec":
                result = context.getResources().getString(R.string.sr_start_record);
                break;
            // This case and the default return the same resource, so any unrecognised text is
            // shown as recording not supported.
            case "sys not sup rec":
                result = context.getResources().getString(R.string.sr_not_have_record);
                break;
            case "Record ChannelParameter Error":
                result = context.getResources().getString(R.string.sr_record_parameter_error);
                break;
            // The creation timeout and the stop timeouts share one timeout message.
            case "crs create conf timeout":
            case "stop rec timeout":
            case "end conf stop rec timeout":
            case "dev error stop rec timeout":
            case "conf empty stop rec timeout":
                result = context.getResources().getString(R.string.sr_record_timeout);
                break;
            default:
                result = context.getResources().getString(R.string.sr_not_have_record);
        }

        return result;
    }

    /**
     * Uses the same code table as the Context overload but returns fixed Chinese text and needs no
     * Context. For example, 10010 gives 用户重复加入会议, and any unlisted code gives 入会失败.
     */
    public static String getJoinMeetMessage(int stat){
        String msg;
        switch (stat){
            case 10001:
                msg = "会议不存在";
                break;
            case 10002:
                msg  ="会议已结束";
                break;
            case 10003:
                msg = "会议已删除";
                break;
            case 10004:
                msg = "参会密码不正确";
                break;
            case 10005:
                msg = "临时账号资源紧张，请稍后再试";
                break;
            case 10006:
                msg = "不是自己的会议";
                break;
            case 10007:
                msg = "serviceid 为空";
                break;
            case 10008:
                msg = "会议ID为空";
                break;
            case 10009:
                msg = "thirdAudioId 必须是12位";
                break;
            case 10010:
                msg = "用户重复加入会议";
                break;
            case 10011:
                msg = "id3不存在";
                break;
            case 10012:
                msg = "version3不存在";
                break;
            case 10013:
                msg = "subject不存在";
                break;
            case 10014:
                msg = "不允许匿名加入会";
                break;
            case 10015:
                msg = "网关不存在";
                break;
            case 10016:
                msg = "非法设备";
                break;
            default:
                msg = "入会失败";
        }
        return msg;
    }
}
