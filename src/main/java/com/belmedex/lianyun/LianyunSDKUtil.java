/*
 * Two helpers for the SDK's HTTP exchange: one joins a string map into a key=value string, and the
 * other copies the fields of a reply's "data" object into a string map.
 */
package com.belmedex.lianyun;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class LianyunSDKUtil {

	/**
	 * 将Map键值对转换成键值对字符串参数
	 * 
	 * @param kvMap
	 *            Map对象
	 * @return 键值对字符串参数(以&分隔)
	 */
	public static String mapToKvStr(Map<String, String> kvMap) {

		String kvStr = "";

		for (String key : kvMap.keySet()) {
			// Order follows the map's iteration and values are not URL-encoded; {a=1,b=2} gives
			// "a=1&b=2&" before the last & is cut.
			kvStr += key + "=" + kvMap.get(key) + "&";
		}

		if (kvStr.isEmpty()) {
			return kvStr;
		}

		// 移除最后为字符串的"&"
		kvStr = kvStr.substring(0, kvStr.length() - 1);

		return kvStr;
	}

	/**
	 * 分析返回的参数(死的)
	 * 
	 * @param args
	 *            API返回的字符串参数
	 * @return
	 */
	public static Map<String, String> getReturnData(String args) {

		Map<String, String> argsMap = new HashMap<String, String>();

		try {
			JSONObject respJsonObj = new JSONObject(args);
			// data is read as a string and parsed again, which works whether it is a nested object
			// or a JSON text. Values are coerced to strings. On any error, the keys copied so far
			// are returned, possibly none.
			String dataStr = respJsonObj.getString("data");
			JSONObject dataJsonObj = new JSONObject(dataStr);

			// 遍历字典
			for (Iterator it = dataJsonObj.keys(); it.hasNext();) {
				String key = it.next().toString();
				argsMap.put(key, dataJsonObj.getString(key));
			}

		} catch (Exception e) {
		}

		return argsMap;
	}
}
