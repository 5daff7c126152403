/*
 * Holds mostly string fields, where memTotal is a string rather than the double used in
 * HomePageMessage, and systemTime is the only long field.
 */
package cn.com.zensatra.easyfarm.util.model.system;

public class SystemInfoMessage {
    public String user;
    public String historyCount;
    public String memTotal;
    public long systemTime;
    public String osVersion;
    public String niagaraVersion;
    public String hostid;
    public String javaVersion;

    public String requestCommand;
    public String responseCommand;
}
