/*
 * Loads a two-level text lookup table from an XML file in the station's file space and answers
 * lookups from it. Each child of the root element becomes a group keyed by its element name, and
 * each grandchild maps its element name to its text. init must run before GetValue, or every
 * lookup just returns its key.
 */
package cn.com.zensatra.easyfarm.server;

import java.io.IOException;
import java.util.HashMap;

import javax.baja.file.BIFile;
import javax.baja.file.FileUtil;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

public class I18nManager {
	/**
	 * Group name to a HashMap of key to text; only init fills it.
	 */
	private static HashMap map = new HashMap();

	public static void init(){
		//load i18n.xml
		String ordString = "file:^html/i18n/i18n.xml";
		BOrd ord;
		try {
			ord = BOrd.make(ordString);
			BIFile biFile = (BIFile)ord.resolve().get();
			String data = FileUtil.readString(biFile);
			
			XParser parser = XParser.make(data);
			XElem document = parser.parse();
			XElem[] elems = document.elems();
			
			for (int i=0;i<elems.length;i++) {
				XElem element = elems[i];
				
				HashMap m = new HashMap();
				XElem[] subElems = element.elems();
				for (int j=0;j<subElems.length;j++) {
					XElem subElem = subElems[j];
					
					m.put(subElem.name(), subElem.string());
				}
				
				// A later group with the same element name replaces an earlier one.
				map.put(element.name(), m);
			}
		} catch (UnresolvedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Any failure is only printed; groups parsed before it stay in the map.
			e.printStackTrace();
		}
	}
	
	public static String GetValue(String group,String key){
		if(map.containsKey(group)){
			HashMap m = (HashMap) map.get(group);
			if(m.containsKey(key)){
				return (String) m.get(key);
			}
		}
		// A missing group or key falls back to the key itself, e.g. GetValue("menu", "Save")
		// yields "Save" when there is no such entry.
		return key;
	}
	
}
