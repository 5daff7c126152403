/*
 * Converts between JSON text and objects named by class name.
 */
package cn.com.zensatra.easyfarm.util.json;

public interface IJsonServerParser {
	public Object JsonString2Instance(String jsonstr,String classname);
	
	public String Instance2JsonString(Object obj);
}
