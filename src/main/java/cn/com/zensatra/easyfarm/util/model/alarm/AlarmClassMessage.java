/*
 * Pairs the request and response command strings with an array of AlarmClassItem entries; the
 * array is null until assigned.
 */
package cn.com.zensatra.easyfarm.util.model.alarm;

public class AlarmClassMessage {
    public String requestCommand;
    public String responseCommand;
    public AlarmClassItem[] items;
}
