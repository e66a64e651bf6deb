/*
 * Shows members grouped by work unit in an expandable list for ChooseMemberActivity, pre-checking
 * members whose ids appear in a comma-separated string. The member list and chosen ids are static
 * fields written by newInstance and upDate, so every instance shares them and the latest call
 * decides what any instance shows. setData picks between the list and the empty text, and doCheck
 * builds a fresh adapter, marks chosen members and expands their groups.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.ChooseMemberActivity;
import com.gartevik.ihold_zxztc.adapter.ChooseMemberUnit_ExLVAdapter;
import com.gartevik.ihold_zxztc.bean.ZxtaJointMemListBean;

import java.util.ArrayList;

public final class ChooseMem_Fragment extends BaseFragment {
	
	private ChooseMemberActivity activity;
	/**
	 * Static, so newInstance and upDate overwrite it for every existing instance too.
	 */
	private static String strChooseValueId; 
	/*数据列表*/
	@BindView(id = R.id.exListview)
	private ExpandableListView exListview;
	private ChooseMemberUnit_ExLVAdapter adapter;
	/**
	 * Static and shared by all instances; doCheck sets checked flags on these same beans when
	 * called from setData.
	 */
	private static ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> memListBeans;
	@BindView(id = R.id.tv_empty)
	private TextView empty_TextView;
	public static ChooseMem_Fragment newInstance(ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> memListBeans,String strChooseValueId) {
		ChooseMem_Fragment f = new ChooseMem_Fragment();
		ChooseMem_Fragment.memListBeans = memListBeans;
		ChooseMem_Fragment.strChooseValueId = strChooseValueId;
		return f;
	}
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_global_exlistview, null);
	}

	@Override
	protected void initData() {
		super.initData();
		activity = (ChooseMemberActivity) getActivity();
		setData();
	}
	
	/**
	 * Marks chosen members by mutating the beans themselves, so the checked flags stay on the list
	 * that was passed in.
	 */
	public void doCheck(ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> memListBeans) {
		activity = (ChooseMemberActivity) getActivity();
		
		// A new adapter is built on each call and replaces any earlier one on exListview.
		adapter = new ChooseMemberUnit_ExLVAdapter(activity, memListBeans, true);
		adapter.setStrChooseValueId(strChooseValueId);
		exListview.setAdapter(adapter);
		if (GIStringUtil.isNotBlank(strChooseValueId)) {// 设置已选
			for (int i = 0; i < memListBeans.size(); i++) {
				if (memListBeans.get(i).getMem_list() != null) {
					for (int j = 0; j < memListBeans.get(i).getMem_list().size(); j++) {
						ZxtaJointMemListBean.MemUnitBean mub = memListBeans.get(i).getMem_list().get(j);
						// Whole-entry match in the comma-separated chosen ids.
						if (("," + strChooseValueId).contains("," + mub.getStrUserId() + ",")) {
							mub.setChecked(true);
							exListview.expandGroup(i);
							memListBeans.get(i).getMem_list().set(j, mub);
						}
					}
				}
			}
		
			adapter.setZxtaJointMemBeans(memListBeans);
			adapter.notifyDataSetChanged();
		} else {
			adapter.setZxtaJointMemBeans(memListBeans);
			adapter.notifyDataSetChanged();
		}

		// 如果集合内容只有一个，则默认展开第一个工作单位
		if (memListBeans.size() == 1) {
			exListview.expandGroup(0);
		}
		
	}

	/**
	 * Lets the host replace the members and chosen ids; the static fields change for all instances
	 * before setData redraws this one.
	 */
	public void upDate(ArrayList<ZxtaJointMemListBean.ZxtaJointMemBean> beans, String strChooseValueId) {
		 memListBeans = beans;
		 ChooseMem_Fragment.strChooseValueId = strChooseValueId;
		 setData();
	}
	private void setData() {
		// A null or empty list shows the empty text and leaves any earlier adapter in place.
		if (memListBeans != null && memListBeans.size() > 0) {
				exListview.setVisibility(View.VISIBLE);
				empty_TextView.setVisibility(View.GONE);
				doCheck(memListBeans);
			} else { // 无数据
				exListview.setVisibility(View.GONE);
				empty_TextView.setVisibility(View.VISIBLE);
			}		
	}

}
