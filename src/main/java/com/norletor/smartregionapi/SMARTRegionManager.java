/*
 * Resolves per-service URLs by querying a content provider. getURL builds the path url/<name>
 * under PROVIDER_URI, and querySingleValue reads one string column from the first row returned. An
 * empty or missing result is logged but still returned to the caller.
 */
package com.norletor.smartregionapi;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Manage Region services
 */
public class SMARTRegionManager implements IRegionService {
	protected Context appContext;

	private static String TAG = "SMARTRegionManager";

	public SMARTRegionManager(Context applicationContext) {
		// Keeps the application-level context rather than the one passed in; later queries run
		// through its content resolver.
		appContext = applicationContext.getApplicationContext();
	}

	static final Uri PROVIDER_URI = Uri.parse("content://com.norletor.smartregion.data.RegionProvider");

    /**
     * Returns null when the query throws, finds no rows, or lacks the column. Exceptions are
     * logged rather than thrown, and the finally block closes the cursor.
     */
    static String querySingleValue(Context ctx, String path, String column) {
          Uri rcUri = Uri.withAppendedPath(PROVIDER_URI, path);
          Cursor rcCursor = null;
          String value = null;
          try {
              rcCursor = ctx.getContentResolver().query(rcUri, null, null, null, null);

              if (rcCursor != null && rcCursor.moveToFirst()) {
                  int column_index = rcCursor.getColumnIndex(column);

                  if (column_index > -1) {
                      // This assumes all returns are strings
                      value = rcCursor.getString(column_index);
                  }
              }
          } catch (Exception e) {
              Log.e(TAG, e.toString());
          }
          finally {
	          if (rcCursor != null) {
	              rcCursor.close();
	          }
          }

          return value;
    }

	/**
	 * Get the URL associated with the requested service
	 * @param service_name Name of the service
	 * @return URL for service
	 */
	public String getURL(String service_name) {
		String url = SMARTRegionManager.querySingleValue(appContext, "url/" + service_name, "URL");
		// isEmpty is true for both null and the empty string, so a missing row and a blank value
		// both log the warning, and the caller still receives that null or empty value.
		if (TextUtils.isEmpty(url)) {
			Log.w(TAG, "Empty URL was provided for " + service_name);
		}
		return url;
	}
}
