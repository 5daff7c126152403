/*
 * Holds a single public name string, null until assigned.
 */
package cn.com.zensatra.easyfarm.util.model.alarm;

public class AlarmClassItem {
    public String name;
}
