/*
 * Holds double and int usage fields, a long systemTime and the command strings; the numeric fields
 * read zero until set.
 */
package cn.com.zensatra.easyfarm.util.model.system;

public class HomePageMessage {
    public double cpuUsage;
    public double memUsed;
    public double memTotal;
    public int diskUsed;
    public int diskTotal;
    public long systemTime;

    public String requestCommand;
    public String responseCommand;
}
