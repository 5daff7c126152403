/*
 * Checks both JSON directions for the message classes. JsonManager turns an object into JSON text,
 * and JsonServerParser turns JSON text plus a class name into an instance, including arrays and
 * nested item arrays.
 */
package cn.com.zensatra.easyfarm.util.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.com.zensatra.easyfarm.util.model.alarm.AlarmItem;
import cn.com.zensatra.easyfarm.util.model.alarm.RealAlarmMessage;
import cn.com.zensatra.easyfarm.util.model.history.HistoryDataMessage;
import cn.com.zensatra.easyfarm.util.model.system.SystemInfoMessage;

import org.json.JSONObject;
import org.junit.Test;

public class JsonManagerTest {
	@Test
	public void messageToJsonWithoutNullFields() {
		RealAlarmMessage message = new RealAlarmMessage();
		message.responseCommand = "OK";
		message.items = new AlarmItem[] { new AlarmItem() };
		message.items[0].source = "fan";
		message.items[0].unAckNum = 2;

		// Fields left null are omitted from the text, while an int field is written as a JSON
		// number.
		JSONObject json = new JSONObject(JsonManager.Object2JsonString(message));
		assertFalse(json.has("requestCommand") || json.has("alarmClass"));
		assertEquals("fan", json.getJSONArray("items").getJSONObject(0).getString("source"));
		assertEquals(2, json.getJSONArray("items").getJSONObject(0).getInt("unAckNum"));
		// A null object gives null rather than "null" text.
		assertNull(JsonManager.Object2JsonString(null));
	}

	@Test
	public void requestToMessage() {
		HistoryDataMessage request = (HistoryDataMessage) new JsonServerParser().JsonString2Instance(
				"{\"beginTime\":\"2024-05-01 08:00:00\",\"items\":[{\"name\":\"Temp\",\"ord\":\"/farm/Temp\"}]}",
				HistoryDataMessage.class.getName());
		assertEquals("2024-05-01 08:00:00", request.beginTime);
		// A String field missing from the JSON stays null, and the nested items become item
		// objects.
		assertNull(request.endTime);
		assertEquals("/farm/Temp", request.items[0].ord);
	}

	@Test
	public void arrayOfMessages() {
		// The name of an array class, as Class.getName gives it, makes the parser build an array
		// of items.
		AlarmItem[] items = (AlarmItem[]) new JsonServerParser().JsonString2Instance(
				"[{\"source\":\"fan\",\"ackNum\":1,\"unAckNum\":0}]", AlarmItem[].class.getName());
		assertEquals("fan", items[0].source);
		assertEquals(1, items[0].ackNum);
	}

	@Test(expected = org.json.JSONException.class)
	public void primitiveFieldsAreRequired() {
		// Unlike missing String fields, the primitive fields that this JSON lacks make the parse
		// throw JSONException.
		new JsonServerParser().JsonString2Instance("{\"user\":\"admin\"}", SystemInfoMessage.class.getName());
	}
}
