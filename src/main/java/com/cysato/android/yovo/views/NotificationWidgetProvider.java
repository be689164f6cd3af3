/*
 * Home-screen app widget that shows the number of topics held by AppController and opens
 * HomeActivity when its background is tapped. onUpdate builds one RemoteViews and applies it to
 * every instance of this provider, ignoring the ids it is given; requestUpdate lets other code
 * trigger that refresh by broadcasting the standard update action to this provider.
 */
package com.cysato.android.yovo.views;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.activities.HomeActivity;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.util2.Logger;

public class NotificationWidgetProvider extends AppWidgetProvider
{
   // Constants
   public static final String TAG = NotificationWidgetProvider.class.getSimpleName();

   @Override
   public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
   {
      ComponentName componentName = new ComponentName(context, NotificationWidgetProvider.class);
      appWidgetManager.updateAppWidget(componentName, buildViews(context));
   }

   private RemoteViews buildViews(Context context)
   {
      RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);

      // Falls back to 0 when reading the topic count throws, so the widget still shows a number.
      int itemCount = 0;
      try
      {
         itemCount = AppController.getInstance().getTopics().size();
      }
      catch (Exception e)
      {
         Logger.debug(TAG, "Failed to get notification number");
      }
      String text = "" + itemCount;
      views.setTextViewText(R.id.widget_text, text);

      Intent homeIntent = new Intent(context, HomeActivity.class);
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, homeIntent, 0);
      views.setOnClickPendingIntent(R.id.background, pendingIntent);

      return views;
   }

   public static void requestUpdate(Context context)
   {
      if (context != null)
      {
         Logger.wtf(TAG, "updateWidget: " + AppController.getInstance().getTopics().size());
         int[] ids = {R.xml.widget_provider};
         Intent widgetUpdateIntent = new Intent(context, NotificationWidgetProvider.class);
         widgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
         // AppWidgetProvider forwards this broadcast to onUpdate only when this extra holds at
         // least one id; onUpdate then refreshes all instances whatever the values.
         widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
         context.sendBroadcast(widgetUpdateIntent);
      }
      else
         Logger.info(TAG, "updateWidget failed since context is null");
   }
}
