/*
 * Saves the latest engine status notification from a RunningBean into the given SharedPreferences.
 * For the conference-state and audio-device status classes, it also copies the status sub-class
 * onto the matching MemberInfo in the caller's list and asks TermEvent to refresh that list.
 * setInitSREngineRunningStatusNotifyCallBack writes the same five keys back to false, zero and
 * empty, so the two methods share one key set.
 */
package com.fenratia.srpaas.video.util;

import android.content.SharedPreferences;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.contant.SRState;
import com.fenratia.srpaas.video.event.TermEvent;
import com.fenratia.srpaas.video.model.bean.RunningBean;
import com.fenratia.srpaas.video.model.entry.MemberInfo;

import java.util.List;

public class EngineRunningStatusUtil {

	private static final SRLog log = new SRLog(EngineRunningStatusUtil.class.getName(),
			Configure.LOG_LEVE);

	/**
	 * 存储状态条返回数值
	 * 
	 * @param value
	 * @param termList
	 * @param staenginesp
	 */
	public static void setSREngineRunningStatusNotifyCallBack(RunningBean value, List<MemberInfo> termList,
			SharedPreferences staenginesp) {
		// Nothing is stored or updated when either the bean or the list is null, while a null
		// preferences object only skips the saving step.
		if (termList == null || value == null) {
			return;
		}

		if (staenginesp != null) {
			SharedPreferences.Editor STAeditor = staenginesp.edit();

			STAeditor.putBoolean("StatusNotifyCallBack",  true);
			STAeditor.putInt("StatusNotifyCallBack_stautsTermid",  value.getStautsTermid());
			STAeditor.putInt("StatusNotifyCallBack_staClass",  value.getStaClass());
			STAeditor.putInt("StatusNotifyCallBack_staSubCls",  value.getStaSubCls());
			STAeditor.putString("StatusNotifyCallBack_staStr", value.getStaStr());
			// commit writes synchronously, so the stored values can be read as soon as this block
			// ends.
			STAeditor.commit();// 存入数据
		}

		if (value.getStaClass() == SRState.eSRSdkStateType.eSRSdkStateType_ConferenceState.getState()) {
			//会议状态
			for (int i = 0; i < termList.size(); i++) {
				MemberInfo term = termList.get(i);
				// Only the first member whose termid equals the status termid is changed, and null
				// entries in the list are skipped.
				if (term != null && term.getTermid() == value.getStautsTermid()) {
					term.setState(value.getStaSubCls());
					log.E("SRVideoActivity...termList(更新设备信息000)..getStaSubCls:" + value.getStaSubCls());
					break;
				}
			}
			// The refresh is sent even when no member matched the termid.
			TermEvent.getInstance().termListRefresh(termList);
			return;
		}
		// Any status class other than these two is only saved and changes no member.
		if (value.getStaClass() == SRState.eSRSdkStateType.eSRSdkStateType_TerminalHasAudioDevice.getState()) {
			//音频设备状态
			for (int i = 0; i < termList.size(); i++) {
				MemberInfo term = termList.get(i);
				if (term != null && term.getTermid() == value.getStautsTermid()) {
					term.setAudioDeviceState(value.getStaSubCls());
					log.E("SRVideoActivity...termList(更新设备信息111)..getStaSubCls:" + value.getStaSubCls());
					break;
				}
			}
			TermEvent.getInstance().termListRefresh(termList);
			return;
		}
	}

	/**
	 * 初始化状态条返回数值
	 * @param staenginesp
	 */
	public static void setInitSREngineRunningStatusNotifyCallBack(SharedPreferences staenginesp) {
		// staenginesp must not be null here. The flag is reset to false so a reader can tell that
		// no status is stored.
		SharedPreferences.Editor STAeditor =staenginesp.edit();
			STAeditor.putBoolean("StatusNotifyCallBack",  false);
			STAeditor.putInt("StatusNotifyCallBack_stautsTermid",  0);
			STAeditor.putInt("StatusNotifyCallBack_staClass",  0);
			STAeditor.putInt("StatusNotifyCallBack_staSubCls",  0);
			STAeditor.putString("StatusNotifyCallBack_staStr", "");
			STAeditor.commit();// 存入数据
	}

}
