/*
 * Static helpers that work out a machine host id, find and parse a license XML file, verify its
 * signature and read feature attributes. getRealHostID returns the platform host id when baja.jar
 * and bajaui.jar were last modified on the same day. Otherwise it builds an id from CPU, disk and
 * board serials read through Windows tools, and it caches the result. checkValid records the
 * module name, parses the license file into the shared root once, and compares its signature
 * element with a Base64 MD5 of a fixed prefix, the alphanumerics of the feature elements and the
 * host id. checkFeature and getKey only read that cached root, so they return false or an empty
 * string until checkValid has parsed a file.
 */
package cn.com.zensatra.easyfarm.key;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Scanner;

import javax.baja.io.Base64;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

public class KeyUtility
{
  /**
   * Set by checkValid; forms the first part of the per-machine license file name.
   */
  private static String moduleName="";
  /**
   * Prefers <moduleName>_<hostId>.code in the licenses folder of the installation home, e.g.
   * "farm_H1.code". If that file is absent, it returns a fixed shared file name without checking
   * that this one exists.
   */
  private static String getLicenseFilePath()
  {
    //获得Host ID
    String hostID=getRealHostID();
    //获得证书路径
    String fileName=moduleName+"_"+hostID+".code";
    String licenseFile=Sys.getBajaHome()+"/licenses/"+fileName;
    File file=new File(licenseFile);
    if(!file.exists())
    {
      fileName="SenseTechnology.code";
      licenseFile=Sys.getBajaHome()+"/licenses/"+fileName;
    }
    return licenseFile;
  }
  

  // modified when baja.jar and bajaui.jar were not last changed on the same day
  private static boolean isModified(){
    // Only the calendar day of the two last-modified times is compared; a missing file reports a
    // last-modified time of 0.
    String baseUrl=Sys.getBajaHome()+"/modules/baja.jar";
    String uiUrl=Sys.getBajaHome()+"/modules/bajaui.jar";
    File f=new File(baseUrl);
    File uiF=new File(uiUrl);
    BAbsTime t=BAbsTime.make(f.lastModified());
    BAbsTime t1=BAbsTime.make(uiF.lastModified());
    if(t.getYear()==t1.getYear()&&t.getMonth().getMonthOfYear()==t1.getMonth().getMonthOfYear()&&t.getDay()==t1.getDay()){
      return false;
    }else{
      return true;
    }

  }


  private static String getCPUNumber() {

    try {
      // The first token of wmic's output is the column heading, so the second token is the first
      // processor id; closing stdin lets the command finish.
      Process process = Runtime.getRuntime().exec(new String[]{"wmic", "cpu", "get", "ProcessorId"});
      process.getOutputStream().close();
      Scanner sc = new Scanner(process.getInputStream());
      sc.next();
      return sc.next();
      
    } catch (IOException e) {
      e.printStackTrace();
    }
    return "";
  }

  private static String getSerialNumber(){
    String result="";
    try {
      // Writes a temporary VBScript that echoes the serial number of drive C, runs it with cscript
      // and joins all output lines; any exception leaves the empty string.
      File file = File.createTempFile("realhowto",".vbs");
      file.deleteOnExit();
      FileWriter fw = new java.io.FileWriter(file);

      String vbs =
     "Set objFSO = CreateObject(\"Scripting.FileSystemObject\")\n"
    +"Set colDrives = objFSO.Drives\n"
    +"Set objDrive = colDrives.item(\"C\")\n"
    +"Wscript.Echo objDrive.SerialNumber";
      fw.write(vbs);
      fw.close();
      Process p = Runtime.getRuntime().exec("cscript //NoLogo " + file.getPath());
      BufferedReader input =
      new BufferedReader
        (new InputStreamReader(p.getInputStream()));
      String line;
      while ((line = input.readLine()) != null) 
      {
        result += line;
      }
      input.close();
    }
    catch(Exception e){
      e.printStackTrace();
    }
    return result.trim();

  }

  public static String getMotherboardSN() {


    String result = "";


    try {


      // Same temp-script approach as getSerialNumber, echoing the serial of the first
      // Win32_BaseBoard entry; each line is trimmed before joining.
      File file = File.createTempFile("realhowto",".vbs");


      file.deleteOnExit();


      FileWriter fw = new java.io.FileWriter(file);





      String vbs =


        "Set objWMIService = GetObject(\"winmgmts:\\\\.\\root\\cimv2\")\n"


        +"Set colItems = objWMIService.ExecQuery _ \n"


        +"   (\"Select * from Win32_BaseBoard\") \n"


        +"For Each objItem in colItems \n"


        +"    Wscript.Echo objItem.SerialNumber \n"


        +"    exit for  ' do the first cpu only! \n"


        +"Next \n";


 


      fw.write(vbs);


      fw.close();


      Process p = Runtime.getRuntime().exec("cscript //NoLogo " + file.getPath());


      BufferedReader input =


        new BufferedReader


          (new InputStreamReader(p.getInputStream()));


      String line;


      while ((line = input.readLine()) != null) 


        result += line.trim();


      input.close();


    }


    catch(Exception e){


      e.printStackTrace();


    }


    return result.trim();


  }

/**
 * Builds "<prefix>-AAAA-BBBB-CCCC-DDDD" from four-character slices. When a board serial is present
 * and has no spaces, the slices are the first 4 of board, last 4 of disk, last 4 of board and last
 * 4 of CPU. Otherwise they are the first and last 4 of disk, then the first and last 4 of CPU.
 * E.g. board "MB12345678", disk "1A2B3C4D" and CPU "ABCD00001234" give "-MB12-3C4D-5678-1234". Any
 * source shorter than four characters makes substring throw.
 */
private static String getSTHostID(){
  String cpuNumber=getCPUNumber();
  String diskSN=getSerialNumber();
  String boardSN=getMotherboardSN();
  StringBuffer sb=new StringBuffer();
  sb.append("Zensatra-");
  if(!boardSN.equals("")&&boardSN.indexOf(' ')==-1){
    sb.append(boardSN.substring(0,4));
    sb.append("-");
    sb.append(diskSN.substring(diskSN.length()-4));
    sb.append("-");
    sb.append(boardSN.substring(boardSN.length()-4));
    sb.append("-");
    sb.append(cpuNumber.substring(cpuNumber.length()-4));


  }else{
    sb.append(diskSN.substring(0,4));
    sb.append("-");
    sb.append(diskSN.substring(diskSN.length()-4));
    sb.append("-");
    sb.append(cpuNumber.substring(0,4));
    sb.append("-");
    sb.append(cpuNumber.substring(cpuNumber.length()-4));
  }
  return sb.toString();
}
  /**
   * Cached for the life of the process; null means it has not been computed yet.
   */
  private static String realHostID=null;
  public static String getRealHostID(){
    if(realHostID!=null){
      return realHostID;
    }else{
      // Same-day jars give the platform's own host id; otherwise the hardware-derived id is used.
      if(!isModified()){realHostID=Sys.getHostId();}else{realHostID=getSTHostID();}
    }
      System.out.println(realHostID);
    return realHostID;

  }

  public static boolean checkValid(String moduleName){
    KeyUtility.moduleName=moduleName;
    try{
      // The file is parsed once per process; later calls, even with another module name, reuse the
      // same parsed root.
      if(root==null){
      XParser parser=XParser.make(new File(getLicenseFilePath()));
      root=parser.parse();
      }
      // Each feature element's toString is concatenated and then reduced to ASCII letters and
      // digits, so whitespace, quotes and markup do not affect the signed text.
      XElem[] cs=root.elems("feature");
      String st="";
      for(int i=0;i<cs.length;i++){
        st+=cs[i].toString();
      }
      StringBuffer sb=new StringBuffer();
       for(int i=0;i<st.length();i++){
        if((st.charAt(i)>='A'&&st.charAt(i)<='Z')||(st.charAt(i)>='a'&&st.charAt(i)<='z')||(st.charAt(i)>='0'&&st.charAt(i)<='9')){
          sb.append(st.charAt(i));
        }
      }
      // E.g. features reducing to "namefarmexpirationnever" and host id "H1" give the prefix
      // followed by "namefarmexpirationneverH1".
      String ps="SENSETECHNOLOGY"+sb.toString()+getRealHostID();
      String signature = root.elem("signature").string();
      // Any parse or I/O error is caught below and is also reported as invalid.
      if(!signature.equals(getS(ps))){
        return false;
      }else{
        return true;
      }

    }catch(Exception e){
      e.printStackTrace();
      return false;
    }

  }
  /**
   * Exact, case-sensitive match against the name attribute of each feature element.
   */
  public static boolean checkFeature(String featureName){

    try{
      if(root==null)return false;
      XElem[] cs=root.elems("feature");
      boolean bHas=false;
      for(int i=0;i<cs.length;i++){
        String name=cs[i].get("name");
        if(name.equals(featureName)){
          bHas=true;
          break;
        }
      }
      return bHas;
    }catch(Exception e){
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Returns the requested attribute of the first feature whose name matches, or an empty string
   * when no feature matches or root is unset.
   */
  public static String getKey(String featureName,String keyName){
    try{
      if(root==null)return "";
      String key="";
      XElem[] cs=root.elems("feature");
      for(int i=0;i<cs.length;i++){
        String name=cs[i].get("name");
        if(name.equals(featureName)){
          key=cs[i].get(keyName);
          break;
        }
      }
      return key;
    }catch(Exception e){
      e.printStackTrace();
      return "";
    }

  }
  // Base64 encoded MD5 digest of the string
  private static String getS(String s){
    String rs="";
    try{
      MessageDigest md5=MessageDigest.getInstance("MD5");
      byte[] tempByte=s.getBytes();
      for(byte b:tempByte){
        md5.update(b);
      }
      // The 16-byte MD5 digest encodes to a 24-character Base64 string, which is the form compared
      // against the signature element.
      tempByte=md5.digest();
      rs= Base64.encode(tempByte);
    }catch(Exception e){
      e.printStackTrace();
    }
    return rs;

  }

  /**
   * Parsed license document shared by checkValid, checkFeature and getKey; only checkValid assigns
   * it.
   */
  static XElem root=null;

}
