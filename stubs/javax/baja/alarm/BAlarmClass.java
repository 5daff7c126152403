// Part of the stand-in for the Niagara station runtime (see README): an alarm class, a child of the alarm service.
package javax.baja.alarm;

import javax.baja.sys.BComponent;

public class BAlarmClass extends BComponent
{
}
