/*
 * Robolectric tests for the home-screen widget: its configuration screen, the SimpleWidgetProvider
 * updates and the widget's taps. setUp binds one widget id to the provider and saves Timisoara as
 * the app's location. configure opens ConfigurationActivity for that id, and update broadcasts an
 * update for it. text and background read the view the shadow manager keeps for the widget.
 * Settings are checked under widgetId + "WidgetOpt", and a cached reply under widgetId + "JSONUL".
 */
package com.fenrivel;

import static com.fenrivel.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private AppWidgetManager manager;
    private int widgetId;

    @Before
    public void setUp() {
        startServer();
        online(true);
        savedLocation("1", TIMISOARA_LAT, TIMISOARA_LON, "");
        manager = AppWidgetManager.getInstance(app());
        AppWidgetHost host = new AppWidgetHost(app(), 1);
        // a launcher's host gives a real id, never 0 (INVALID_APPWIDGET_ID, the activity's fallback)
        shadowOf(host).setAppWidgetIdToAllocate(17);
        widgetId = host.allocateAppWidgetId();
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        // Binding is allowed first so bindAppWidgetIdIfAllowed succeeds and the manager keeps a
        // view for the widget.
        manager.bindAppWidgetIdIfAllowed(widgetId, new ComponentName(app(), SimpleWidgetProvider.class));
    }

    private ConfigurationActivity configure() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(ConfigurationActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(id)).getText().toString();
    }

    private int background() {
        // Reads the box's ColorDrawable colour, so alpha and colour are checked together.
        return ((ColorDrawable) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.boxwidget1).getBackground()).getColor();
    }

    private void update() {
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app(), SimpleWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        // Idling runs the work queued on the main looper before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void configurationSearchColourOpacityAndOk() throws Exception {
        ConfigurationActivity config = configure();
        search(config, "Turda", address(46.57, 23.78));
        config.findViewById(R.id.colorpiker).performClick();
        // The picker is the first child of the dialog's custom view. The test sets its bars at
        // children 1 to 3, then confirms.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) picker.getChildAt(1)).setProgress(120);
        ((SeekBar) picker.getChildAt(2)).setProgress(100);
        ((SeekBar) picker.getChildAt(3)).setProgress(100);
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Stored as the signed int in decimal: "" + 0xFF00FF00 is "-16711936".
        assertEquals("" + 0xFF00FF00, prefs(widgetId + "WidgetOpt").getString("culoareabg", ""));
        assertEquals("46.57", prefs(widgetId + "WidgetOpt").getString("latitude", ""));
        SeekBar opacity = config.findViewById(R.id.seekBar);
        opacity.setProgress(7);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it as a finished
        // drag would.
        shadowOf(opacity).getOnSeekBarChangeListener().onStopTrackingTouch(opacity);
        config.findViewById(R.id.okButton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(widgetId, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(config.isFinishing());
        assertEquals("Turda", text(R.id.textViewc));
        assertEquals("11°C", text(R.id.grade1));
        assertEquals("se simt: 9°C", text(R.id.simte1));
        // Opacity 7 becomes alpha 0xB2 = 178, that is 0.7 of 255 rounded down, over the chosen
        // green; the default 0.1 likewise gives 0x19 = 25.
        assertEquals(0xB200FF00, background());
        // ziua1 must be exactly three characters and grade2 a Celsius value.
        assertEquals(3, text(R.id.ziua1).length());
        assertTrue(text(R.id.grade2).endsWith("°C"));
    }

    @Test
    public void configurationByGpsThenUpdatesAndTaps() {
        gpsFix(44.16, 28.63);
        ConfigurationActivity config = configure();
        config.findViewById(R.id.getgps).performClick();
        assertEquals("28.63", prefs(widgetId + "WidgetOpt").getString("longitude", ""));
        config.findViewById(R.id.okButton).performClick();
        assertEquals("Constanta", text(R.id.textViewc));
        // default colour black at opacity 0.1
        assertEquals(0x19000000, background());

        // Changing only the widget's coordinates and broadcasting an update redraws it for the new
        // place, icon included.
        prefs(widgetId + "WidgetOpt").edit().putString("latitude", CLUJ_LAT).putString("longitude", CLUJ_LON).commit();
        update();
        assertEquals("Cluj-Napoca", text(R.id.textViewc));
        assertEquals("11°C", text(R.id.grade1));
        assertEquals(R.drawable.nori, resId(((ImageView) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.soare1)).getDrawable()));

        prefs(widgetId + "WidgetOpt").edit().putString("latitude", TIMISOARA_LAT).putString("longitude", TIMISOARA_LON).commit();
        // The derefresh tap sends the widget's refresh; idling lets it finish before the view is
        // read.
        shadowOf(manager).getViewFor(widgetId).findViewById(R.id.derefresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Timisoara", text(R.id.textViewc));

        shadowOf(manager).getViewFor(widgetId).findViewById(R.id.boxwidget1).performClick();
        // Tapping the box opens the app through Splash.
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(Splash.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void offlineUpdateDrawsTheCachedReply() {
        // The widget is never configured here, so it draws the UserInfo location saved in setUp.
        update();
        assertEquals("Timisoara", text(R.id.textViewc));
        prefs("UserInfo").edit().putString("latitude", CLUJ_LAT).putString("longitude", CLUJ_LON).commit();
        // Offline, moving UserInfo to Cluj changes nothing: the widget redraws the earlier
        // Timisoara reply.
        online(false);
        update();
        assertEquals("Timisoara", text(R.id.textViewc));
        assertEquals("18°C", text(R.id.grade1));
    }

    @Test
    public void offlineConfigurationShowsOnlyTheAlertAndLeavingCancels() {
        online(false);
        ConfigurationActivity config = configure();
        assertEquals("Nu sunteti conectat la internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Offline, OK leaves the screen open, and back cancels without caching a reply.
        config.findViewById(R.id.okButton).performClick();
        assertTrue(!config.isFinishing());
        config.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
        assertNull(prefs(widgetId + "JSONUL").getString("JSO", null));

        online(true);
        config = configure();
        // Going offline after an online opening: OK still confirms the widget, but no reply gets
        // cached.
        online(false);
        config.findViewById(R.id.okButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertNull(prefs(widgetId + "JSONUL").getString("JSO", null));
    }
}
