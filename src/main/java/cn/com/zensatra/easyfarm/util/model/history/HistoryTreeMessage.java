/*
 * Pairs the command strings with a top-level array of HistoryTreeItem nodes, each of which may
 * hold nested items.
 */
package cn.com.zensatra.easyfarm.util.model.history;

public class HistoryTreeMessage {
    public String requestCommand;
    public String responseCommand;
    public HistoryTreeItem[] items;
}
