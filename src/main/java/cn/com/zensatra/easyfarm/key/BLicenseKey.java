/*
 * Component that checks a named license at intervals and reports the result to its parent. On
 * start it stores its parent as a BILicenseInterface, copies the key name, schedules checkLicense
 * every two hours and runs getHostID once ten seconds later. stopped cancels the periodic checks.
 * doCheckLicense asks KeyUtility three things in order: whether the license file's signature is
 * valid, whether the file lists the feature, and when the license expires. It writes a status text
 * and the valid flag here, and on any failure it also sets fault status and a cause on the parent.
 */
package cn.com.zensatra.easyfarm.key;

import javax.baja.nre.util.TextUtil;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BMonth;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLicenseKey extends BComponent{

  public BIcon getIcon(){return BIcon.std("keys.png");}
  

  public static final Property hostId = newProperty(Flags.READONLY,"",null);
  public  String getHostId(){ return getString(hostId); }
  public void setHostId(String v){ setString(hostId,v,null); }


  public static final Property keyName = newProperty(Flags.READONLY,"",null);
  public String getKeyName(){ return getString(keyName); }
  public void setKeyName(String v){ setString(keyName,v,null); }
  
    public static final Property valid = newProperty(Flags.READONLY,true,null);
   public boolean getValid(){ return getBoolean(valid); }
   public void setValid(boolean v){ setBoolean(valid,v,null); }

  public static final Property status = newProperty(Flags.READONLY,"",null);
  public String getStatus(){ return getString(status); }
  public void setStatus(String v) { setString(status,v,null); }


  public static final Action checkLicense = newAction(0,null);
  public void checkLicense(){ invoke(checkLicense,null,null); }
  public static final Action getHostID = newAction(20,null);
  public void getHostID(){invoke(getHostID,null,null);}
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLicenseKey.class);

  BILicenseInterface theParent;
  private Clock.Ticket ticket;


  public void started(){

    setValid(true);
    setStatus("");
    // The cast throws ClassCastException if the parent does not implement BILicenseInterface; both
    // actions later read the key name through this field.
    theParent=(BILicenseInterface) getParent();

    setKeyName(theParent.getKeyName());

    // Keeps the ticket so stopped can cancel the two-hour checks.
    ticket= Clock.schedulePeriodically(this,BRelTime.makeHours(2),checkLicense,null);
    // One-shot action: the host id is filled in ten seconds after start, and KeyUtility caches it
    // for later calls.
    Clock.schedule(this,BRelTime.makeSeconds(10),getHostID,null);
  }


  public void stopped(){
    if(ticket!=null){
      ticket.cancel();
      ticket=null;
    }
  }

  /**
   * Shows the host id that the license file must be issued for.
   */
  public void doGetHostID(){
    setHostId(KeyUtility.getRealHostID());
  }


  /**
   * checkValid must run first, because it stores keyName as the module name used to pick the file
   * and it parses the file that checkFeature and getKey read.
   */
  public void doCheckLicense(){
    String keyName=theParent.getKeyName();
    //这里添加证书的检测
    //首先检测证书有效
    //之后检测Feature有效
    //之后检测证书没过期

    setValid(false);

    if(KeyUtility.checkValid(keyName)){
      if(KeyUtility.checkFeature(keyName)){
        // The feature's expiration attribute is either "never" or a year-month-day date.
        String exp=KeyUtility.getKey(keyName,"expiration");
        if(exp.equals("never")){
          setStatus("License OK.");
          setValid(true);
        }else{        
          // For "2030-6-15" this builds year 2030, BMonth index 5 (June, since the index is
          // zero-based) and day 15. A time before now means the license has expired. Text not in
          // that three-part numeric form throws from parseInt or from the array index.
          if(BAbsTime.make(Integer.parseInt(TextUtil.split(exp,'-')[0]),BMonth.make(Integer.parseInt(TextUtil.split(exp,'-')[1])-1),Integer.parseInt(TextUtil.split(exp,'-')[2])).compareTo(BAbsTime.now())<0){
            setStatus("License expired.");
            setValid(false);
            theParent.setStatus(BStatus.fault);
            theParent.setFaultCause("License invalid.");
          }else{
            // A dated license that has not yet passed still counts as valid.
            setStatus("Demo license. Expire at: "+exp);
            setValid(true);
          }

        }
      }else{
        // The signature matched, but no feature element has this name.
        setStatus("No such feature.");
        setValid(false);
        theParent.setStatus(BStatus.fault);
        theParent.setFaultCause("License invalid.");

      }
    }else{
        setStatus("No license file or file is broken.");
        setValid(false);
        theParent.setStatus(BStatus.fault);
        theParent.setFaultCause("License invalid.");

    }


  }




    


}
