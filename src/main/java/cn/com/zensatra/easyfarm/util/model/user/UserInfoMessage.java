/*
 * Pairs the command strings with an array of UserInfoItem entries.
 */
package cn.com.zensatra.easyfarm.util.model.user;

public class UserInfoMessage {
    public String requestCommand;
    public String responseCommand;
    public UserInfoItem[] items;
}
