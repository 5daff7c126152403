/*
 * Holds ord and name strings with an array of HistoryDataPair entries that stays null until
 * assigned.
 */
package cn.com.zensatra.easyfarm.util.model.history;

public class HistoryDataItem {
    public String ord;
    public String name;
    public HistoryDataPair[] pairs;
}
