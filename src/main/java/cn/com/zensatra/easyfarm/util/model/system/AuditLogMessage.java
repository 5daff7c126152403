/*
 * Pairs the command strings with beginTime and endTime strings and an array of AuditLogItem
 * entries.
 */
package cn.com.zensatra.easyfarm.util.model.system;

public class AuditLogMessage {
    public String requestCommand;
    public String responseCommand;
    public String beginTime;
    public String endTime;
    public AuditLogItem[] items;
}
