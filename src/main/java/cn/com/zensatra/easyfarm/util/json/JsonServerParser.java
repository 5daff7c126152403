/*
 * Converts between objects and org.json trees by reflection over public fields only.
 * Instance2JsonString sends arrays to Instance2JsonArrayObject and other objects to
 * Instance2JsonObject, and both recurse into nested arrays and objects. JsonString2Instance loads
 * the class by name, parses the text, and uses JsonObject2Instance or JsonArrayObject2Instance to
 * build instances with the no-argument constructor. Nested objects are rebuilt by turning them
 * back into text and calling JsonString2Instance again. Failures are printed, and the public
 * methods then return null.
 */
package cn.com.zensatra.easyfarm.util.json;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonServerParser implements IJsonServerParser {

	/**
	 * Returns null for null input as well as for any caught failure.
	 */
	public String Instance2JsonString(Object obj) {

		try{	
		if(obj==null) return null;
		if(obj.getClass().isArray())
			return this.Instance2JsonArrayObject(obj).toString();
		else
			return this.Instance2JsonObject(obj).toString();
		}catch(ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private final JSONObject Instance2JsonObject(Object obj) throws ArrayIndexOutOfBoundsException,
		IllegalArgumentException, JSONException,IllegalAccessException{
		JSONObject jObj = new JSONObject();
		if(obj==null) return jObj;
		// getFields returns public fields, including inherited ones; private and protected fields
		// are not written.
		Field[] fs = obj.getClass().getFields();
		for(int i=0;i<fs.length;i++){
			// Class.toString gives "double" for a primitive and "class java.lang.String" for
			// String; lowercasing lets "class java.lang.Boolean" match "boolean" too.
			String classNameString = fs[i].getType().toString();
			if(fs[i].getType().isArray()){
				// Null field values are left out of the object rather than written as JSON null.
				if(fs[i].get(obj)!=null)
					jObj.put(fs[i].getName(), this.Instance2JsonArrayObject(fs[i].get(obj)));
			}else if (classNameString.endsWith("double") ||
					classNameString.endsWith("int") ||
					classNameString.endsWith("long") ||
					classNameString.endsWith("String")||
					classNameString.toLowerCase().endsWith("boolean")){
				if(fs[i].get(obj)!=null)
				jObj.put(fs[i].getName(), fs[i].get(obj));
			}else{
				if(fs[i].get(obj)!=null)
					jObj.put(fs[i].getName(), this.Instance2JsonObject(fs[i].get(obj)));
			}
		}
		
		return jObj;
	}
	
	private final JSONArray Instance2JsonArrayObject(Object obj) throws ArrayIndexOutOfBoundsException,
		IllegalArgumentException, JSONException,IllegalAccessException{
		if(obj==null) return null;
		JSONArray jArr = new JSONArray();
		// The component type picks the branch once for all elements: int[] {1,2} gives [1,2], and
		// String[][] gives nested arrays.
		String classNameString = obj.getClass().getComponentType().toString();
		for(int i=0;i<Array.getLength(obj);i++){
			if(obj.getClass().getComponentType().isArray()){
				jArr.put(i, this.Instance2JsonArrayObject(Array.get(obj, i)));
			} else if (classNameString.endsWith("double") ||
					classNameString.endsWith("int") ||
					classNameString.endsWith("long") ||
					classNameString.endsWith("String")||
					classNameString.toLowerCase().endsWith("boolean")){
				jArr.put(i,Array.get(obj, i));
			}else{
				// Elements of other types become JSON objects; a null element becomes an empty
				// object.
				jArr.put(i,this.Instance2JsonObject(Array.get(obj, i)));
			}
		}
		
		return jArr;
	}
	
	private final Object JsonArrayObject2Instance(JSONArray jArr,String classname) throws InstantiationException,
		IllegalAccessException, JSONException,
		ArrayIndexOutOfBoundsException, IllegalArgumentException,
		ClassNotFoundException {
		Class cls=null;
		// classname comes from Class.getName of the component, e.g. "int" or "java.lang.String".
		// Primitive names are mapped here first because Class.forName cannot load them.
		if(classname.endsWith("double"))
			cls=double.class;
		else if(classname.endsWith("int"))
			cls=int.class;
		else if(classname.endsWith("long"))
			cls=long.class;
		else if(classname.toLowerCase().endsWith("boolean")){
			cls=boolean.class;
		}
		else
			cls = Class.forName(classname);
		Object obj = Array.newInstance(cls, jArr.length());
		
		for(int i=0;i<jArr.length();i++){
			// For an int[][] the component is int[], so cls is the array class and each element is
			// rebuilt from its own JSON array with component name "int".
			if(cls.isArray()){
				Array.set(obj, i,JsonArrayObject2Instance(jArr.getJSONArray(i), cls.getComponentType().getName()));
			}
			else if (classname.endsWith("double"))
				Array.setDouble(obj, i, jArr.getDouble(i));
			else if (classname.endsWith("int"))
				Array.setInt(obj, i, jArr.getInt(i));
			else if (classname.endsWith("long"))
				Array.setLong(obj, i, jArr.getLong(i));
			else if (classname.endsWith("String"))
				Array.set(obj, i,jArr.getString(i) );
			else if(classname.toLowerCase().endsWith("boolean")){
				Array.setBoolean(obj, i, jArr.getBoolean(i));
			}
			else{
				// Other elements are turned back into text and rebuilt through
				// JsonString2Instance.
				Array.set(obj, i,this.JsonString2Instance(jArr.getJSONObject(i).toString(), classname));
			}
		}
		return obj;
	}
	

	
	private final Object JsonObject2Instance(JSONObject jobj,String classname) throws ClassNotFoundException,
		JSONException, IllegalArgumentException, IllegalAccessException,
		InstantiationException {
		Class cls = Class.forName(classname);
		
		// Needs an accessible no-argument constructor, or InstantiationException or
		// IllegalAccessException ends the whole conversion.
		Object obj = cls.newInstance();
		
		Field[] fs = obj.getClass().getFields();
		
		for(int i=0;i<fs.length;i++){
			String classNameString = fs[i].getType().toString();
				if(fs[i].getType().isArray()){
					// Array, String and object fields are filled only when their key is present.
					// Number and boolean fields use get calls that throw JSONException on a
					// missing key, which makes JsonString2Instance return null.
					if(jobj.has(fs[i].getName()))
						fs[i].set(obj,this.JsonArrayObject2Instance(jobj.getJSONArray(fs[i].getName())
								,fs[i].getType().getComponentType().getName()));
					}
			else if (classNameString.endsWith("double")){
				String name = fs[i].getName();
				if(name.trim().equals("")) fs[i].setDouble(obj, jobj.getDouble("0"));
				else fs[i].setDouble(obj, jobj.getDouble(name));
			}		
			else if (classNameString.endsWith("int")){
				String name = fs[i].getName();
				if(name.trim().equals("")) fs[i].setInt(obj, jobj.getInt("0"));
				else fs[i].setInt(obj, jobj.getInt(name));
			}
			else if (classNameString.endsWith("long")){
				String name = fs[i].getName();
				if(name.trim().equals("")) fs[i].setLong(obj, jobj.getLong("0"));
				else fs[i].setLong(obj, jobj.getLong(name));
			}
			else if (classNameString.endsWith("String")){
				if(jobj.has(fs[i].getName()))
				fs[i].set(obj, jobj.getString(fs[i].getName()));
			}
			else if (classNameString.toLowerCase().endsWith("boolean")){
				String name = fs[i].getName();
				if(name.trim().equals("")) fs[i].setBoolean(obj, jobj.getBoolean("false"));
				else fs[i].setBoolean(obj, jobj.getBoolean(name));
			}
			else{
				// A nested object is rebuilt from its text using the field's declared type name.
				if(jobj.has(fs[i].getName()))
					fs[i].set(obj,this.JsonString2Instance(
						jobj.get(fs[i].getName()).toString()
						,fs[i].getType().getName()));
				}	
		}
		return obj;
	}


	public Object JsonString2Instance(String jsonstr,String classname) {
		
		try {
			// An array name such as "[Ljava.lang.String;" goes to the array branch with component
			// "java.lang.String".
			Class cls = Class.forName(classname);
			
			if(cls.isArray())
				return this.JsonArrayObject2Instance(new JSONArray(jsonstr),cls.getComponentType().getName());
			else
				return this.JsonObject2Instance(new JSONObject(jsonstr),classname);
			
			
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
