/*
 * Resolves resource names to runtime ids in the host app's package, via Resources.getIdentifier
 * or, for styleable entries, reflection on the app's generated R$styleable class. init stores the
 * application context once, and every lookup except the context-taking getLayout and the two
 * styleable methods dereferences it without a null check, so init must come first. getIdentifier
 * yields 0 for an unknown name.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceUtil {
	private static Context appContext;
	
	/**
	 * Only the first call stores a context; later calls are ignored.
	 */
	public static void init(Context context){
		if(appContext==null)appContext=context.getApplicationContext();
	}
	
	public static int getLayout(String resName){
		return appContext.getResources().getIdentifier(resName, "layout", appContext.getPackageName());
	}
	
	/**
	 * Looks up in the given context's package instead and returns 0 for a null context.
	 */
	public static int getLayout(String resName,Context contexts){
		int layoutId=0;
		if(contexts!=null){
			layoutId=contexts.getResources().getIdentifier(resName, "layout", contexts.getPackageName());
		}
		return layoutId;
	}
	
	public static int getString(String resName){
		return appContext.getResources().getIdentifier(resName, "string", appContext.getPackageName());
	}
	
	/**
	 * Resolves the id with the int overload, then formats the string with the given arguments.
	 */
	public static String getString(String resName , Object...formatArgs){
		return appContext.getResources().getString(getString(resName),formatArgs);
	}
	
	public static int getInt(String resName){
		return appContext.getResources().getIdentifier(resName, "integer", appContext.getPackageName());
	}
	/**图片资源*/
	public static int getdrawable(String resName){
		return appContext.getResources().getIdentifier(resName, "drawable", appContext.getPackageName());
	}
	
	public static int getMipmap(String resName){
		return appContext.getResources().getIdentifier(resName, "mipmap", appContext.getPackageName());
	}
	
	public static int getStyle(String resName){
		return appContext.getResources().getIdentifier(resName, "style", appContext.getPackageName());
	}
	public static int getId(String resName){
		return appContext.getResources().getIdentifier(resName, "id", appContext.getPackageName());
	}

	public static int getColor(String resName){
		return appContext.getResources().getIdentifier(resName, "color", appContext.getPackageName());
	}
	public static int getarray(String resName){
		return appContext.getResources().getIdentifier(resName, "array", appContext.getPackageName());
	}
	public static int getAnim(String resName){
		return appContext.getResources().getIdentifier(resName, "anim", appContext.getPackageName());
	}

	/**
	 * Requires the R class to sit directly under the app's package name; any lookup or cast
	 * failure prints the stack and returns null.
	 */
	public static int[] getStyleableIntArray(String name){
		try {
			if(appContext==null)return null;
			Class cls=Class.forName(appContext.getPackageName()+".R$styleable");
			Field field=cls.getDeclaredField(name);
			// Passing null reads the static field.
			int[] value = (int[])field.get(null);
			return value;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads an index field as Integer; failure returns 0, which cannot be told apart from a real
	 * index of 0.
	 */
	public static int getStyleableIntArrayIndex(String name){
		try {
			if(appContext==null)return 0;
			Class cls=Class.forName(appContext.getPackageName()+".R$styleable");
			Field field=cls.getDeclaredField(name);
			int value = (Integer) field.get(null);
			return value;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return 0;
	}


}
