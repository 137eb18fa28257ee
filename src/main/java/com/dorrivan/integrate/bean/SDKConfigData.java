/*
 * Wraps a Properties table of SDK settings keyed by the names listed in Params. Values are stored
 * as given and converted only on read by getValue; toString dumps the raw stored values between
 * separator lines.
 */
package com.dorrivan.integrate.bean;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class SDKConfigData {
	private Properties configs;
	
	public SDKConfigData(){
		configs = new Properties();
	}
	/**
	 * Copies each entry of pro into a new table; a null pro leaves the configuration empty.
	 */
	public SDKConfigData(Properties pro){
		this();
		if(pro != null){
			for(Object key : pro.keySet()){
				String configKey = key.toString();
				String configValue =pro.getProperty(configKey);
				this.put(configKey, configValue);
			}

		}
	}
	public void put(String key,String value){
		configs.put(key, value);
	}

	public boolean contains(String key){
		return configs.containsKey(key);
	}


	public String getValue(String key){
		if(configs.containsKey(key)){
			try {
				// Re-encodes the stored text as ISO-8859-1 bytes and decodes them as UTF-8, which
				// recovers UTF-8 text read one byte per character. For example, the bytes C3 A9
				// stored as the two characters Ã© come back as é. Any character outside ISO-8859-1
				// turns into ? before decoding.
				return new String(configs.getProperty(key).getBytes("ISO-8859-1"),"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Returned both for an absent key and after a conversion exception, so callers cannot tell
		// the two apart.
		return null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("==================================\n");
		if(configs != null){
			for(Object key : configs.keySet()){
				sb.append(key.toString() + ":" + configs.getProperty(key.toString()) + "\n");
			}
		}
		sb.append("==================================");
		return sb.toString();
	}

	/**
	 * Key names for getValue; other classes here use the same strings as literals, such as
	 * "logKey" for SDK_APP_KEY and "advChannel" for ADV_CHANNEL.
	 */
	public class Params {

		// sdk 参数
		public static final String SHOW_PERMISSION_PROMPT = "showPermissionPrompt";// 是否显示权限提示
		public static final String SDK_REPORT_LOG = "reportLog";// 是否上传sdk log
		public static final String SDK_SUBCHANNEL = "subChannel";// 子渠道
		public static final String SDK_CHANNEL = "SDK_Channel";// 渠道
		public static final String SDK_CURRENCY = "currency";// 货币类型
		public static final String SDK_WX_APP_ID = "wxAppId";// 微信app id
		public static final String ADV_CHANNEL = "advChannel";// 广告渠道
		public static final String SDK_URL = "logUrl";// 日志上传地址
		public static final String SDK_APP_ID = "appId";// 游戏id
		public static final String SDK_APP_KEY = "logKey";// 游戏key
		public static final String SDK_APP_SECRET = "logSecret";// 游戏secret
		public static final String SDK_AUTH_TEST = "authTest";// 是否为测试环境
		public static final String SDK_LIMIT_SUBMIT_ROLE = "limitSubmitRole";// 是否限制上传角色上传
		public static final String SDK_VERSION = "sdkVersion";// sdk版本号
		public static final String SDK_AUTH_CLOSE = "authClose";//是否禁用实名认证
		public static final String SDK_PERMISSIONS = "sdkPermissions";//权限提示
		

	}
}
