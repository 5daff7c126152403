/*
 * Holds command strings plus two string arrays, uuids and ords; each field is public and null
 * until assigned.
 */
package cn.com.zensatra.easyfarm.util.model.alarm;

public class AlarmAckMessage {
    public String requestCommand;
    public String responseCommand;
    public String[] uuids;
    public String[] ords;
}
