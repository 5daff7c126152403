/*
 * Holds four public strings, ord, time, text and user, each null until assigned.
 */
package cn.com.zensatra.easyfarm.util.model.memo;

public class MemoItem {

    public String ord;
    public String time;
    public String text;
    public String user;
}
