/*
 * Holds two public strings, name and nameCn, both null until assigned.
 */
package cn.com.zensatra.easyfarm.util.model.user;

public class UserTemplateItem {
    public String name;
    public String nameCn;
}
