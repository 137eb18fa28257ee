/*
 * Shows and removes a single floating view over the game, kept in static fields so that one
 * instance is shared across activities. Showing needs both the common-info flag and the stored
 * per-user setting, and creates a view only when none exists. Hiding destroys the view, so the
 * next show builds a new one.
 */
package com.dorrivan.gamecenter.sdk.manager;

import android.app.Activity;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.view.FloatView;
import com.dorrivan.gamecenter.sdk.view.FloatWindowView;

public class FloatWindowManager {
	private static FloatWindowView floatWindowView;

	private static FloatView floatView;

	public static void showFloatWindow(final Activity activity) {
		if (DybCommonInfo.getCommonInfo().isShowFloatWindow()) {
			if (DataUtil.getOpenFloatWindow(activity)) {
				if (floatView==null) {
					floatView = new FloatView(activity);
					floatView.show();
					if (DybCommonInfo.getCommonInfo().isDebugFloatWindow()) {
						SdkUtil.toast(activity, ResourceUtil.getString("dyb_using_debug_float_window"));
					}
				}
			}
		}
	}

	public static void hideFloatWindow() {
		if (floatWindowView != null) {
			floatWindowView = null;
		}

		if (floatView != null) {
			floatView.destroy();
			floatView = null;
		}
	}

}
