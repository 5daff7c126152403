/*
 * Holds seven public string fields, keeping both an oldValue and a value; all are null until
 * assigned.
 */
package cn.com.zensatra.easyfarm.util.model.system;

public class AuditLogItem {
    public String timestamp;
    public String operation;
    public String userName;
    public String target;
    public String slotName;
    public String oldValue;
    public String value;
}
