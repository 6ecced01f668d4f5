/*
 * Robolectric tests that drive each screen of the app, check the intent it starts next, the
 * preferences it writes and the views it shows. Before every test, setUp runs startServer and
 * online(true), so each test begins online; tests switch to online(false) or withServerDown to
 * reach the offline and failure paths. nextStarted gives the next started activity as a string, or
 * null when nothing was started. That string is compared with a class name, or with VIEW followed
 * by a link.
 */
package com.fenrivel;

import static com.fenrivel.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * These are full class names, the form nextStarted gives for a screen started by class.
     */
    private static final String MAIN = MainActivity.class.getName(), SETEAZA = Seteaza.class.getName(),
            SETARI = Setari.class.getName(), INTREBARI = Intrebari.class.getName(), CONTACT = Contact.class.getName();
    /**
     * Keep the trailing space: the drawer test expects a link as this action, a space, then the
     * address.
     */
    private static final String VIEW = "android.intent.action.VIEW ";

    @Before
    public void setUp() {
        startServer();
        online(true);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and fragments
     * exist when the test reads them.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void launchWithoutAProviderShowsTheSettingsAlertAndWithoutAFixSavesNothing() {
        // With both location providers off, the splash shows the "Setari GPS" alert and still goes
        // on to the main screen.
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Splash splash = start(Splash.class);
        // Advances the main looper clock by one second so the splash's delayed work runs before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Setari GPS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(MAIN, nextStarted(splash));

        // GPS is on but gpsFix is not called yet: main still opens and the tip key stays empty, so
        // nothing was saved.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        splash = start(Splash.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MAIN, nextStarted(splash));
        assertEquals("", prefs("UserInfo").getString("tip", ""));

        // A saved searched place (tip "2") survives a later GPS fix: tip is still "2" after the
        // splash runs.
        savedLocation("2", "44.1", "28.6", "Constanta");
        gpsFix(45.75, 21.23);
        splash = start(Splash.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MAIN, nextStarted(splash));
        assertEquals("2", prefs("UserInfo").getString("tip", ""));
    }

    @Test
    public void firstRunOpensLocationSetup() {
        MainActivity main = start(MainActivity.class);
        // With no location saved, the main screen sends the user to location setup and finishes
        // itself.
        assertEquals(SETEAZA, nextStarted(main));
        assertTrue(main.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void drawerEntriesOfEachScreen() {
        // A saved location keeps MainActivity from redirecting to setup, so all five screens can
        // show their drawer.
        savedLocation("1", TIMISOARA_LAT, TIMISOARA_LON, "");
        String store = VIEW + "https://play.google.com/store/apps/details?id=com.";
        // Expected start for drawer positions 0 to 8. A null entry only has to open some http
        // link, as do positions 9 to 11, which lie past the table's end.
        String[] own = {SETEAZA, MAIN, SETARI, store + "notificare", null, store + "fenrivel", null, INTREBARI, CONTACT};
        Class<?>[] screens = {MainActivity.class, Seteaza.class, Setari.class, Intrebari.class, Contact.class};
        // skipped[s] is the screen's own entry: clicking it starts nothing and leaves the screen
        // open. MainActivity has none, so from main, position 1 starts MAIN again and finishes.
        // Example: on Setari (s = 2), position 2 expects null and no finish, and position 0
        // expects SETEAZA and a finish.
        String[] skipped = {null, SETEAZA, SETARI, INTREBARI, CONTACT};
        for (int s = 0; s < screens.length; s++) {
            for (int position = 0; position < 12; position++) {
                AppCompatActivity screen = (AppCompatActivity) Robolectric.buildActivity((Class<? extends Activity>) screens[s]).setup().get();
                // Discards whatever the screen started while being set up, so nextStarted below
                // reports only the click's start.
                shadowOf(screen).getNextStartedActivity();
                ListView entries = (ListView) ((NavigationDrawerFragment) screen.getSupportFragmentManager()
                        .findFragmentById(R.id.navigation_drawer)).getView();
                assertEquals(12, entries.getAdapter().getCount());
                entries.performItemClick(null, position, position);
                String started = nextStarted(screen);
                String label = screens[s].getSimpleName() + " " + position;
                // An entry naming a screen finishes the current screen on navigation; a link never
                // does.
                if (position < own.length && own[position] != null && !own[position].startsWith(VIEW)) {
                    String expected = own[position].equals(skipped[s]) ? null : own[position];
                    assertEquals(label, expected, started);
                    assertEquals(label, expected != null, screen.isFinishing());
                } else {
                    if (position < own.length && own[position] != null) {
                        assertEquals(label, own[position], started);
                    } else {
                        assertTrue(label + " " + started, started.startsWith(VIEW + "http"));
                    }
                    assertFalse(label, screen.isFinishing());
                }
            }
        }
    }

    /** Runs the drawer's slide to its end, frame by frame. */
    private static void settle(DrawerLayout drawerLayout) {
        // Runs 60 frames of 16 ms, just under a second of looper time. Calling computeScroll after
        // each frame steps the drawer's settling slide as a draw pass would, so the drawer ends
        // fully open or fully closed.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout.computeScroll();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeButtonOpensAndClosesTheDrawerAndTheMenuShowsWhileClosed() {
        savedLocation("1", TIMISOARA_LAT, TIMISOARA_LON, "");
        // Both screens host the drawer. The options menu is rebuilt by hand after each toggle to
        // see what it offers in that state.
        for (Class<?> screen : new Class<?>[] {MainActivity.class, Contact.class}) {
            AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
            NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
            RoboMenu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            assertNotNull(menu.findItem(R.id.action_settings));
            // The home button toggles the drawer; while the drawer is open, the menu drops
            // action_settings.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            settle((DrawerLayout) activity.findViewById(R.id.drawer_layout));
            assertTrue(drawer.isDrawerOpen());
            menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            assertNull(menu.findItem(R.id.action_settings));
            shadowOf(activity).clickMenuItem(android.R.id.home);
            settle((DrawerLayout) activity.findViewById(R.id.drawer_layout));
            assertFalse(drawer.isDrawerOpen());
        }
    }

    @Test
    public void locationSetupByGps() {
        // Seteaza reads this fix on the getgps click and saves it as tip "1", with the coordinates
        // as strings.
        gpsFix(46.77, 23.62);
        Seteaza seteaza = start(Seteaza.class);
        seteaza.findViewById(R.id.getgps).performClick();
        assertEquals("1", prefs("UserInfo").getString("tip", ""));
        assertEquals("46.77", prefs("UserInfo").getString("latitude", ""));
        assertEquals("23.62", prefs("UserInfo").getString("longitude", ""));
        assertEquals(MAIN, nextStarted(seteaza));
        assertTrue(seteaza.isFinishing());
        // A fresh main screen titles itself with the city for the saved coordinates.
        assertEquals("Cluj-Napoca", start(MainActivity.class).getTitle().toString());
    }

    @Test
    public void locationSetupByPlaceSearchPrefillAndError() throws Exception {
        Seteaza seteaza = start(Seteaza.class);
        // A place search resolved to 45.69, 21.90 saves tip "2", the searched name and the
        // coordinates, then opens main.
        search(seteaza, "Lugoj", address(45.69, 21.90));
        assertEquals("2", prefs("UserInfo").getString("tip", ""));
        assertEquals("Lugoj", prefs("UserInfo").getString("numeloc", ""));
        assertEquals("45.69", prefs("UserInfo").getString("latitude", ""));
        assertEquals(MAIN, nextStarted(seteaza));
        MainActivity main = start(MainActivity.class);
        assertEquals("Lugoj", main.getTitle().toString());
        assertEquals("18°C", ((TextView) main.findViewById(R.id.grade)).getText().toString());

        seteaza = start(Seteaza.class);
        PlaceAutocompleteFragment fragment = (PlaceAutocompleteFragment) seteaza.getFragmentManager()
                .findFragmentById(R.id.place_autocomplete_fragment);
        // Reopening setup prefills the search field with the saved name. Child 0 is the EditText
        // because the stub fragment adds its input first.
        assertEquals("Lugoj", ((EditText) ((ViewGroup) fragment.getView()).getChildAt(0)).getText().toString());
        // No address is given for this search, so the fragment reports an error: a toast shows,
        // the saved place stays Lugoj and nothing starts.
        search(seteaza, "Nicaieri");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("A aparut o problema la preluarea listei"));
        assertEquals("Lugoj", prefs("UserInfo").getString("numeloc", ""));
        assertNull(nextStarted(seteaza));
    }

    @Test
    public void iconSetChoice() {
        savedLocation("1", TIMISOARA_LAT, TIMISOARA_LON, "");
        // A stored tipiconita of "1" must check radio_pirates1 when Setari opens, and opening the
        // screen alone starts nothing.
        prefs("UserInfo").edit().putString("tipiconita", "1").commit();
        Setari setari = start(Setari.class);
        RadioGroup group = setari.findViewById(R.id.radiobut);
        assertEquals(R.id.radio_pirates1, group.getCheckedRadioButtonId());
        assertNull(nextStarted(setari));
        // Choosing the other set saves "0", returns to main and finishes; main then draws its icon
        // from that set, soare here.
        setari.findViewById(R.id.radio_pirates).performClick();
        assertEquals("0", prefs("UserInfo").getString("tipiconita", ""));
        assertEquals(MAIN, nextStarted(setari));
        assertTrue(setari.isFinishing());
        MainActivity main = start(MainActivity.class);
        assertEquals(R.drawable.soare, resId(((android.widget.ImageView) main.findViewById(R.id.imageView)).getDrawable()));
    }

    @Test
    public void helpIsFetchedCachedAndShownOffline() {
        // Online, the help text is fetched, shown and cached under JSONUL1/JSO1.
        Intrebari help = start(Intrebari.class);
        assertTrue(((TextView) help.findViewById(R.id.editText2)).getText().toString().startsWith("Intrebari frecvente"));
        assertTrue(prefs("JSONUL1").getString("JSO1", "").contains("continut"));
        // Offline with a cache, the cached text is shown and no alert appears.
        online(false);
        help = start(Intrebari.class);
        assertTrue(((TextView) help.findViewById(R.id.editText2)).getText().toString().startsWith("Intrebari frecvente"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        online(true);
        // Online with the server down, the screen only has to start without throwing.
        withServerDown(() -> start(Intrebari.class));
        online(false);
        // Offline with the cache cleared, nothing can be shown and the no-connection alert
        // appears.
        prefs("JSONUL1").edit().clear().commit();
        help = start(Intrebari.class);
        assertEquals("Nu sunteti conectat la internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void contactLinksTheAddresses() {
        Contact contact = start(Contact.class);
        TextView text = contact.findViewById(R.id.editText2);
        // The contact text carries URL spans; the first is the mailto link of the e-mail address.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("mailto:contact@weather.example", links[0].getURL());
        contact.findViewById(R.id.declick1).performClick();
        assertEquals(MAIN, nextStarted(contact));
        assertTrue(contact.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void backAndTheBackButtonReturnToTheMainScreen() {
        // Back on each secondary screen starts main and finishes; the assertion label names the
        // screen that failed.
        for (Class<?> screen : new Class<?>[] {Seteaza.class, Setari.class, Intrebari.class, Contact.class}) {
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
            activity.onBackPressed();
            assertEquals(screen.getSimpleName(), MAIN, nextStarted(activity));
            assertTrue(activity.isFinishing());
        }
        Intrebari help = start(Intrebari.class);
        help.findViewById(R.id.declick1).performClick();
        assertEquals(MAIN, nextStarted(help));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachScreenSendsItsViewOnlyOnline() {
        Class<?>[] screens = {Seteaza.class, Setari.class, Intrebari.class, Contact.class};
        String[] names = {"Pagina~ Setari locatie", "Pagina~ Setari iconita", "Pagina~ Ajutor", "Pagina~ Contact"};
        com.google.android.gms.analytics.Tracker tracker = ((AnalyticsApplication) app()).getDefaultTracker();
        // Each screen is opened online, then offline. Only the online opening may record a view,
        // so the list grows by exactly one per screen, at index i, and ends with four entries.
        for (int i = 0; i < screens.length; i++) {
            online(true);
            Robolectric.buildActivity((Class<? extends Activity>) screens[i]).setup();
            online(false);
            Robolectric.buildActivity((Class<? extends Activity>) screens[i]).setup();
            assertEquals(names[i], tracker.screenViews.get(i));
        }
        assertEquals(4, tracker.screenViews.size());
    }
}
