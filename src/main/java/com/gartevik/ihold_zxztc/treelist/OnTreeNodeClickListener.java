/*
 * The tree adapter calls this after each row click, passing the position in the visible list.
 */
package com.gartevik.ihold_zxztc.treelist;

/**
 * 树形列表节点点击监听
 */
public interface OnTreeNodeClickListener {
    void onClick(Node node, int position);
}
