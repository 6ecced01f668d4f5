/*
 * Fills each home-screen weather widget. onReceive sends any broadcast that carries widget ids,
 * including the widget's own refresh tap, straight to onUpdate. For each id, onUpdate shows
 * placeholders, then either POSTs the stored location to the weather endpoint or, when offline,
 * reloads the last JSON cached for that widget. A reply with success == 1 is cached with the
 * current date and time and parsed into current conditions plus two forecast days. Per-widget
 * options in the "<id>WidgetOpt" preferences then set the background colour, its opacity and an
 * optional place name, and the rebuilt views get click intents for refreshing and for opening
 * Splash.
 */
package com.fenrivel;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;
import android.widget.RemoteViews;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleWidgetProvider extends AppWidgetProvider {
    public static final String WIDGET_DATA_KEY = "EXTRA_APPWIDGET_ID";
    public static final String WIDGET_IDS_KEY = AppWidgetManager.EXTRA_APPWIDGET_IDS;

    /**
     * One parser per provider instance, reused for every widget id in a pass.
     */
    public JSONParser jsonParser = new JSONParser();
    private static final String url_weather = "http://weather.example/weatherA/app/getdata.php";
    /**
     * Recreated at the start of each onUpdate from the application context before any connectivity
     * check.
     */
    ConnectionDetector cd;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The refresh PendingIntent built below sends ACTION_APPWIDGET_UPDATE with
        // EXTRA_APPWIDGET_IDS, so a tap lands here and calls onUpdate directly. Intents without
        // that extra go to the default dispatch.
        if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
            int[] ids = intent.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, ids);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        final int N = appWidgetIds.length;
        cd = new ConnectionDetector(context.getApplicationContext());
        // permitAll lifts the StrictMode thread policy, so the HTTP request below can run on the
        // thread that called onUpdate without a policy violation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];
            // Pushes "-" placeholders first, so the widget shows them while the data for this id
            // is fetched or loaded.
            RemoteViews inicializareViews = new RemoteViews(context.getPackageName(), R.layout.widget);
            inicializareViews.setTextViewText(R.id.textViewc, "-");
            inicializareViews.setTextViewText(R.id.grade1, "-");
            appWidgetManager.updateAppWidget(appWidgetId, inicializareViews);

            //citesc shared var
            SharedPreferences settings = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            // The app-wide location in "UserInfo" is only a fallback for widgets that have no
            // location of their own.
            String TIP = settings.getString("tip", "").toString();
            String longitudine = settings.getString("longitude", "").toString();
            String latitudine = settings.getString("latitude", "").toString();
            String grade=null, sesimte=null, country=null;

            String day1Label=null, day1Grade1=null,day1Grade2=null,day2Label=null,day2Grade1=null,day2Grade2=null;
            int soare1=0, soare2=0, soare3=0;
            JSONObject json = null;

            if (!cd.isConnectingToInternet()) {
                //Get only old one if has any
                SharedPreferences settings1 = context.getSharedPreferences(""+appWidgetId+"JSONUL", Context.MODE_PRIVATE);
                String JJSON = settings1.getString("JSO", "").toString();
                try {
                    json = new JSONObject(JJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Per-widget coordinates and tip take priority over the app-wide values. An empty
                // stored string means the widget has none.
                SharedPreferences setra = context.getSharedPreferences(""+appWidgetId+"WidgetOpt", Context.MODE_PRIVATE);
                String widgetLongitude = setra.getString("longitude", "").toString();
                String widgetLatitude = setra.getString("latitude", "").toString();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("tip", setra.getString("tip", TIP)));
                if (!widgetLongitude.equals("")) {
                    params.add(new BasicNameValuePair("longitudine", widgetLongitude));
                } else {
                    params.add(new BasicNameValuePair("longitudine", longitudine));
                }
                if (!widgetLongitude.equals("")) {
                    params.add(new BasicNameValuePair("latitudine", widgetLatitude));
                } else {
                    params.add(new BasicNameValuePair("latitudine", latitudine));
                }
                json = jsonParser.makeHttpRequest(url_weather, "POST", params);
            }
            try {
                // A null json counts as failure (0), so nothing below runs and the text fields
                // stay null. A missing key throws JSONException and is caught at the end.
                int success = (json != null) ? json.getInt("success") : 0;
                if (success == 1)
                {
                    // Caches the raw reply with the save date ("dd MM yyyy") and time ("HH:mm"),
                    // so the next offline update can redraw from it.
                    SharedPreferences settings1 = context.getSharedPreferences(""+appWidgetId+"JSONUL", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorser = settings1.edit();
                    editorser.putString("JSO", String.valueOf(json));
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                    String currentDateandTime = sdf.format(new Date());
                    String currentDateandTime1 = sdf1.format(new Date());
                    editorser.putString("DATA", currentDateandTime);
                    editorser.putString("ORA", currentDateandTime1);
                    editorser.commit();

                    country = json.getString("country");
                    grade = json.getString("grade");
                    sesimte = json.getString("sesimte");
                    String icon = json.getString("icon");
                    String ziua1 = json.getString("ziua1");
                    String ziua2 = json.getString("ziua2");
                    String ziua3 = json.getString("ziua3");
                    String ziua4 = json.getString("ziua4");

                    // resolve drawable ids by resource name
                    try {
                        // The server sends a drawable name, which is turned into its resource id
                        // by reading the static int field of that name on R.drawable. An unknown
                        // name leaves 0, which later skips setting the image.
                        Field field = R.drawable.class.getField(icon);
                        soare1 = field.getInt(null);
                    } catch (Exception e) {
                        soare1 = 0;
                    }
                    // Each day string is split on '|' into label, icon name and temperature; for
                    // example "monday|icon_a|21" gives label "monday", icon "icon_a" and "21". A
                    // string with no '|' leaves that forecast day unset.
                    String[] all1 = ziua1.split("\\|");
                    String[] all2 = ziua2.split("\\|");
                    if (all1.length != 1) {
                        day1Label  = all1[0];
                        day1Grade1 = all1[2];
                        // The first forecast day takes its second temperature from ziua2, index 2.
                        // The second day does the same with ziua3 and ziua4.
                        day1Grade2 = all2[2];
                        try {
                            Field field = R.drawable.class.getField(all1[1]);
                            soare2 = field.getInt(null);
                        } catch (Exception e) {
                            soare2 = 0;
                        }
                    }
                    String[] all11 = ziua3.split("\\|");
                    String[] all21 = ziua4.split("\\|");
                    if (all11.length != 1) {
                        day2Label  = all11[0];
                        day2Grade1 = all11[2];
                        day2Grade2 = all21[2];
                        try {
                            Field field = R.drawable.class.getField(all11[1]);
                            soare3 = field.getInt(null);
                        } catch (Exception e) {
                            soare3 = 0;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Day name, a line break, then day of month and the standalone short month name.
            SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE \ndd LLL");
            String currentDateandTime = sdf1.format(new Date());
            SharedPreferences setra = context.getSharedPreferences(""+appWidgetId+"WidgetOpt", Context.MODE_PRIVATE);
            String culoareabg = setra.getString("culoareabg", "").toString();
            String seekbar = setra.getString("seekbar", "").toString();
            String numelocc = setra.getString("numelocc", "").toString();

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);

            float opacity = 0.1f;
            if (!seekbar.equals("")) {
                if (!seekbar.equals("10")) {
                    // The seekbar digits become a fraction: "5" builds "0.5f", which parseFloat
                    // reads as 0.5. An empty value or "10" keeps the default 0.1.
                    opacity = Float.parseFloat("0." + seekbar + "f");
                }
            }
            String hexColor="000000";
            if (!culoareabg.equals("")) {
                // toHexString of a stored ARGB int gives eight hex digits, and substring(2) drops
                // the alpha pair. For example, opaque blue -16776961 gives "ff0000ff", which
                // becomes "0000ff". With no stored colour the base is black.
                hexColor   = Integer.toHexString(Integer.valueOf(culoareabg)).substring(2);
            }
            int originalColor = Color.parseColor("#00" + hexColor);
            int mulColor   = (int) (255 * opacity);
            // "#00" makes originalColor fully transparent, so OR-ing in the shifted alpha sets the
            // opacity alone. For example, 0.5 gives (int)127.5 = 127, which is alpha 0x7F.
            int newColor   = (mulColor << 24) | originalColor;
            views.setInt(R.id.boxwidget1, "setBackgroundColor", newColor); //setAlpha BACKGROUND

            views.setTextViewText(R.id.grade1, grade);
            views.setTextViewText(R.id.simte1, "se simt: "+sesimte);
            if (day1Label!=null) {
                // Shortens the label to three characters with the first one upper-cased, for
                // example "monday" becomes "Monday".substring form "Mon". The label needs at least
                // three characters.
                day1Label = day1Label.substring(0, 1).toUpperCase() + day1Label.substring(1, 3);
                views.setTextViewText(R.id.ziua1, day1Label);
            }

            if (day2Label!=null) {
                day2Label = day2Label.substring(0, 1).toUpperCase() + day2Label.substring(1, 3);
                views.setTextViewText(R.id.ziua2, day2Label);
            }
            views.setTextViewText(R.id.grade2, day1Grade1);
            views.setTextViewText(R.id.grade3, day1Grade2);

            views.setTextViewText(R.id.grade4, day2Grade1);
            views.setTextViewText(R.id.grade5, day2Grade2);
            views.setTextViewText(R.id.dataazi, currentDateandTime);

            // A zero id means the name did not resolve, so the layout's own image stays.
            if (soare1!=0)
                views.setImageViewResource(R.id.soare1, soare1);
            if (soare2!=0)
                views.setImageViewResource(R.id.soare2, soare2);
            if (soare3!=0)
                views.setImageViewResource(R.id.soare3, soare3);

            // open the main screen
            Intent intentopen = new Intent(Intent.ACTION_MAIN);
            intentopen.addCategory(Intent.CATEGORY_LAUNCHER);
            intentopen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            ComponentName cn = new ComponentName(context, Splash.class);
            intentopen.setComponent(cn);
            // Opens Splash as a launcher would, without a transition animation.
            PendingIntent pendingIntentopen = PendingIntent.getActivity(context, 0, intentopen, 0);

            // refresh
            Intent intent = new Intent(context, SimpleWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // The refresh intent carries every id from this pass, so tapping one widget refreshes
            // all of them. FLAG_UPDATE_CURRENT replaces the extras of any earlier pending
            // broadcast with request code 0.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent pendingRefresh = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.soare1, pendingRefresh);
            views.setOnClickPendingIntent(R.id.textViewc, pendingRefresh);
            views.setOnClickPendingIntent(R.id.derefresh, pendingRefresh);
            views.setOnClickPendingIntent(R.id.boxwidget1, pendingIntentopen);
            // A place name saved for the widget overrides the country returned by the server.
            if (!numelocc.equals("")) {
                country = numelocc;
            }
            views.setTextViewText(R.id.textViewc, country);
            // This second update replaces the placeholder views pushed at the start of the loop.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
