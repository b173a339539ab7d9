/*
 * Builds the display order of a tree list. buildTree uses linkNodes to wire parent and child
 * references by id, getRootNodes to pick the roots, and flattenNodes to walk each root depth
 * first. filterVisible then reduces that ordered list to the rows that should show, and
 * expandToNode opens the ancestors of a selected node so that it becomes visible. Every method
 * works on the given Node objects in place, and no state is kept between calls.
 */
package com.talletia.rs.view.treelist;

import com.talletia.rs.util.BugLogger;

import java.util.ArrayList;
import java.util.List;

public class TreeHelper {


    /**
     * 筛选节点列表中的可显示节点
     *
     * @param nodes
     * @return List<Node> 可显示的节点
     */
    public static List<Node> filterVisible(List<Node> nodes) {
        List<Node> result = new ArrayList<Node>();
        // Input order is kept, so when applied to buildTree output the result is still in tree
        // order.
        for (Node node : nodes) {
            if (node.isRoot() || node.isParentExpand()) {
                result.add(node);
            }
        }
        BugLogger.logWithTag("TreeHelper","----S4: filter:"+nodes.size()+"-->"+result.size());
        return result;
    }

    /**
     * 展开所有父节点
     *
     * @param node void
     */
    private static void expandParents(Node node) {
        // Only ancestors are expanded, not the node itself; the walk stops at the first node with
        // no parent.
        if (node.getParent() != null) {
            node.getParent().setExpand(true);
            expandParents(node.getParent());
        }
    }

    /**
     * 递归获取节点集合
     *
     * @param roots  放置节点的集合
     * @param node   节点
     */
    public static void flattenNodes(List<Node> roots, Node node) {
        // Pre-order walk: a node is added before its children, children follow in list order, and
        // recursion depth equals tree depth.
        roots.add(node);
        if (!node.isLeaf()) {
            for (int j = 0; j < node.getChildren().size(); j++) {
                flattenNodes(roots, node.getChildren().get(j));
            }
        }
    }

    /**
     * @param nodes
     * @return List<Node> 返回根节点
     */
    public static List<Node> getRootNodes(List<Node> nodes) {
        List<Node> roots = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                roots.add(node);
            }
        }
        return roots;
    }

    /**
     * 展开选中节点的所有父节点
     *
     * @param nodes
     * @param selectedNode
     */
    public static void expandToNode(List<Node> nodes, Node selectedNode) {
        for (Node node : nodes) {
            // Ids are compared case-sensitively here, unlike in linkNodes; every node with a
            // matching id has its ancestors expanded. selectedNode must not be null.
            if (selectedNode.getId().equals(node.getId())) {
                expandParents(node);
            }
        }
    }

    /**
     * 链接树
     *
     * @param nodes
     * @return 返回建立父子关系后的节点列表
     */
    public static List<Node> linkNodes(List<Node> nodes) {
        // Compares each pair once in both directions, so parents may come before or after their
        // children in the list. Children are appended without clearing, so linking nodes that are
        // already linked adds them twice, and a null pId never matches. Example: for [C(pId b), A,
        // B(pId a)], the pair C,B makes C a child of B, and A,B makes B a child of A.
        for (int i = 0; i < nodes.size(); i++) {
            Node n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                Node m = nodes.get(j);
                if (n.getId().equalsIgnoreCase(m.getpId())) {
                    n.getChildren().add(m);
                    m.setParent(n);
                } else if (m.getId().equalsIgnoreCase(n.getpId())) {
                    m.getChildren().add(n);
                    n.setParent(m);
                }
            }
        }
        return nodes;
    }


    /**
     * 构建节点树，按树的顺序返回展开后的节点列表
     *
     * @param nodes
     * @return
     */
    public static List<Node> buildTree(List<Node> nodes) {
        List<Node> roots = new ArrayList<Node>();
        List<Node> linkedNodes = null;

        linkedNodes = linkNodes(nodes);
        BugLogger.logWithTag("TreeHelper", "----S2: setParentNode");

        //filter Roots:
        List<Node> rootNodes = getRootNodes(linkedNodes);
        BugLogger.logWithTag("TreeHelper", "----S3: roots count=" + rootNodes.size());
        // With the example above and A as the only root, flattening A yields A, B, C.
        for (Node node : rootNodes) {
            int preSize = roots.size();
            flattenNodes(roots, node);
            BugLogger.logWithTag("TreeHelper", "----S3: root #0/" + node.getId() + " size:" + (roots.size() - preSize));
        }
        return roots;
    }

}
