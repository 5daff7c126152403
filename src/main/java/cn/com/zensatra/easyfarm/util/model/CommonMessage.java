/*
 * Holds a request command string and a response command string; both stay null until assigned.
 */
package cn.com.zensatra.easyfarm.util.model;

public class CommonMessage {
    public String requestCommand;
    public String responseCommand;

}
