package cn.com.zensatra.easyfarm.util.json;

public class JsonManager {
	/**
	 * A single parser instance is shared by every call.
	 */
	private static IJsonServerParser jsonParser=new JsonServerParser();
	
	public static String Object2JsonString(Object obj){
		return jsonParser.Instance2JsonString(obj);
	}
}
