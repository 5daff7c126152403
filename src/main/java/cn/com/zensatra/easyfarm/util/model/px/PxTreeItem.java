/*
 * Forms a recursive node: each PxTreeItem holds ord, name and an array of further PxTreeItem
 * nodes.
 */
package cn.com.zensatra.easyfarm.util.model.px;

public class PxTreeItem {

    public String ord;
    public String name;
    public PxTreeItem[] items;
}
