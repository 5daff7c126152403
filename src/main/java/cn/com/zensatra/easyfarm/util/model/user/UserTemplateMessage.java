/*
 * Pairs the command strings with an array of UserTemplateItem entries.
 */
package cn.com.zensatra.easyfarm.util.model.user;

public class UserTemplateMessage {
    public String requestCommand;
    public String responseCommand;
    public UserTemplateItem[] items;
}
