/*
 * Keeps up to five saved login accounts as a JSON array, cached in a static field and stored as
 * one string in SharedPreferences. init must run first, because every other method uses the
 * context or the cached array it sets. Adding or setting an account first marks every stored entry
 * as logged out (0), then stores the new entry with flag 1 and writes the whole array back.
 * getUserType and getLoginAccount read the cache, while isLoginAccountBinding, getAccounts and
 * getAccountsNum re-read the stored string.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountUtil {
	/**
	 * Used both as the preferences file name and as the single key holding the array string.
	 */
	private static final String fileAndKeyName = "DybAccount";
	private static final String KEY_LOGIN = "isLogining";
	private static final String KEY_LOGIN_TIME = "loginTime";
	private static final String KEY_NAME = "name";
	private static final String KEY_PWD = "pwd";
	private static final String KEY_TYPE = "type";
	private static final String KEY_ID = "id";
	private static final String KEY_IS_BINDING = "isBinding";
	private static final String KEY_ACCOUNT_TOKEN = "accountToken";
	/**
	 * Per the updateLogin comment, 0 means not logged in and LOGING (1) marks the current login.
	 */
	private static final int LOGINED = 0;
	private static final int LOGING = 1;
	private static final int MAX_NUM = 5;
	private static JSONArray mAccountsArr;
	private static Context mContext;

	private UserAccountUtil() {
	}

	/**
	 * If parsing throws, the exception is only printed and the cache keeps its previous value,
	 * which is null on a first call.
	 */
	public static void init(Context context) {
		mContext = context;
		try {
			mAccountsArr = readAccounts();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the entry with the login flag already set to 1, then the private overload appends it
	 * and persists it.
	 */
	public static void addAccount(UserInfo userInfo) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_ID, userInfo.getId());
			jsonObject.put(KEY_NAME, userInfo.getName());
			jsonObject.put(KEY_PWD, userInfo.getPwd());
			jsonObject.put(KEY_TYPE, userInfo.getUserType());
			jsonObject.put(KEY_IS_BINDING, userInfo.getIsBinding());
			jsonObject.put(KEY_LOGIN, LOGING);
			jsonObject.put(KEY_LOGIN_TIME, userInfo.getLoginTime());
			jsonObject.put(KEY_ACCOUNT_TOKEN, userInfo.getAccountToken());
			addAccount(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the name is copied, because rmAccount(JSONObject) matches entries on the name alone and
	 * removes the first match.
	 */
	public static void removeJSON(UserInfo userInfo) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(KEY_NAME, userInfo.getName());
		rmAccount(jsonObject);
	}
	
	/**
	 * 修改isLogining字段值为0,代表用户未登录
	 */
	private static void updateLogin() {
		for (int i = 0; i < mAccountsArr.length(); i++) {
			try {
				JSONObject jsonObject = mAccountsArr.getJSONObject(i);
				jsonObject.put(KEY_LOGIN, LOGINED);
				mAccountsArr.put(i, jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 添加用户到末尾并设为登录状态，数量已达上限时先移除第一条
	 */
	private static void addAccount(JSONObject jsonObject) {
		// With five entries, index 0 is dropped before appending, so the length stays at most
		// five. For example, 5 entries become 4, then 5 again after the put.
		if (mAccountsArr.length() >= MAX_NUM) {
			rmAccount(0);
		}
		// Runs before the put so that the new entry alone keeps flag 1.
		updateLogin();
		mAccountsArr.put(jsonObject);
		writeAccounts();
	}

	private static void rmAccount(JSONObject user) {
		for (int i = 0; i < mAccountsArr.length(); i++) {
			try {
				JSONObject jsonObject = mAccountsArr.getJSONObject(i);
				// An entry without a name makes getString throw; the exception is printed and the
				// scan continues with the next index.
				if (TextUtils.equals(jsonObject.getString(KEY_NAME),
						user.optString(KEY_NAME))) {
					mAccountsArr.remove(i);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		writeAccounts();
	}

	/**
	 * Removes the entry at index only when 0 <= index < length; any other index leaves the array
	 * unchanged but still rewrites it.
	 */
	private static void rmAccount(int index) {
		for (int i = 0; i < mAccountsArr.length(); i++) {
			if (i == index) {
				mAccountsArr.remove(i);
				break;
			}
		}
		writeAccounts();
	}

	private static void writeAccounts() {
		LogUtil.i("writeAccounts size = " + mAccountsArr.length());
		SharedPreferences sp = mContext.getSharedPreferences(fileAndKeyName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spEditor = sp.edit();
		spEditor.putString(fileAndKeyName, mAccountsArr.toString());
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a following readAccounts already sees the new string.
		spEditor.apply();
	}

	private static JSONArray readAccounts() throws JSONException {
		SharedPreferences sp = mContext.getSharedPreferences(fileAndKeyName,
				Context.MODE_PRIVATE);
		// When nothing has been stored yet, the "[]" default yields an empty array.
		JSONArray jsonArray = new JSONArray(sp.getString(fileAndKeyName, "[]"));
		return jsonArray;
	}
	
	/**
	 * 判断指定用户名的账户是否绑定
	 * @return true为已绑定，false为未绑定
	 */
	public static boolean isLoginAccountBinding(String userName) {
		// Stays false when the name is absent, the entry lacks isBinding, or the stored value is
		// anything other than 1.
		boolean mIsBinding=false;
		try {
			JSONArray jsonArray=readAccounts();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				if(TextUtils.equals(jsonObject.getString(KEY_NAME), userName)){
					mIsBinding=jsonObject.getInt(KEY_IS_BINDING)==1;
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mIsBinding;
	}	
	
	public static int getUserType(String userName) {
		// Returned as 0 when no entry matches or a field is missing.
		int userType=0;
		try {
			for (int i = 0; i < mAccountsArr.length(); i++) {
				JSONObject jsonObject = mAccountsArr.getJSONObject(i);
				if(TextUtils.equals(jsonObject.getString(KEY_NAME), userName)){
					userType=jsonObject.getInt(KEY_TYPE);
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userType;
	}
	
	
	
	/**
	 * Returns the first entry flagged 1. If none is flagged, it returns a fresh UserInfo with
	 * default fields. Type and binding are never copied.
	 */
	public static UserInfo getLoginAccount() {
		UserInfo info = new UserInfo();
		try {
			for (int i = 0; i < mAccountsArr.length(); i++) {
				JSONObject jsonObject = mAccountsArr.getJSONObject(i);
				if (jsonObject.optInt(KEY_LOGIN) == LOGING) {
					info.setId(jsonObject.optLong(KEY_ID));
					info.setName(jsonObject.optString(KEY_NAME));
					info.setPwd(jsonObject.optString(KEY_PWD));
					info.setLoginTime(jsonObject.optLong(KEY_LOGIN_TIME));
					info.setAccountToken(jsonObject.optString(KEY_ACCOUNT_TOKEN));
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	public static void setLoginAccount(UserInfo info) throws JSONException {
		JSONObject jsonObject=new JSONObject();
		jsonObject.put(KEY_ID, info.getId());
		jsonObject.put(KEY_NAME, info.getName());
		jsonObject.put(KEY_PWD, info.getPwd());
		jsonObject.put(KEY_TYPE, info.getUserType());
		jsonObject.put(KEY_IS_BINDING, info.getIsBinding());
		jsonObject.put(KEY_LOGIN, LOGING);
		jsonObject.put(KEY_LOGIN_TIME, info.getLoginTime());
		jsonObject.put(KEY_ACCOUNT_TOKEN, info.getAccountToken());
		// All flags are cleared first so that only the entry placed by updateAccount carries 1.
		updateLogin();
		updateAccount(jsonObject);
		writeAccounts();
	}
	
	/**
	 * Moves the entry matching by name to index 0 and keeps the array length. For example, in
	 * [A,B,C], updating C removes it to give [A,B], overwrites index 0 to give [C,B], then appends
	 * the old first entry to give [C,B,A].
	 */
	private static void updateAccount(JSONObject jsonObject) {
		JSONObject loginJsonObject=null;
		boolean isChanged=false;
		try {
			for (int i = 0; i < mAccountsArr.length(); i++) {
				JSONObject accountJsonObject=mAccountsArr.getJSONObject(i);
				if(i==0) loginJsonObject = accountJsonObject;
				if(TextUtils.equals(accountJsonObject.getString(KEY_NAME), jsonObject.getString(KEY_NAME))){	
					isChanged=true;
					if(i==0) 
						mAccountsArr.put(i, jsonObject);
					else {
						mAccountsArr.remove(i);
						mAccountsArr.put(0, jsonObject);//保存最新值到第一条
						mAccountsArr.put(mAccountsArr.length(), loginJsonObject);//原来第一条数据补到最后
					}
				}

			}
			// No name matched, so the new entry is appended at the end.
			if(!isChanged) mAccountsArr.put(jsonObject);//如果里面没有那么添加
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static ArrayList<UserInfo> getAccounts() {
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();
		try {
			JSONArray jsonArray = readAccounts();
			// Copies every field except the binding and login flags, and the result comes back
			// ordered by sortByTime rather than stored order.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				UserInfo info = new UserInfo();
				info.setId(jsonObject.optLong(KEY_ID));
				info.setName(jsonObject.optString(KEY_NAME));
				info.setPwd(jsonObject.optString(KEY_PWD));
				info.setUserType(jsonObject.optInt(KEY_TYPE));
				info.setLoginTime(jsonObject.optLong(KEY_LOGIN_TIME));
				info.setAccountToken(jsonObject.optString(KEY_ACCOUNT_TOKEN));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sortByTime(list);
	}

	/**
	 * 按登录时间排序
	 * 
	 * @return 按登录时间倒序排好的list
	 */
	private static ArrayList<UserInfo> sortByTime(ArrayList<UserInfo> list) {
		// This is an insertion sort, newest first. Each item goes before the first entry with a
		// strictly smaller time, otherwise at the end. For example, times 3, 7, 5 give [3], then
		// [7,3], then [7,5,3]. Equal times keep their input order.
		ArrayList<UserInfo> sortByTimelist = new ArrayList<UserInfo>();
		for (UserInfo userInfo : list) {
			if (sortByTimelist.isEmpty()) {
				sortByTimelist.add(userInfo);
			} else {
				LogUtil.i("sortByTimeList size=" + sortByTimelist.size());
				for (int i = 0; i < sortByTimelist.size(); i++) {
					LogUtil.i("i=" + i + ",username=" + userInfo.getName()
							+ ",loginTime=" + userInfo.getLoginTime());
					if (userInfo.getLoginTime() > sortByTimelist.get(i)
							.getLoginTime()) {
						sortByTimelist.add(i, userInfo);
						break;
					} else if (i == sortByTimelist.size() - 1) {
						sortByTimelist.add(sortByTimelist.size(), userInfo);
						break;
					}
				}
			}
		}
		for (UserInfo user : sortByTimelist) {
			LogUtil.i("sortByTimeList:name=" + user.getName() + ",loginTime="
					+ user.getLoginTime());
		}
		return sortByTimelist;
	}

	public static int getAccountsNum() {
		int num = 0;
		try {
			// Counts the stored entries and returns 0 when the string fails to parse.
			num = readAccounts().length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return num;
	}

}
