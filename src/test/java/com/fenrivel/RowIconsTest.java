/*
 * Checks the left-hand icons that rows get from their text, in two ways. Day rows are built
 * directly through CustomListAdapter from pipe-separated strings holding a day half and a night
 * half. Each case pairs a rain value, a snow amount and a wind direction with the umbrella and
 * wind icon expected. Hourly cells come from a real MainActivity run whose JSON cache is rewritten
 * with hand-made hour strings and shown again offline.
 */
package com.fenrivel;

import static com.fenrivel.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The icons of the day rows (CustomListAdapter) and of the hourly cells (MainActivity's adapter).
 */
@RunWith(RobolectricTestRunner.class)
public class RowIconsTest {

    private static int leftIcon(View row, int id) {
        // Index 0 of getCompoundDrawables is the left drawable; a missing one gives 0.
        return resId(((TextView) row.findViewById(id)).getCompoundDrawables()[0]);
    }

    @Test
    public void dayRowsUmbrellaSnowWindAndIconSet() throws Exception {
        online(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set before any adapter is made, so every row below uses icon set 1.
        prefs("UserInfo").edit().putString("tipiconita", "1").commit();
        String[][] cases = {
                // rain category, snow, wind -> umbrella, wind icon
                {"0", "0.0", "N"}, {"1", "", "ESE"}, {"4", "0.0", "ENE"}, {"5", "0.0", "NNV"},
                {"15", "0.0", "sud"}, {"16", "0.0", "SSE"}, {"", "0.0", "VSV"}, {"01", "0.0", "VNV"}, {"3", "1.5", "x"}, {"3", "0.0", ""}};
        // Expected umbrellas per case: an empty or leading-zero category gives none, a snow amount
        // of 1.5 gives the snow umbrella, and both 3 and 4 give umbrela2.
        int[] umbrellas = {R.drawable.umbrela0, R.drawable.umbrela1, R.drawable.umbrela2, R.drawable.umbrela3,
                R.drawable.umbrela4, R.drawable.umbrela5, 0, 0, R.drawable.fumbrela, R.drawable.umbrela2};
        // Wind names map to icons such as VSV to the south-west one and VNV to the west one, while
        // "x" and an empty text show none.
        int[] winds = {R.drawable.icon_n, R.drawable.icon_e, R.drawable.icon_ne, R.drawable.icon_nv,
                R.drawable.icon_s, R.drawable.icon_se, R.drawable.icon_sv, R.drawable.icon_v, 0, 0};
        for (int i = 0; i < cases.length; i++) {
            String half = "joi|soare|20°C|" + cases[i][0] + "|30% sanse|" + cases[i][1] + "|10 km/h|" + cases[i][2];
            // The night half repeats the day values with "joi noapte" and "nori", so day and night
            // views must get the same icons.
            String row = half + "|" + half.replace("joi|soare", "joi noapte|nori");
            View view = new CustomListAdapter(main, new String[] {row}).getView(0, null, null);
            assertEquals(row, umbrellas[i], leftIcon(view, R.id.ltext3));
            assertEquals(row, umbrellas[i], leftIcon(view, R.id.ltext31));
            assertEquals(row, winds[i], leftIcon(view, R.id.ltext4));
            assertEquals(row, winds[i], leftIcon(view, R.id.ltext41));
            assertEquals("30% șanse", ((TextView) view.findViewById(R.id.ltext3)).getText().toString());
            assertEquals(R.drawable.soare1, resId(((ImageView) view.findViewById(R.id.limageView1)).getDrawable()));
            assertEquals(R.drawable.nori1, resId(((ImageView) view.findViewById(R.id.limageView11)).getDrawable()));
        }
        View plain = new CustomListAdapter(main, new String[] {"fara date"}).getView(0, null, null);
        assertEquals("fara date", ((TextView) plain.findViewById(R.id.ltext1)).getText().toString());
    }

    @Test
    public void hourCellsUmbrellaSnowAndWind() throws Exception {
        startServer();
        online(true);
        savedLocation("1", TIMISOARA_LAT, TIMISOARA_LON, "");
        Robolectric.buildActivity(MainActivity.class).setup();
        JSONObject cache = new JSONObject(prefs("JSONUL").getString("JSO", ""));
        // Each hour string holds nine pipe-separated fields; the cases vary the chances, the fifth
        // field and the wind name, while ora5 holds only a time and ora6 has an empty last field.
        cache.put("ora1", "10:00|soare|20°C|0% sanse|0|5 km/h|nord|40%|0% sanse");
        cache.put("ora2", "11:00|nori|19°C|45% sanse|0|5 km/h|ENE|40%|3% sanse");
        cache.put("ora3", "12:00|ninsoare|0°C|90% sanse|2|5 km/h|vest|40%|5% sanse");
        cache.put("ora4", "13:00|ploaie|8°C|90% sanse||5 km/h|X|40%|7% sanse");
        cache.put("ora5", "14:00");
        cache.put("ora6", "15:00|nori|9°C|0% sanse|0|5 km/h|SV|40%|");
        prefs("JSONUL").edit().putString("JSO", cache.toString()).commit();
        // Going offline makes the new activity draw its hours from this edited cache.
        online(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup cells = (ViewGroup) ((ViewGroup) main.findViewById(R.id.listview)).getChildAt(0);
        // Expected umbrella and wind icon for each of the six hours, with 0 meaning no icon.
        int[][] expected = {{R.drawable.umbrela0, R.drawable.icon_n}, {R.drawable.umbrela3, R.drawable.icon_ne},
                {R.drawable.fumbrela, R.drawable.icon_v}, {0, 0}, {0, 0}, {0, R.drawable.icon_sv}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], leftIcon(cells.getChildAt(i), R.id.sanse));
            assertEquals(expected[i][1], leftIcon(cells.getChildAt(i), R.id.vant));
        }
        // Even a cell with only a time shows it, with the ORA prefix.
        assertEquals("ORA 14:00", ((TextView) cells.getChildAt(4).findViewById(R.id.otext1)).getText().toString());
        assertEquals("45% șanse", ((TextView) cells.getChildAt(1).findViewById(R.id.sanse)).getText().toString());
    }
}
