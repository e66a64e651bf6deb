/*
 * Holds one row of an organization tree, built from either a unit or a member. The unit
 * constructor fills only personUnit and the member constructor fills only baseUser, so exactly one
 * of them is non-null. The tree adapter links nodes through setParent and the children list, and
 * depth, visibility and collapsing are all worked out by walking that parent chain or the
 * children.
 */
package com.gartevik.ihold_zxztc.treelist;

import com.gartevik.ihold_zxztc.bean.BaseUser;
import com.gartevik.ihold_zxztc.bean.MyUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表节点：机构（personUnit 不为空）或成员（baseUser）
 */
public class Node {
    private String id;
    private String pId;//父机构ID，顶层为"-1"
    private String name;
    private boolean isExpand;
    private Node parent;
    private List<Node> children = new ArrayList<Node>();
    private MyUnit personUnit;
    private BaseUser baseUser;

    public Node(String pId, MyUnit personUnit, boolean isExpand) {
        this.id = personUnit.getStrUnit_id();
        this.pId = pId;
        this.name = personUnit.getStrUnit_name();
        this.isExpand = isExpand;
        this.personUnit = personUnit;
    }

    public Node(String pId, BaseUser baseUser, boolean isExpand) {
        this.id = baseUser.getStrUserId();
        this.pId = pId;
        this.name = baseUser.getStrName();
        this.isExpand = isExpand;
        this.baseUser = baseUser;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public MyUnit getPersonUnit() {
        return personUnit;
    }

    public BaseUser getBaseUser() {
        return baseUser;
    }

    public List<Node> getChildren() {
        return children;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    /**
     * 层级，顶层为0
     */
    public int getLevel() {
        // Recurses up the parent chain: a node whose parent is a root gets 0 + 1 = 1, and its own
        // child gets 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收起时同时收起所有子节点
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Collapsing cascades through the whole subtree, so reopening a unit shows only its direct
        // children. Expanding does not cascade.
        if (!isExpand) {
            for (Node node : children) {
                node.setExpand(false);
            }
        }
    }

    /**
     * 所有上级都展开时可见
     */
    public boolean isVisible() {
        // A node shows only when every ancestor up to the root is expanded.
        return parent == null || (parent.isExpand() && parent.isVisible());
    }
}
