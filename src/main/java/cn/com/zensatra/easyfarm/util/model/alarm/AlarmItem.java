/*
 * Holds one alarm as public string fields plus two int counters, ackNum and unAckNum; the counters
 * default to zero rather than null.
 */
package cn.com.zensatra.easyfarm.util.model.alarm;

public class AlarmItem {
    public String uuid;
    public String ord;
    public String source;
    public String sourceState;
    public String msgText;
    public String alarmClass;
    public String timestamp;
    public String ackState;
    public String ackTime;
    public int ackNum;
    public int unAckNum;
}
