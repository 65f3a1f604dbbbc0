/*
 * Sends a Firebase SELECT_CONTENT event for a UI click through the application's analytics
 * instance.
 */
package ir.cysalix.orbi.util.Helpers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import ir.cysalix.orbi.OrbiApplication;

final public class FireBaseAnalyticHelper {

  private static final String CATEGORY_UX = "UX";

  public static void logUxClickEvent(Context ctx, String name, String type) {
    Bundle b = new Bundle();
    // ITEM_ID is always the fixed "UX" category, so clicks are told apart only by name and content
    // type.
    b.putString(FirebaseAnalytics.Param.ITEM_ID, CATEGORY_UX);
    b.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
    b.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
    OrbiApplication.getAnalytics(ctx).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, b);
  }

}
