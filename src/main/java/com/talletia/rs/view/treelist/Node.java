package com.talletia.rs.view.treelist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree list (departments, teams, OBS): its id, its parent's id (pId) and its name.
 * TreeHelper links the nodes into parents and children; roots have no parent and level 1.
 */
public class Node implements Serializable {

    private String id;
    private String pId;
    private String name;
    private boolean isExpand;
    private boolean ischeck;
    private Node parent;
    private List<Node> children = new ArrayList<Node>();

    public Node() {
    }

    public Node(String id, String pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** Collapsing a node collapses its whole subtree, so no grandchild stays listed. */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public void setChildren(List<Node> children) {
        this.children = children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children == null || children.isEmpty();
    }

    public boolean isParentExpand() {
        return parent != null && parent.isExpand();
    }

    /** 1 for a root, one more for each ancestor. */
    public int getLevel() {
        return parent == null ? 1 : parent.getLevel() + 1;
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
