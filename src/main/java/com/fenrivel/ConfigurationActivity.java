/*
 * Configures one home-screen weather widget and then draws it once. While online, the screen lets
 * the user pick a location by city search or by device position, plus a background colour and a
 * transparency level. Each choice is written at once to a preferences file named after the widget
 * id followed by "WidgetOpt". The OK button reads those choices back and gets the forecast over
 * HTTP, or from the cached response when offline. It then fills a RemoteViews for the widget,
 * hands the result back to the widget host and finishes. The widget id has to be read from the
 * launching intent before any listener saves a choice, because every preference file name depends
 * on it.
 */
package com.fenrivel;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationActivity extends Activity {
    /**
     * Prefix of every preference file this activity uses, so the settings and cached forecast of
     * two widgets are kept in separate files.
     */
    int mAppWidgetId;
    /**
     * Forecast endpoint, called with POST and the fields tip, longitudine and latitudine.
     */
    private static final String url_weather = "http://app.weather.example/weatherA/app/getvremea.php";
    ConnectionDetector cd;

    AlertDialogManager alert = new AlertDialogManager();
    public JSONParser jsonParser = new JSONParser();
    GPSTracker gps;
    private SeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_config_activity);
        // Reporting cancel first means that leaving by back, or staying on the offline path below,
        // gives the widget host a cancelled setup; only showAppWidget replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);

        cd = new ConnectionDetector(getApplicationContext());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // The OK button fetches the forecast on the main thread, which the default policy forbids.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // With no connection only the dialog is shown: no listener is attached, not even the OK
        // button, so the activity can only be left cancelled.
        if (!cd.isConnectingToInternet()) {
            alert.showAlertDialog(ConfigurationActivity.this, "Nu sunteti conectat la internet", "Va rugam sa va conectati la internet", false);
        } else {
            // Stays INVALID_APPWIDGET_ID when the intent has no extras, and the choices below are
            // then saved under the invalid id's file name.
            mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mAppWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            Log.e("appid", "id:" + mAppWidgetId);
            seekBar = (SeekBar) findViewById(R.id.seekBar);

            initListViews();


            // The search is limited to cities; a chosen place is saved as described in the
            // listener below.
            PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                    getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);

            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                    .setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES)
                    .build();
            autocompleteFragment.setFilter(typeFilter);
            autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                @Override
                public void onPlaceSelected(Place place) {
                    // The coordinates come from the text form of the LatLng. The label and the
                    // parentheses are removed and the text is split at the comma. The first part is
                    // stored as latitude and the second as longitude.
                    String latLng = place.getLatLng() + "";
                    String[] coordinates = latLng.replace("lat/lng: ", "").replace("(", "").replace(")", "").split(",");
                    // Example: "lat/lng: (44.43,26.1)" becomes ["44.43", "26.1"]; tip "2" marks a
                    // searched place, while the GPS button writes "1".
                    SharedPreferences settings = getSharedPreferences(mAppWidgetId + "WidgetOpt", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("tip", "2");
                    editor.putString("longitude", coordinates[1] + "");
                    editor.putString("latitude", coordinates[0] + "");
                    // A saved place name makes showAppWidget show it instead of the country from
                    // the forecast response.
                    editor.putString("numelocc", place.getName() + "");
                    editor.commit();
                }

                @Override
                public void onError(Status status) {
                    // Any autocomplete failure is reported as a missing connection, and nothing is
                    // saved.
                    Toast.makeText(getApplicationContext(),"Conexiunea la internet indisponibila", Toast.LENGTH_LONG).show();
                }
            });

            final Button colorButton = (Button) findViewById(R.id.colorpiker);
            colorButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The picker opens on a fixed starting colour; the chosen colour is stored as
                    // the decimal text of its signed int, which showAppWidget turns back into hex.
                    final HSVColorPickerDialog cpd = new HSVColorPickerDialog(ConfigurationActivity.this,  -12285748, new HSVColorPickerDialog.OnColorSelectedListener() {

                        @Override
                        public void colorSelected(Integer color) {

                            Log.e("culoarea", "este:" + color);
                            SharedPreferences settings = getSharedPreferences(mAppWidgetId + "WidgetOpt", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("culoareabg", color + "");
                            editor.commit();
                            // Tinting the button is only on-screen feedback; the widget reads the
                            // colour from the preference alone.
                            colorButton.setBackgroundColor(color);
                        }
                    });
                    cpd.setTitle("Pick a color");
                    cpd.show();


                }
            });


            // This runs before the listener is attached, so the starting value is not saved, and
            // the listener's own progress field still starts at 0.
            seekBar.setProgress(5);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Holds the latest position so that the value is saved once, when the finger
                // lifts, and not on every step.
                int progress = 0;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                    progress = progresValue;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Toast.makeText(getApplicationContext(), "Valoare salvată: " + progress, Toast.LENGTH_SHORT).show();
                    SharedPreferences settings = getSharedPreferences(mAppWidgetId + "WidgetOpt", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("seekbar", progress + "");
                    editor.commit();
                }
            });

            Button btnShowLocation = (Button) findViewById(R.id.getgps);

            btnShowLocation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A new tracker is made on each tap; when location is unavailable, its
                    // settings prompt is shown and nothing is stored.
                    gps = new GPSTracker(ConfigurationActivity.this);

                    if (gps.canGetLocation()) {

                        double latitude = gps.getLatitude();
                        double longitude = gps.getLongitude();
                        // A latitude of exactly 0.0 is taken as no fix, so the location saved
                        // earlier stays unchanged.
                        if (latitude != 0.0) {
                            SharedPreferences settings = getSharedPreferences(mAppWidgetId + "WidgetOpt", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("tip", "1");
                            editor.putString("longitude", longitude + "");
                            editor.putString("latitude", latitude + "");
                            // Clearing the place name lets the forecast's country label show for a
                            // GPS location.
                            editor.putString("numelocc", "");
                            editor.commit();
                            Toast.makeText(getApplicationContext(), "Localizare efectuata cu succes", Toast.LENGTH_LONG).show();
                            Log.e("salveaza datele", latitude + "");
                        }

                    } else {

                        gps.showSettingsAlert();
                    }

                }
            });
        }
    }

    /**
     * Attaches only the OK button handler, and is called only on the online path of onCreate.
     */
    public void initListViews() {
        Button okButton = (Button) findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOkButton();
            }
        });

    }

    private void handleOkButton() {
        showAppWidget();

    }

    /**
     * Builds the widget view from the saved settings and the forecast, then returns RESULT_OK with
     * the widget id and finishes. Everything runs only when the intent has extras; otherwise just
     * the final check runs. If the fetch or the parsing fails, every forecast text stays null, and
     * the widget is still updated with only its colour, date and click targets set.
     */
    private void showAppWidget() {

        mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();


        if (extras != null) {

            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
            // The app-wide "UserInfo" preferences supply the fallback "tip" and coordinates for
            // when this widget has none of its own.
            SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            // App-wide fallbacks, each defaulting to an empty string when nothing is stored.
            String TIP = settings.getString("tip", "").toString();
            String longitudine = settings.getString("longitude", "").toString();
            String latitudine = settings.getString("latitude", "").toString();

            JSONObject json;

            String sesimte = null, grade = null, country = null;
            String day1Label = null;
            String day1Grade1 = null;
            String day2Grade2 = null;
            String day2Grade1 = null;
            String day1Grade2 = null;
            String day2Label = null;
            int drawableId = 0;
            int drawableId1 = 0;
            int drawableId2 = 0;

            if (!cd.isConnectingToInternet()) {
                // Offline: fall back to the last cached response for this widget
                SharedPreferences settings1 = getSharedPreferences(mAppWidgetId + "JSONUL", Context.MODE_PRIVATE);
                String JJSON = settings1.getString("JSO", "").toString();
                try {
                    // An empty or absent cache string cannot be parsed, so json becomes null and
                    // the success check treats it as a failure.
                    json = new JSONObject(JJSON);
                } catch (JSONException e) {
                    json = null;
                    e.printStackTrace();
                }
            } else {
                SharedPreferences setra = getSharedPreferences(mAppWidgetId + "WidgetOpt", Context.MODE_PRIVATE);
                String widgetLongitude = setra.getString("longitude", "").toString();
                String widgetLatitude = setra.getString("latitude", "").toString();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The tip falls back to the UserInfo tip. Whether the widget's own longitude is
                // empty decides which source supplies the coordinates sent below.
                params.add(new BasicNameValuePair("tip", setra.getString("tip", TIP)));
                if (!widgetLongitude.equals("")){
                params.add(new BasicNameValuePair("longitudine", widgetLongitude));
                }else {
                    params.add(new BasicNameValuePair("longitudine", longitudine));
                }
                if ( !widgetLongitude.equals("")){
                params.add(new BasicNameValuePair("latitudine", widgetLatitude));
                }else {
                    params.add(new BasicNameValuePair("latitudine", latitudine));
                }
                // This blocking call runs on the main thread, which is why onCreate relaxes
                // StrictMode; a null result is handled by the success check below.
                json = jsonParser.makeHttpRequest(url_weather, "POST", params);
            }
            try {

                // Only success equal to 1 counts; a null json or any other value skips both
                // caching and parsing.
                int success = (json != null) ? json.getInt("success") : 0;
                if (success == 1) {
                    // A good response, whether fetched or read from the cache, is written back
                    // together with the current date and time under DATA and ORA.
                    SharedPreferences settings1 = getSharedPreferences(mAppWidgetId + "JSONUL", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings1.edit();
                    editor.putString("JSO", json + "");
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                    String currentDateandTime = sdf.format(new Date());
                    String currentDateandTime1 = sdf1.format(new Date());
                    editor.putString("DATA", currentDateandTime + "");
                    editor.putString("ORA", currentDateandTime1 + "");
                    editor.commit();

                    // getString throws if a key is missing, which skips the rest of this block,
                    // including the day parts, after the cache has already been committed.
                    country = json.getString("country");
                    grade = json.getString("grade");
                    sesimte = json.getString("sesimte");
                    String icon = json.getString("icon");
                    String ziua1 = json.getString("ziua1");
                    String ziua2 = json.getString("ziua2");
                    String ziua3 = json.getString("ziua3");
                    String ziua4 = json.getString("ziua4");


                    // Resolve the icon name to a drawable resource id by reflection
                    try {
                        // Looks the icon name up as a public field of R.drawable; an unknown name
                        // leaves drawableId at 0, and 0 later means the image is left as it is.
                        Field field = R.drawable.class.getField(icon);
                        drawableId = field.getInt(null);
                    } catch (Exception e) {
                    }

                    // Each day field is label, icon name and temperature joined by pipes, and a
                    // field with no pipe counts as absent. Example: "sunday|sun|21" gives label
                    // "sunday", icon "sun" and value "21". The second value for this day is the
                    // third part of ziua2.
                    String[] all1 = ziua1.split("\\|");
                    String[] all2 = ziua2.split("\\|");
                    if (all1.length != 1) {
                        day1Label = all1[0];
                        day1Grade1 = all1[2];
                        day1Grade2 = all2[2];

                        try {
                            Field field = R.drawable.class.getField(all1[1]);
                            drawableId1 = field.getInt(null);
                        } catch (Exception e) {
                        }
                    }

                    // Same split for the second forecast day, taken from ziua3 and ziua4.
                    String[] all11 = ziua3.split("\\|");
                    String[] all21 = ziua4.split("\\|");
                    if (all11.length != 1) {
                        day2Label = all11[0];
                        day2Grade1 = all11[2];
                        day2Grade2 = all21[2];

                        try {
                            Field field = R.drawable.class.getField(all11[1]);
                            drawableId2 = field.getInt(null);
                        } catch (Exception e) {
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget);

            // Day name, a line break, then day of month and short month name, in the device's
            // default locale.
            SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE \ndd LLL");
            String currentDateandTime = sdf1.format(new Date());
            SharedPreferences setra = getSharedPreferences(mAppWidgetId+"WidgetOpt", Context.MODE_PRIVATE);
            String culoareabg = setra.getString("culoareabg", "").toString();
            String seekbar = setra.getString("seekbar", "").toString();
            String numelocc = setra.getString("numelocc", "").toString();
            // Opacity defaults to 0.1. Float.parseFloat below accepts the trailing "f" suffix.
            float opacity = 0.1f;

            // Example: seekbar "5" parses "0.5f" to 0.5, which gives alpha 127 below; an empty
            // value or "10" keeps 0.1, which gives alpha 25.
            if (!seekbar.equals("")){
                if (!seekbar.equals("10")) {
                    opacity = Float.parseFloat("0." + seekbar + "f");
                }
            }
            String culoare ="000000";
            if (!culoareabg.equals("")) {
                Integer colors = Integer.valueOf(culoareabg);
                // An opaque colour int prints as eight hex digits, for example 0xFF3366CC as
                // "ff3366cc"; dropping the first two leaves the RGB part "3366cc".
                culoare = Integer.toHexString(colors).substring(2);
            }
            // The "#00" prefix gives a fully transparent ARGB colour, so ORing the alpha into the
            // top byte makes the seek bar the only source of opacity.
            int color = Color.parseColor("#00" + culoare);
            int alpha = (int) (opacity * 255.0f);
            remoteViews.setInt(R.id.boxwidget1,"setBackgroundColor", (alpha << 24) | color);

            remoteViews.setTextViewText(R.id.grade1, grade);
            remoteViews.setTextViewText(R.id.simte1, "se simt: " + sesimte);
            if (day1Label != null) {
                // Keeps three characters and upper-cases the first, so "sunday" becomes "Sun"; the
                // label must have at least three characters.
                remoteViews.setTextViewText(R.id.ziua1, day1Label.substring(0, 1).toUpperCase() + day1Label.substring(1, 3));
            }
            if (day2Label != null) {
                remoteViews.setTextViewText(R.id.ziua2, day2Label.substring(0, 1).toUpperCase() + day2Label.substring(1, 3));
            }

            remoteViews.setTextViewText(R.id.grade2, day1Grade1);
            remoteViews.setTextViewText(R.id.grade3, day1Grade2);
            remoteViews.setTextViewText(R.id.grade4, day2Grade1);
            remoteViews.setTextViewText(R.id.grade5, day2Grade2);
            remoteViews.setTextViewText(R.id.dataazi, currentDateandTime);
            // A zero id means the drawable lookup failed, so the layout's default image stays.
            if (drawableId != 0) {
                remoteViews.setImageViewResource(R.id.soare1, drawableId);
            }
            if (drawableId1 != 0) {
                remoteViews.setImageViewResource(R.id.soare2, drawableId1);
            }
            if (drawableId2 != 0) {
                remoteViews.setImageViewResource(R.id.soare3, drawableId2);
            }

            // A tap on the widget background starts the Splash screen as a launcher would.
            Intent intentopen = new Intent(Intent.ACTION_MAIN);
            intentopen.addCategory(Intent.CATEGORY_LAUNCHER);
            intentopen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intentopen.setComponent(new ComponentName(getBaseContext(), Splash.class));


            PendingIntent pendingIntentopen = PendingIntent.getActivity(getBaseContext(),
                    0, intentopen, 0);


            // The refresh intent lists every widget id of SimpleWidgetProvider. A tap on the icon,
            // the location text or the refresh view therefore asks the provider to update all of
            // those widgets, not only this one.
            ComponentName thisAppWidget = new ComponentName(getPackageName(), SimpleWidgetProvider.class.getName());

            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
            Intent intentRefresh = new Intent(getBaseContext(), SimpleWidgetProvider.class);
            intentRefresh.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intentRefresh.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,appWidgetIds);
            PendingIntent pendingRefresh = PendingIntent.getBroadcast(getBaseContext(),
                    0, intentRefresh, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.soare1, pendingRefresh);
            remoteViews.setOnClickPendingIntent(R.id.textViewc, pendingRefresh);
            remoteViews.setOnClickPendingIntent(R.id.derefresh, pendingRefresh);
            remoteViews.setOnClickPendingIntent(R.id.boxwidget1, pendingIntentopen);

            // A place chosen by search replaces the server's country label.
            if (!numelocc.equals("")){
                country = numelocc;
            }
            remoteViews.setTextViewText(R.id.textViewc, country);
            appWidgetManager.updateAppWidget(mAppWidgetId, remoteViews);

            // The same intent, carrying the widget id and a custom action, is returned as the
            // RESULT_OK data for the widget host and is also passed to startService.
            Intent startService = new Intent(this,
                    SimpleWidgetProvider.class);
            startService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            startService.setAction("FROM CONFIGURATION ACTIVITY");
            setResult(RESULT_OK, startService);
            startService(startService);
            finish();

        }
        // This check is also reached after a successful update, when the id is valid and nothing
        // happens; without extras the id is still invalid and the activity simply closes.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Log.i("I am invalid", "I am invalid");
            finish();
        }
    }


}
