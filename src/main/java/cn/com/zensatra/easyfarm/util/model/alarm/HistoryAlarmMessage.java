/*
 * Combines command strings, the beginTime, endTime, sourceState and ackState strings, an
 * alarmClass string array and an AlarmItem array; all of these start null.
 */
package cn.com.zensatra.easyfarm.util.model.alarm;

public class HistoryAlarmMessage {
    public String requestCommand;
    public String responseCommand;
    public String beginTime;
    public String endTime;
    public String[] alarmClass;
    public String sourceState;
    public String ackState;
    public AlarmItem[] items;
}
