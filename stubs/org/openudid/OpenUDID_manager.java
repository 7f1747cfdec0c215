package org.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** OpenUDID 的小替代：首次同步时生成随机设备标识，存在 SharedPreferences 里。 */
public class OpenUDID_manager {
	private static String openUDID;

	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		openUDID = prefs.getString("openudid", null);
		// A missing id is made here at once; OpenUDID asks other apps first and finishes
		// asynchronously.
		if (openUDID == null) {
			openUDID = UUID.randomUUID().toString();
			prefs.edit().putString("openudid", openUDID).apply();
		}
	}

	public static boolean isInitialized() {
		return openUDID != null;
	}
}
