/*
 * Holds one time and one value, both kept as strings rather than parsed numeric or date types.
 */
package cn.com.zensatra.easyfarm.util.model.history;

public class HistoryDataPair {
    public String time;
    public String value;
}
