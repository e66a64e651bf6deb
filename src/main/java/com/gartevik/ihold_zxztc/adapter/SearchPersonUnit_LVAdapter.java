/*
 * Binds a list of person entries to rows that show an avatar, a name, a check mark and, when a
 * mobile number exists, the number plus message and call icons. What a row tap does depends on the
 * isChoose flag given at construction. In choose mode the tap toggles the entry's checked state
 * and keeps strChooseValue and strChooseValueId in step as comma-terminated name and id lists.
 * Otherwise the tap opens a chat or a detail screen, chosen by the isWYContact and isMobileBook
 * flags set after construction, with isWYContact taking precedence when both are set. The message
 * and call icons hand the entry's name and number to the hosting CommunicationActivity.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.communication.CommunicationActivity;
import com.gartevik.ihold_zxztc.activity.duty.MemberDetaillActivity;
import com.gartevik.ihold_zxztc.activity.home.MemberBaseInfoActivity;
import com.gartevik.ihold_zxztc.bean.SearchPersonUnitListBean.SearchPersonUnitList;
import com.gartevik.ihold_zxztc.util.Utils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class SearchPersonUnit_LVAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<SearchPersonUnitList> searchPersonUnitLists;
    /**
     * The selected unit name and id are only stored and returned through the accessors; getView
     * never reads or writes them.
     */
    private String strChooseUnit = "";//所属单位
    private String strChooseUnitId = "";//所属单位ID
    /**
     * Accumulated selection with one comma-terminated entry per checked row, so two selections
     * give for example "A,B," with ids "7,9," in the same order.
     */
    private String strChooseValue = "";//选择值
    private String strChooseValueId = "";//选择值ID
    /**
     * Boxed flag that is read on every row tap; a null value would throw on unboxing there.
     */
    private Boolean isChoose;
    private boolean isMobileBook;//判断是否通讯录
    private boolean isWYContact;//判断是否即时通讯联系人

    public SearchPersonUnit_LVAdapter(Context context, ArrayList<SearchPersonUnitList> searchPersonUnitLists, Boolean isChoose) {
        super(context);
        this.context = context;
        this.searchPersonUnitLists = searchPersonUnitLists;
        this.isChoose = isChoose;

    }

    public boolean isMobileBook() {
        return isMobileBook;
    }

    public void setMobileBook(boolean mobileBook) {
        isMobileBook = mobileBook;
    }

    public void setWYContact(boolean WYContact) {
        isWYContact = WYContact;
    }

    public String getStrChooseValue() {
        return strChooseValue;
    }

    public void setStrChooseValue(String strChooseValue) {
        this.strChooseValue = strChooseValue;
    }

    public String getStrChooseValueId() {
        return strChooseValueId;
    }

    public void setStrChooseValueId(String strChooseValueId) {
        this.strChooseValueId = strChooseValueId;
    }

    public void setStrChooseUnit(String strChooseUnit) {
        this.strChooseUnit = strChooseUnit;
    }

    public void setsearchPersonUnitLists(ArrayList<SearchPersonUnitList> searchPersonUnitLists) {
        this.searchPersonUnitLists = searchPersonUnitLists;
    }

    public ArrayList<SearchPersonUnitList> getSearchPersonUnitLists() {
        return searchPersonUnitLists;
    }

    public String getStrChooseUnit() {
        return strChooseUnit;
    }

    public String getStrChooseUnitId() {
        return strChooseUnitId;
    }

    public void setStrChooseUnitId(String strChooseUnitId) {
        this.strChooseUnitId = strChooseUnitId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if (searchPersonUnitLists != null)
            return searchPersonUnitLists.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return searchPersonUnitLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // On first use the row is inflated and its child views are cached in a holder; recycled
        // rows get that holder back through the view tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_member_child, null);
            viewHolder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.check_TextView = (TextView) convertView.findViewById(R.id.tv_check);
            // The check, message and call fields are drawn with the inherited iconFont typeface.
            viewHolder.check_TextView.setTypeface(iconFont);
            viewHolder.message_TextView = (TextView) convertView.findViewById(R.id.tv_message);
            viewHolder.message_TextView.setTypeface(iconFont);
            viewHolder.tel_TextView = (TextView) convertView.findViewById(R.id.tv_tel);
            viewHolder.tel_TextView.setTypeface(iconFont);
            viewHolder.head_ImageView = (RoundImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.arrow_ImageView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            viewHolder.mobile_TextView = (TextView) convertView.findViewById(R.id.tv_mobile);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        SearchPersonUnitList searchPersonUnitList = searchPersonUnitLists.get(position);
        String strHeadUrl = Utils.formatFileUrl(context, searchPersonUnitList.getStrPathUrl());
        // A null or empty URL after formatting falls back to the bundled placeholder; since rows
        // are recycled, this branch also keeps an old avatar from staying on a row that has none.
        if (strHeadUrl != null && !strHeadUrl.equals("")) {
            ImageLoader.getInstance().displayImage(strHeadUrl, viewHolder.head_ImageView, options);
        } else
            viewHolder.head_ImageView.setImageResource(R.mipmap.img_person);
        viewHolder.name_TextView.setText(searchPersonUnitList.getStrName());
        // Both branches set visibility, so a recycled row never keeps the check mark of the entry
        // it showed before.
        if (searchPersonUnitList.isChecked()) {
            viewHolder.check_TextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.check_TextView.setVisibility(View.GONE);
        }
        viewHolder.arrow_ImageView.setVisibility(View.GONE);
        String strMobile = searchPersonUnitList.getStrMobile();
        // Rows without a mobile number hide the number and both icons, so their click listeners
        // cannot be reached.
        if (GIStringUtil.isNotEmpty(strMobile)) {
            viewHolder.mobile_TextView.setVisibility(View.VISIBLE);
            viewHolder.message_TextView.setVisibility(View.VISIBLE);
            viewHolder.tel_TextView.setVisibility(View.VISIBLE);
            viewHolder.mobile_TextView.setText(strMobile);
            viewHolder.mobile_TextView.setTypeface(iconFont);
            // The position rides in the view tag, so the listener reads the row currently bound
            // rather than the one the view was created for.
            viewHolder.message_TextView.setTag(position);
            viewHolder.message_TextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // The hosting context must be a CommunicationActivity, or this cast throws
                    // ClassCastException; the message icon passes mode 1 and the call icon below
                    // passes 0.
                    CommunicationActivity wyContractActivity = (CommunicationActivity) SearchPersonUnit_LVAdapter.this.context;
                    SearchPersonUnitList searchPersonUnitList = searchPersonUnitLists.get(position);
                    wyContractActivity.showMyDialog(searchPersonUnitList.getStrName(), searchPersonUnitList.getStrMobile(), 1);
                }
            });
            viewHolder.tel_TextView.setTag(position);
            viewHolder.tel_TextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    CommunicationActivity wyContractActivity = (CommunicationActivity) SearchPersonUnit_LVAdapter.this.context;
                    SearchPersonUnitList searchPersonUnitList = searchPersonUnitLists.get(position);
                    wyContractActivity.showMyDialog(searchPersonUnitList.getStrName(), searchPersonUnitList.getStrMobile(), 0);
                }
            });
        } else {
            viewHolder.mobile_TextView.setVisibility(View.GONE);
            viewHolder.message_TextView.setVisibility(View.GONE);
            viewHolder.tel_TextView.setVisibility(View.GONE);
        }

        // The row's view id is overwritten with the position so the single listener can find its
        // entry; the id changes each time the view is rebound.
        convertView.setId(position);
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = view.getId();
                SearchPersonUnitList searchPersonUnitList = searchPersonUnitLists.get(position);
                // In choose mode a tap flips the checked state: checking appends the name and id
                // with a trailing comma, and unchecking removes them through Utils.removeEntry.
                if (isChoose) {
                    String childSubmitId = searchPersonUnitList.getStrUserId();
                    String childSubmitName = searchPersonUnitList.getStrName();
                    if (searchPersonUnitList.isChecked()) {
                        searchPersonUnitList.setChecked(false);//设置未选中
                        // The name and id are matched literally as whole comma-delimited entries,
                        // so removing "B" from "AB,B," leaves "AB,".
                        strChooseValue = Utils.removeEntry(strChooseValue, childSubmitName);
                        strChooseValueId = Utils.removeEntry(strChooseValueId, childSubmitId);
                    } else {
                        // Appending entry B with id 9 to "A," and "7," gives "A,B," and "7,9,"; an
                        // entry is appended only while it is unchecked, so taps alone never add it
                        // twice.
                        strChooseValue = strChooseValue + childSubmitName + ",";
                        strChooseValueId = strChooseValueId + childSubmitId + ",";
                        searchPersonUnitList.setChecked(true);//设置选中
                    }
                    searchPersonUnitLists.set(position, searchPersonUnitList);
                    // Redraws the rows so the toggled check mark shows at once.
                    SearchPersonUnit_LVAdapter.this.notifyDataSetChanged();
                } else {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    // Every detail screen receives the user id under the key "strUserId"; the chat
                    // branch below does not use the bundle.
                    bundle.putString("strUserId", searchPersonUnitList.getStrUserId());
                    if (isWYContact) {//即时通讯联系人包含群聊，需要判断是群还是人
                        // A blank strId marks a group, so strUserId then serves as the group id;
                        // otherwise it is the peer id for a private chat.
                        if (GIStringUtil.isBlank(searchPersonUnitList.getStrId())) {//群
                            RongIM.getInstance().startGroupChat(context, searchPersonUnitList.getStrUserId(), searchPersonUnitList.getStrName());
                        } else {//人
                            RongIM.getInstance().startPrivateChat(context, searchPersonUnitList.getStrUserId(), searchPersonUnitList.getStrName());
                        }
                    } else if (isMobileBook) {
                        intent.setClass(context, MemberBaseInfoActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        bundle.putString("strUserId", searchPersonUnitList.getStrUserId());
                        intent.setClass(context, MemberDetaillActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so getView skips findViewById for recycled rows.
     */
    private static class ViewHolder {
        private TextView name_TextView;
        private TextView check_TextView;
        private TextView message_TextView;
        private TextView tel_TextView;
        private RoundImageView head_ImageView;
        private ImageView arrow_ImageView;
        private TextView mobile_TextView;
    }
}
