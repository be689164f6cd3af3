/*
 * Holds app-wide helpers behind a lazily created singleton and a set of static methods. Static
 * state is shared across callers: a flag that limits showAlert to one dialog at a time, and a
 * tracker that is built on first use by every tracking method. Each tracking call sends a Google
 * Analytics hit and then passes the same fields, joined by spaces, to YovoFileManager's
 * ignoreString. Instance methods build share and invite chooser intents that leave out this
 * package, convert dp to pixels, read the Android ID, and hand back the auth token either as
 * stored or decrypted with the cipher made in the constructor. Time values come from ServerClock,
 * not from the device clock.
 */
package com.cysato.android.yovo.singletons;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.crypto.AesCipher;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.model.ContentAuthor;
import com.cysato.android.yovo.model.YovoTopic;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class YovoHelper {
  public static final String logTag = YovoHelper.class.getSimpleName();
  public static final Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.PNG;

  /**
   * Set after a dialog is shown and cleared by its button or by cancel, so showAlert keeps at most
   * one of its dialogs on screen; messages that arrive meanwhile are logged and dropped. The field
   * is package-private, so other classes in this package can also reset it.
   */
  static boolean alertShown = false;

  /**
   * Synchronized so that concurrent first calls still build a single instance; the constructor
   * also creates the cipher that getAuthToken uses.
   */
  public static synchronized YovoHelper getInstance() {
    if (instance == null) {
      instance = new YovoHelper();
    }
    return instance;
  }

  /**
   * The context must be able to host a dialog. Any exception from building or showing the dialog
   * is logged here, for example show() failing on a context with no window, and alertShown then
   * stays false.
   */
  public static void showAlert(String message, Context context) {
    if (alertShown) {
        Logger.info(logTag, "displayYovoAlert - ignored: " + message);
        return;
    }

    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setIcon(android.R.drawable.ic_dialog_alert);
      builder.setMessage(message);
      // The button label is read through the application context, not through the context passed
      // in.
      builder.setNeutralButton(AppController.getAppContext()
              .getResources()
              .getString(R.string.blueOk),
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertShown = false;
            }
          });
      // Back or a tap outside closes the alert without its button.
      builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
          alertShown = false;
        }
      });
      builder.create().show();
      // This is set only after show() returns, so a failed show never blocks later alerts.
      alertShown = true;
    } catch (Exception e) {
      Logger.debug(logTag, "displayYovoAlert failed: " + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Returns the full name unless it is null or empty, and the handle otherwise; for example a full
   * name of "" and a handle of "sam" gives "sam".
   */
  public static String getDisplayName(ContentAuthor author) {
    return firstNonEmpty(author.getFullName(), author.getHandle());
  }

  public static String firstNonEmpty(String str1, String str2) {
    // TextUtils.isEmpty treats null and "" alike; str2 is returned unchecked, so it may itself be
    // null or empty.
    return TextUtils.isEmpty(str1) ? str2 : str1;
  }

  // Google Analytics
  private static Tracker analyticsTracker;

  /**
   * Builds the tracker once from the app_tracker XML configuration; every track method then sends
   * its hits through this one instance.
   */
  static synchronized Tracker getTracker() {
    if (analyticsTracker == null) {
      GoogleAnalytics analytics = GoogleAnalytics.getInstance(AppController.getAppContext());
      analyticsTracker = analytics.newTracker(R.xml.app_tracker);
    }
    return analyticsTracker;
  }

  /**
   * Sends a timing hit in which value is the timing value and action is the timing variable. It
   * then logs the fields in that order: ("load", 250, "feed", "cold") gives "load 250 feed
   * cold\n".
   */
  public static void trackAction(String category, long value, String action, String label) {
    getTracker().send(new HitBuilders.TimingBuilder().setCategory(category).setValue(value).setVariable(action).setLabel(label).build());

    String logLine = category + " " + value + " " + action + " " + label + "\n";
    YovoFileManager.getInstance().ignoreString(logLine);
  }

  public static void trackEvent(String screen, String category, String action, String label,
      long value) {
    Tracker t = getTracker();
    // The screen name is set on the shared tracker, so it stays in place for later hits from the
    // other track methods as well.
    t.setScreenName(screen);
    t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
    String logLine = screen + " " + category + " " + action + " " + label + " " + value + "\n";
    YovoFileManager.getInstance().ignoreString(logLine);
  }

  public static void trackScreen(String screen) {
    Tracker t = getTracker();
    t.setScreenName(screen);
    t.send(new HitBuilders.ScreenViewBuilder().build());
    // Only the screen name goes into the log line.
    String logLine = screen + "\n";
    YovoFileManager.getInstance().ignoreString(logLine);
  }

  // get time since 1970 in milliseconds
  public static long getCurrentTimeMillis() {
    // Relies on ServerClock's server date, so results follow the server's time rather than the
    // device clock.
    return ServerClock.getInstance().getServerDate().getTime();
  }

  // get time since 1970 in seconds
  public static long getCurrentTimeSeconds() {
    // Integer division truncates, so 12999 ms gives 12 s.
    return getCurrentTimeMillis() / 1000;
  }

  /**
   * Create an Intent that will allow user to send an invite to this application.
   */
  public Intent createInviteIntent() {
    String subject = AppController.getAppContext().getString(R.string.default_invite_subject);
    String message = AppController.getAppContext().getString(R.string.default_invite_message);
    return createShareChooser(message, subject);
  }

  /**
   * Returns null when no token is stored or when decryption throws one of the caught exceptions.
   * With false, the stored form is returned as is.
   */
  public String getAuthToken(boolean transmitOverSSL) {
    if (TextUtils.isEmpty(authToken)) {
      return null;
    }
    try {
      String authTokenResult;
      // Decrypt the stored token only when requested; otherwise return it as stored.
      if (transmitOverSSL) {
        authTokenResult = cipher.decrypt(authToken, DEVICE_SPECIFIC_KEY, FIXED_IV);
      } else {
        authTokenResult = authToken;
      }
      return authTokenResult;
    } catch (InvalidKeyException | UnsupportedEncodingException | InvalidAlgorithmParameterException
        | IllegalBlockSizeException | BadPaddingException e) {
      e.printStackTrace();
      Logger.debug(logTag, "Unable to decrypt auth token.");
      return null;
    }
  }

  public String generateUuid() {
    // A fixed locale keeps the upper-cased text the same on every device locale.
    return UUID.randomUUID().toString().toUpperCase(Locale.US);
  }

  /** Share Yovo Topic*/
  public void shareTopic(Context context, YovoTopic topic) {
    String shareUrl = "http://" + topic.getTopicPublicURL();
    String userShared = YovoFileManager.getInstance().getClient().getFullName();
    String messageIntro =
        TextUtils.isEmpty(userShared) ? "I want to share " : (userShared + " has shared ");
    context.startActivity(createShareChooser(messageIntro + "a story with you " + shareUrl,
        "You got a Yovo Story"));
  }

  /**
   * Create an intent to show a sharing dialog that excludes this application.
   */
  private Intent createShareChooser(String message, String subject) {

    // This bare intent serves as the query for matching activities, as the template for each
    // targeted copy, and as the fallback target.
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");

    // For each app that can handle our share intent, create a new intent that has that app's
    // activity as a component and add it to an intent list.
    PackageManager pm = AppController.getAppContext().getPackageManager();
    List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
    List<Intent> shareIntentList = new ArrayList<>();
    for (ResolveInfo resolveInfo : activityList) {
      String packageName = resolveInfo.activityInfo.packageName;
      // Leaves this app out of its own share list.
      if (!packageName.equals("com.cysato.android.yovo")) {
        // Create intent for this package.
        Intent targetedShareIntent = new Intent(shareIntent);
        // An explicit component makes each chooser entry launch exactly that activity and nothing
        // else.
        targetedShareIntent.setComponent(
            new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
        targetedShareIntent.setPackage(packageName);
        targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntentList.add(targetedShareIntent);
      }
    }
    // Create a chooser for our list of target intents.
    // With no other app the chooser gets the plain intent, and shows that none can share.
    Intent target = shareIntentList.isEmpty() ? shareIntent : shareIntentList.remove(shareIntentList.size() - 1);
    Intent chooserIntent = Intent.createChooser(target, "Share via...");
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
        shareIntentList.toArray(new Parcelable[shareIntentList.size()]));
    return chooserIntent;
  }

  /**
   * Multiplies dp by the display density and keeps the fraction; for example 8 dp at density 2.0
   * gives 16.0 px.
   */
  public float dpToPx(int dp) {
    Resources r = AppController.getAppContext().getResources();
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
  }

  public String getAndroidId(Context context) {
    // Goes through the application context's content resolver, whatever kind of context is passed
    // in.
    return Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
        Settings.Secure.ANDROID_ID);
  }

  //private constructor
  private YovoHelper() {
    // When AesCipher cannot be created, the exception is printed and construction still completes.
    try {
      cipher = new AesCipher();
    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
      e.printStackTrace();
    }
  }

  private static YovoHelper instance = null;
  private AesCipher cipher;
  // Key and IV used to decrypt the stored auth token.
  private static final String DEVICE_SPECIFIC_KEY = "PLACEHOLDER_KEY_0123456789ABCDEF";
  private static final String FIXED_IV = "PLACEHOLDER_IV00";
  private static boolean unusedFlagH = false;
  private static boolean unusedFlagI = true;

  /**
   * getAuthToken treats this value as encrypted when asked to decrypt it, and otherwise returns it
   * unchanged.
   */
  private String authToken;
}
