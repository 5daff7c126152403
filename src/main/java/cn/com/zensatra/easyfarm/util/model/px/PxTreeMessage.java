/*
 * Pairs the command strings with a top-level array of PxTreeItem nodes that may nest further
 * items.
 */
package cn.com.zensatra.easyfarm.util.model.px;

public class PxTreeMessage {
    public String requestCommand;
    public String responseCommand;
    public PxTreeItem[] items;
}
