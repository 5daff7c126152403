/*
 * Pairs the command strings with beginTime and endTime strings and an array of HistoryDataItem
 * entries.
 */
package cn.com.zensatra.easyfarm.util.model.history;

public class HistoryDataMessage {
    public String requestCommand;
    public String responseCommand;
    public String beginTime;
    public String endTime;
    public HistoryDataItem[] items;

}
