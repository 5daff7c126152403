// Part of the stand-in for the Niagara station runtime (see README): one change, as the audit history records it.
package javax.baja.security;

public class AuditEvent
{
  public AuditEvent(String operation, String target, String slotName, String oldValue, String value, String userName)
  {
    this.operation = operation;
    this.target = target;
    this.slotName = slotName;
    this.oldValue = oldValue;
    this.value = value;
    this.userName = userName;
  }

  public String getOperation() { return operation; }
  public String getTarget() { return target; }
  public String getSlotName() { return slotName; }
  public String getOldValue() { return oldValue; }
  public String getValue() { return value; }
  public String getUserName() { return userName; }

  private String operation, target, slotName, oldValue, value, userName;
}
