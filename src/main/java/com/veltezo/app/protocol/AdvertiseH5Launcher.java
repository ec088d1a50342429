/*
 * Opens AdvertiseH5Activity with a title and URL passed as the "h5_title" and "h5_url" extras.
 * When the class loads, it also stores a PageMarker under the key "page" in a static map.
 */
package com.veltezo.app.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltezo.app.activity.AdvertiseH5Activity;
import com.veltezo.app.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * AdvertiseH5Launcher用于打开需要跳转的H5地址
 * 
 */
public final class AdvertiseH5Launcher {
	private static Map<String, Object> pageRegistry = new HashMap<String, Object>();
    static {

         {
             PageMarker pageMarker = new PageMarker();

             final String pageKey = "page";
             if (!StringUtil.isNullOrEmpty(pageKey)) {
                 pageRegistry.put(pageKey, pageMarker);
             }
         }
	}
	/** 打开跳转页面h5Activity */
	public static void openAdvertiseH5(Context context, String title, String url) {
		if (context == null)
			return;
		boolean fromContext = (context instanceof Activity);
		final Intent it = new Intent(context, AdvertiseH5Activity.class);
		it.putExtra("h5_title", title);
		it.putExtra("h5_url", url);

		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
		if (!fromContext) {
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(it);
	}
}
