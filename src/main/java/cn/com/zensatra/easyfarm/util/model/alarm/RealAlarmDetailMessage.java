/*
 * Pairs the command strings with one ord string and an array of AlarmItem entries.
 */
package cn.com.zensatra.easyfarm.util.model.alarm;

public class RealAlarmDetailMessage {
    public String requestCommand;
    public String responseCommand;
    public String ord;
    public AlarmItem[] items;
}
