/*
 * Drives MainActivity against the server replacement. Before each test the device is online and
 * the saved location is Timisoara, with tip "1" and no place name, and each test builds a fresh
 * activity through start(). The tests cover the current weather, the hourly and daily lists, the
 * cached JSON, the offline paths with and without that cache, and the warning box. They also cover
 * the map, warning and news panels, failed requests, pull to refresh, analytics, banners and the
 * back button.
 */
package com.fenrivel;

import static com.fenrivel.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        startServer();
        online(true);
        savedLocation("1", TIMISOARA_LAT, TIMISOARA_LON, "");
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, so assertions see
        // the screen as first shown.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int hourCells(MainActivity main) {
        // The hourly strip holds one row layout as its first child; that row's child count is the
        // number of hour cells, 24 when data arrived and 0 with none.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.listview)).getChildAt(0)).getChildCount();
    }

    @Test
    public void currentWeatherOfTheSavedPlace() {
        MainActivity main = start();
        assertEquals("18°C", text(main, R.id.grade));
        assertEquals("se simte ca 16°C", text(main, R.id.sesimte));
        assertEquals("Cer variabil in Timisoara\nVant: 12 km/h NV\nPresiune: 1016 hPa\nUmiditate: 61%\nIndice UV: 5", text(main, R.id.opt1));
        assertTrue(text(main, R.id.opt2).startsWith("Azi in Timisoara"));
        assertEquals("Timisoara", main.getTitle().toString());
        assertEquals(R.drawable.soare, resId(((ImageView) main.findViewById(R.id.imageView)).getDrawable()));
        assertEquals(R.drawable.bg_senin, resId(main.findViewById(R.id.bgdo).getBackground()));
        assertEquals(10, ((ListView) main.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals(24, hourCells(main));
        assertEquals(View.GONE, main.findViewById(R.id.faradate).getVisibility());
        // The start also stores the county and the JSONUL cache with its date and time; DATA must
        // look like two digits, two digits and four digits, and ORA like hh:mm.
        assertEquals("Timis", prefs("UserInfo").getString("judetul", ""));
        assertTrue(prefs("JSONUL").getString("JSO", "").contains("\"country\":\"Timisoara\""));
        assertTrue(prefs("JSONUL").getString("DATA", "").matches("\\d\\d \\d\\d \\d{4}"));
        assertTrue(prefs("JSONUL").getString("ORA", "").matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void savedPlaceNameIconSetAndMissingValues() {
        // A saved place name replaces the city in the title, and tipiconita "2" selects icons
        // whose resource names end in 2.
        savedLocation("2", CLUJ_LAT, CLUJ_LON, "Floresti");
        prefs("UserInfo").edit().putString("tipiconita", "2").commit();
        MainActivity main = start();
        assertEquals("Floresti", main.getTitle().toString());
        assertEquals(R.drawable.nori2, resId(((ImageView) main.findViewById(R.id.imageView)).getDrawable()));
        // presiune and indice "nu": no pressure line, an empty index line
        assertEquals("Cer variabil in Cluj-Napoca\nVant: 12 km/h NV\nUmiditate: 61%\n", text(main, R.id.opt1));
        ImageView hourIcon = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.listview)).getChildAt(0)).getChildAt(0).findViewById(R.id.oimageView1);
        assertTrue(main.getResources().getResourceEntryName(resId(hourIcon.getDrawable())).endsWith("2"));
    }

    @Test
    public void offlineShowsTheCacheWithItsTime() {
        // This first start, online, fills the JSONUL cache that the offline start below must show
        // along with its saved time and date.
        start();
        online(false);
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.faradate).getVisibility());
        assertEquals("Nu sunteti conectat la internet \n Ultima actualizare la: " + prefs("JSONUL").getString("ORA", "")
                + " (" + prefs("JSONUL").getString("DATA", "") + ")", text(main, R.id.nusuntdate));
        assertEquals("18°C", text(main, R.id.grade));
        assertEquals(24, hourCells(main));
    }

    @Test
    public void offlineWithoutCacheShowsOnlyTheNotice() {
        // No start has run online in this test, so there is no cache: the temperature stays empty
        // and the strip has no cells.
        online(false);
        MainActivity main = start();
        assertTrue(text(main, R.id.nusuntdate).startsWith("Nu sunteti conectat la internet"));
        assertEquals("", text(main, R.id.grade));
        assertEquals(0, hourCells(main));
    }

    @Test
    public void warningShownAndTappedOrHidden() {
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.avertizarebox).getVisibility());
        // Tapping the box opens the warning page for the stored county.
        main.findViewById(R.id.blabla).performClick();
        assertEquals("android.intent.action.VIEW http://www.portal.example/alerta/nowcasting.php?reg=Timis", nextStarted(main));

        // A new activity on Cluj coordinates stores Cluj as the county and hides the box.
        savedLocation("1", CLUJ_LAT, CLUJ_LON, "");
        main = start();
        assertEquals("Cluj", prefs("UserInfo").getString("judetul", ""));
        assertEquals(View.GONE, main.findViewById(R.id.avertizarebox).getVisibility());
    }

    @Test
    public void precipitationMapAndSatellitePage() {
        MainActivity main = start();
        main.findViewById(R.id.declick).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.artharta).getVisibility());
        ImageView map = main.findViewById(R.id.depus);
        assertEquals(60, ((android.graphics.drawable.BitmapDrawable) map.getDrawable()).getBitmap().getWidth());
        map.performClick();
        assertEquals("android.intent.action.VIEW http://forecast.example/satelit.php?utm_source=v-app", nextStarted(main));
    }

    @Test
    public void warningMapsAndLinkifiedCredit() {
        MainActivity main = start();
        main.findViewById(R.id.declick1).performClick();
        // All five warning map panels must become visible after one tap.
        for (int id : new int[] {R.id.artharta1, R.id.artharta2, R.id.artharta21, R.id.artharta22, R.id.artharta3}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertNotNull(((ImageView) main.findViewById(R.id.depus1)).getDrawable());
        assertNotNull(((ImageView) main.findViewById(R.id.depus2)).getDrawable());
        TextView credit = main.findViewById(R.id.copyy);
        // The credit text must carry a URLSpan, so it has been linkified, and its first link is
        // the portal home page.
        URLSpan[] links = ((android.text.Spanned) credit.getText()).getSpans(0, credit.length(), URLSpan.class);
        assertEquals("http://www.portal.example", links[0].getURL());
    }

    @Test
    public void newsListAndATapOnARow() {
        MainActivity main = start();
        main.findViewById(R.id.duclick).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.stirile).getVisibility());
        ListView news = main.findViewById(R.id.stiri);
        assertEquals(3, news.getAdapter().getCount());
        // Rows are built straight from the adapter; position 1 is the second of the three items.
        View row = news.getAdapter().getView(1, null, news);
        assertEquals("Prima ninsoare la munte", ((TextView) row.findViewById(R.id.text)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imagine)).getDrawable());
        news.performItemClick(row, 1, 1);
        assertEquals("android.intent.action.VIEW http://www.portal.example/stiri/prima-ninsoare", nextStarted(main));
        // a title holding the separator, and a last item without an image
        row = news.getAdapter().getView(2, null, news);
        // The title keeps the " | " inside it whole, and a tap on this row still opens its own
        // link.
        assertEquals("Ger | minime de -15 grade", ((TextView) row.findViewById(R.id.text)).getText().toString());
        news.performItemClick(row, 2, 2);
        assertEquals("android.intent.action.VIEW http://www.portal.example/stiri/ger", nextStarted(main));
    }

    @Test
    public void failedRequestsLeaveTheScreenAsItWas() {
        // withServerDown keeps the device online but makes every request fail, so the title shows
        // the unavailable text and the news list stays empty.
        withServerDown(() -> {
            MainActivity main = start();
            assertEquals("Internet indisponibil", main.getTitle().toString());
            main.findViewById(R.id.duclick).performClick();
            assertEquals(0, ((ListView) main.findViewById(R.id.stiri)).getCount());
        });
    }

    @Test
    public void offlineTapsShowTheAlertAndNothingElse() {
        MainActivity main = start();
        online(false);
        // Each of the three panel taps must show only the offline alert; the reset clears the
        // previous dialog so the check reads this tap's dialog.
        for (int id : new int[] {R.id.declick, R.id.declick1, R.id.duclick}) {
            ShadowAlertDialog.reset();
            main.findViewById(id).performClick();
            assertEquals("Nu sunteti conectat la internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
        assertEquals(View.GONE, main.findViewById(R.id.artharta).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.stirile).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsForTheNewPlace() throws Exception {
        MainActivity main = start();
        // Only the preferences change here; the running activity must pick up Cluj when the
        // refresh runs.
        savedLocation("1", CLUJ_LAT, CLUJ_LON, "");
        SwipeRefreshLayout pull = main.findViewById(R.id.pullToRefresh);
        // The refresh listener is read from SwipeRefreshLayout's private field and called directly
        // instead of performing a swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        assertEquals("11°C", text(main, R.id.grade));
        assertEquals("Cluj-Napoca", main.getTitle().toString());
        assertEquals(24, hourCells(main));
        assertEquals(View.GONE, main.findViewById(R.id.avertizarebox).getVisibility());
    }

    @Test
    public void screenViewSentOnlyOnlineAndBannersLoaded() {
        MainActivity main = start();
        com.google.android.gms.analytics.Tracker tracker = ((AnalyticsApplication) main.getApplication()).getDefaultTracker();
        // The online start sends one screen view and the offline start adds none, while both
        // banners are loading on the first activity.
        assertEquals(1, tracker.screenViews.size());
        assertEquals("Pagina~ Prima pagina", tracker.screenViews.get(0));
        online(false);
        start();
        assertEquals(1, tracker.screenViews.size());
        assertTrue(((com.google.android.gms.ads.AdView) main.findViewById(R.id.adView)).isLoading());
        assertTrue(((com.google.android.gms.ads.AdView) main.findViewById(R.id.adView1)).isLoading());
    }

    @Test
    public void backGoesToTheHomeScreen() {
        MainActivity main = start();
        // Back must start the home screen and nothing after it.
        main.onBackPressed();
        android.content.Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(android.content.Intent.CATEGORY_HOME));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
