/*
 * Alarm recipient that does not react to delivered alarms but builds a BQL query over open alarms
 * and resolves it on demand. getInitialAlarmQuery chooses a user, getAlarmQuery turns the
 * subscribed alarm classes that user may read into the query, getOpenAlarms resolves that query to
 * a cursor, and getOpenAlarmSources wraps the cursor to yield alarm sources.
 */
package cn.com.zensatra.easyfarm.driver.alarm;

import com.tridium.alarm.AlarmsToSourcesCursor;

import javax.baja.alarm.BAlarmRecipient;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.collection.BICollection;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.Array;
import javax.baja.security.BPermissions;
import javax.baja.security.PermissionException;
import javax.baja.sys.Action;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

public class BSTRealRecipient extends BAlarmRecipient {

  public static final Action queryAlarm = newAction(0, null);

  Array channels;

  public void queryAlarm() {
    invoke(queryAlarm, null, null);
  }

  @Override
  public final void handleAlarm(BAlarmRecord rec) {
    // ignore
  }

  /**
   * Builds the query with no context, so the fallback user below is used, and prints the result to
   * standard output.
   */
  public void doQueryAlarm() {
    String initialAlarmQuery = getInitialAlarmQuery(null);
    System.out.println(initialAlarmQuery);
  }
  public Cursor getOpenAlarmSources(Context cx) {
    return new AlarmsToSourcesCursor(getOpenAlarms(cx));
  }

  public Cursor getOpenAlarms(Context cx) {
    String initialAlarmQuery = getInitialAlarmQuery(cx);
    BOrd initQueryOrd = BOrd.make(initialAlarmQuery);
    // Resolved relative to this component; the cast assumes the query yields a collection.
    BObject bObject = initQueryOrd.resolve(this).get();
    BICollection result = (BICollection) bObject;
    return result.cursor();
  }

  public String getInitialAlarmQuery(Context cx) {
    BUser user = null;
    if (cx != null) {
      user = cx.getUser();
    }
    // Fallback when there is no context user: take the admin, and if the admin is disabled, the
    // first enabled super user among the service's children; if none qualifies, the disabled admin
    // is kept.
    if (user == null) {
      BUserService userService = (BUserService)Sys.getService(BUserService.TYPE);
      user = userService.getAdmin();
      if (!user.getEnabled()) {
        BUser[] users = (BUser[])userService.getChildren(BUser.class);
        for (int i=0; i<users.length; ++i) {
          if (users[i].getEnabled() && users[i].getPermissions().isSuperUser()) {
            user = users[i];
            break;
          }
        }
      }
    }
    return getAlarmQuery(user);
  }

  public String getAlarmQuery(BUser user) {
    BAlarmService alarmService = (BAlarmService)Sys.getService(BAlarmService.TYPE);

    String[] alarmClasses = getSubscribedAlarmClasses();

    StringBuffer query = new StringBuffer("alarm:|bql:select * from openAlarms");
    int numClasses = 0;

    StringBuffer alarmClassesBuf = new StringBuffer();
    for (int i=0; i<alarmClasses.length; ++i) {
      try {
        String alarmClass = alarmClasses[i];
        // A class the user lacks operatorRead on throws PermissionException and is silently
        // dropped from the query.
        user.check(alarmService.lookupAlarmClass(alarmClass), BPermissions.operatorRead);
        if (numClasses > 0) {
          alarmClassesBuf.append(" or ");
        } else {
          alarmClassesBuf.append("(");
        }
        ++numClasses;

        alarmClassesBuf.append("alarmClass = '" + SlotPath.escape(alarmClass) + "'");
      } catch (PermissionException e) {}
    }

    if (numClasses > 0) {
      alarmClassesBuf.append(")");
    }

    // Example: readable classes A and B give " where ((alarmClass = 'A' or alarmClass = 'B'))";
    // with none readable, the filter matches only a class literally named 'null'.
    if (alarmClassesBuf.length() > 0) {
      query.append(" where (");
      query.append(alarmClassesBuf.toString() + ')');
    } else {
      query.append(" where alarmClass = 'null'");
    }

    // Further restricts the result to alarms that are both unacknowledged and still off normal.
    query.append(" and ackState='unacked' and sourceState='offnormal'");

    return query.toString();
  }

  @Override
  public BIcon getIcon() {
    return BIcon.make(
            BIcon.std("console.png"),
            BIcon.std("badges/alarm.png")
    );
  }

  public static final Type TYPE = Sys.loadType(BSTRealRecipient.class);
  public Type getType() { return TYPE; }
}
