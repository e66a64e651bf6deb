/*
 * Feeds an expandable list in which each group is one ProposalManagementList entry, shown with its
 * name and an image picked by group position. A group's children come from either its info nav
 * list or its motion nav list, depending on the isSocialOpinions flag. getChildrenCount, getChild
 * and getChildView all read that same flag, so they stay in agreement; set it through
 * setSocialOpinions before the list first asks for counts. Each child row shows an HTML-parsed
 * icon string in the iconFont typeface, a name and a count. setProposalManagementList only swaps
 * the reference and does not refresh the view.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gavin.giframe.utils.GIOptions;
import com.gavin.giframe.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.ProposalManagementListBean;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.ArrayList;

public class ProposalManagement_ExLVAdapter extends MyBaseExpandableListAdapter {
    /**
     * May be null, in which case getGroupCount reports zero groups and no other accessor is
     * reached.
     */
    private ArrayList<ProposalManagementListBean.ProposalManagementList> proposalManagementList;
    private Context context;
    private DisplayImageOptions options;
    /**
     * Indexed by group position in getGroupView; the images repeat in turn when there are more
     * groups than images.
     */
    private int[] imageList = {R.mipmap.icon_blzz, R.mipmap.icon_yjfk};
    private String[][] iconList = new String[][]{{"\ue6c6", "\ue602", "\ue62c", "\ue7b5"},
            {"\ue604", "\ue64d", "\ue60c", "\ue69d"}, {"\ue60b", "\ue747"}};
    /**
     * Defaults to false, so children come from the motion nav list until setSocialOpinions(true)
     * is called.
     */
    private boolean isSocialOpinions;

    public ProposalManagement_ExLVAdapter(Context context, ArrayList<ProposalManagementListBean.ProposalManagementList> proposalManagementList) {
        super(context);
        this.context = context;
        this.proposalManagementList = proposalManagementList;
        options = GIOptions.getSlidimgeOptions(R.mipmap.icon_default_contact);
    }

    public void setSocialOpinions(boolean socialOpinions) {
        isSocialOpinions = socialOpinions;
    }

    public ArrayList<ProposalManagementListBean.ProposalManagementList> getProposalManagementList() {
        return proposalManagementList;
    }

    public void setProposalManagementList(ArrayList<ProposalManagementListBean.ProposalManagementList> proposalManagementList) {
        this.proposalManagementList = proposalManagementList;
    }

    @Override
    public int getGroupCount() {
        if (proposalManagementList != null) {
            return proposalManagementList.size();
        } else {
            return 0;
        }

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose selected list is null reports zero children; the other list is ignored
        // even when it holds items.
        if (isSocialOpinions) {
            if (proposalManagementList.get(groupPosition).getInfoNav_list() != null) {
                return proposalManagementList.get(groupPosition).getInfoNav_list().size();
            }
        } else {
            if (proposalManagementList.get(groupPosition).getMotionNav_list() != null) {
                return proposalManagementList.get(groupPosition).getMotionNav_list().size();
            }
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return proposalManagementList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (isSocialOpinions) {
            // Only reached for childPosition below getChildrenCount, which is zero for a null
            // list, so the selected list is non-null here.
            return proposalManagementList.get(groupPosition).getInfoNav_list().get(childPosition);
        } else {
            return proposalManagementList.get(groupPosition).getMotionNav_list().get(childPosition);
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, and hasStableIds returns false, so the list does not
        // use these ids to track rows.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent; the holder is stored as the tag so a recycled group view
            // skips the findViewById calls.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_pm_group, null);
            holder.name_TextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.head_ImageView = (RoundImageView) convertView.findViewById(R.id.iv_person_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProposalManagementListBean.ProposalManagementList proposalList = proposalManagementList.get(groupPosition);
        holder.name_TextView.setText(proposalList.getStrName());
        // The modulo cycles through the two images, so for example group 3 gives 3 % 2 = 1 and
        // shows icon_yjfk.
        holder.head_ImageView.setImageResource(imageList[groupPosition % imageList.length]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_exlv_item_pm_child, null);
            holder.icon_TextView = (TextView) convertView.findViewById(R.id.tv_icon);

            holder.menu_TextView = (TextView) convertView.findViewById(R.id.tv_menu);
            holder.dot_ImageView = (ImageView) convertView.findViewById(R.id.iv_dot);
            holder.count_TextView = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProposalManagementListBean.ProposalManagement thePm;
        // Uses the same branch on isSocialOpinions as getChild, so the row shows the same object
        // that getChild returns.
        if (isSocialOpinions) {
            thePm = proposalManagementList.get(groupPosition).getInfoNav_list().get(childPosition);
        } else {
            thePm = proposalManagementList.get(groupPosition).getMotionNav_list().get(childPosition);
        }

        // The icon string is parsed as HTML so that character entities in it render, and the
        // iconFont typeface from the base class turns them into glyphs.
        holder.icon_TextView.setText(Utils.showHtmlInfo(thePm.getStrIcon()));
        holder.icon_TextView.setTypeface(iconFont);
        holder.menu_TextView.setText(thePm.getStrName());
        // The dot is hidden on every child row, whatever the data.
        holder.dot_ImageView.setVisibility(View.GONE);
        // The number is followed by the suffix "条", so 5 becomes "5条".
        holder.count_TextView.setText(thePm.getIntNumber() + "条");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One holder class serves both row kinds: group rows fill only the name and head fields, and
     * child rows fill only the other four.
     */
    private static class ViewHolder {
        private TextView name_TextView;
        private RoundImageView head_ImageView;
        private TextView count_TextView;
        private TextView icon_TextView;
        private TextView menu_TextView;
        private ImageView dot_ImageView;
    }
}
