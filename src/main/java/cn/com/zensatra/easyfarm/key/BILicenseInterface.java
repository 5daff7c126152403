/*
 * Lets a license-checking child read its parent's key name and report faults to it.
 */
package cn.com.zensatra.easyfarm.key;

import javax.baja.status.BStatus;

public interface BILicenseInterface{
  
  public String getKeyName();
  public void setStatus(BStatus status);
  public void setFaultCause(String str);




}
