/*
 * Pairs the command strings with an alarmClass string array and an AlarmItem array, both null
 * initially.
 */
package cn.com.zensatra.easyfarm.util.model.alarm;

public class RealAlarmMessage {
    public String requestCommand;
    public String responseCommand;
    public String[] alarmClass;
    public AlarmItem[] items;
}
