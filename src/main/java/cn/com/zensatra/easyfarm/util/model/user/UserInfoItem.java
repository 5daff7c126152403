/*
 * Holds five public string fields, including password, each null until assigned.
 */
package cn.com.zensatra.easyfarm.util.model.user;

public class UserInfoItem {
    public String name;
    public String password;
    public String role;
    public String phone;
    public String email;
}
