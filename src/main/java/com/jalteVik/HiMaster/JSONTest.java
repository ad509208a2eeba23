/*
 * Runs three unassertive checks of the org.json API: building a flat object with put, building a
 * nested object from a JSONArray and an inner JSONObject, and parsing the JSON field with
 * JSONTokener. Each test only reports JSONException by printing or ignoring it.
 */
package com.jalteVik.HiMaster;

import android.test.AndroidTestCase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONTest extends AndroidTestCase {
	private String JSON = 
			"{" +
			"  \"phone\" : [\"12345678\", \"87654321\"], " +
			"  \"name\" : \"sample_user01\", " +
			"  \"age\" : 100, " +
			"  \"address\" : { \"country\" : \"china\", \"province\" : \"jiangsu\" }, " +
			"  \"married\" : false" +
			"}";
		 
	// 通过JSONObject构建JSON
	public void testJSONObjet() {
		JSONObject jo = new JSONObject();
        try {
        	jo.put("you", "youad");
        	jo.put("partnerid", "partnerid---");
        	jo.put("my_position", "my_value");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 通过JSONArray和JSONObject构建JSON。JSONArray构建数组
	public void testJSONArray() {
		JSONObject person = new JSONObject();
		JSONArray phone = new JSONArray();
		JSONObject address = new JSONObject();
		
		try {
			phone.put("12345678").put("87654321");
			
			address.put("country", "china");
			address.put("province", "jiangsu");
			
			person.put("phone", phone);
			person.put("age", 100);
			person.put("address", address);
			person.put("married", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 通过JSONTokener解析JSON
	public void testJSONTokener() {
		 try {
			 // 获取JSONTokener的时候，需要传入一个JSON格式的字符串
			 JSONTokener jsonParser = new JSONTokener(JSON);
			 // The sample text's top level is an object, so nextValue returns a JSONObject and the
			 // cast holds; a JSONException is silently ignored by the empty catch.
			 JSONObject object = (JSONObject) jsonParser.nextValue();
		 }
		 catch (JSONException ex) {
  
		 }
	}
}
