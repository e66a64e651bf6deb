/*
 * Turns a flat list of unit and member nodes into a displayed tree. The constructor links each
 * node to the unit whose id matches its pId, flattens the nodes depth-first into mAllNodes, and
 * filters the visible ones into mNodes. A click on a unit row toggles it, rebuilds mNodes and
 * refreshes the list, and every click is then passed to the optional listener. Subclasses build
 * row views in getConvertView.
 */
package com.gartevik.ihold_zxztc.treelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 树形列表Adapter：由节点的 id/pId 建树，只显示展开的节点，点击机构展开或收起
 */
public abstract class TreeListViewAdapter extends BaseAdapter {
    protected Context mContext;
    private List<Node> mAllNodes;//所有节点，按树的顺序
    /**
     * Positions from the ListView index into this list, so it must be rebuilt after any expand or
     * collapse.
     */
    private List<Node> mNodes;//可见节点
    private OnTreeNodeClickListener onTreeNodeClickListener;

    /**
     * @param defaultExpandLevel 默认展开的层数
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        mContext = context;
        mAllNodes = getSortedNodes(datas, defaultExpandLevel);
        mNodes = getVisibleNodes();
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = mNodes.get(position);
                // Only unit rows toggle, and collapsing also collapses every descendant through
                // Node.setExpand.
                if (node.getPersonUnit() != null) {
                    node.setExpand(!node.isExpand());
                    mNodes = getVisibleNodes();
                    notifyDataSetChanged();
                }
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * 建立父子关系（父节点只能是机构），按树的顺序排列，并展开前 defaultExpandLevel 层
     */
    private List<Node> getSortedNodes(List<Node> datas, int defaultExpandLevel) {
        // Only units can be parents, so only they go into the lookup. A later unit with the same
        // id replaces the earlier one.
        HashMap<String, Node> units = new HashMap<String, Node>();
        for (Node node : datas) {
            if (node.getPersonUnit() != null) {
                units.put(node.getId(), node);
            }
        }
        List<Node> roots = new ArrayList<Node>();
        for (Node node : datas) {
            Node parent = units.get(node.getpId());
            // A node whose pId matches no unit, or matches its own id, becomes a root. Siblings
            // keep their input order.
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            } else {
                roots.add(node);
            }
        }
        List<Node> result = new ArrayList<Node>();
        for (Node root : roots) {
            addNode(result, root, defaultExpandLevel);
        }
        return result;
    }

    private void addNode(List<Node> result, Node node, int defaultExpandLevel) {
        result.add(node);
        // setParent has already run, so the level is correct here. For example, with
        // defaultExpandLevel 1 only roots (level 0) are expanded, and their direct children show.
        if (node.getLevel() < defaultExpandLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel);
        }
    }

    private List<Node> getVisibleNodes() {
        List<Node> result = new ArrayList<Node>();
        for (Node node : mAllNodes) {
            if (node.isVisible()) {
                result.add(node);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        // The returned row then gets 30 px of extra left padding per level, so a level-2 node
        // gains 60 px.
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        convertView.setPadding(convertView.getPaddingLeft() + node.getLevel() * 30, convertView.getPaddingTop(),
                convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
