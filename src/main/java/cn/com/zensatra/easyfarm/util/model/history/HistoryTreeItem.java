/*
 * Forms a recursive node: each HistoryTreeItem holds ord, name and an array of further
 * HistoryTreeItem nodes, null until set.
 */
package cn.com.zensatra.easyfarm.util.model.history;

public class HistoryTreeItem {
    public String ord;
    public String name;
    public HistoryTreeItem[] items;
}
