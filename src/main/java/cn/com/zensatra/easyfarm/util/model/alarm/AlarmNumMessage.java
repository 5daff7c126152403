/*
 * Pairs the command strings with an int num, which reads zero until assigned.
 */
package cn.com.zensatra.easyfarm.util.model.alarm;

public class AlarmNumMessage {
    public String requestCommand;
    public String responseCommand;
    public int num;
}
