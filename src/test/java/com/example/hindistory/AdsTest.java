/*
 * Robolectric tests for the ad slots. Each screen with a banner container must hold exactly one
 * AdView. The two list screens are tapped until their interstitial field is cleared, and every tap
 * must still start the next screen. The story server is started before each test, so the lists
 * have rows to tap.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.kingofstoryapp.hairfallcontroltips.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void server() throws Exception {
        Screens.startStoryServer();
    }

    /**
     * Passes only with exactly one child that is an AdView, so a missing banner and a doubled
     * banner both fail.
     */
    private static void assertBanner(Activity screen, int container) {
        ViewGroup ads = screen.findViewById(container);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void eachScreenWithAnAdContainerShowsABanner() {
        // Both story screens get the same three extras, with the key spelled titel as the other
        // tests pass it.
        Intent story = new Intent().putExtra("id", "1").putExtra("titel", "t").putExtra("story", "s");
        assertBanner(Robolectric.buildActivity(Category_screen.class).setup().get(), R.id.adview42);
        assertBanner(Robolectric.buildActivity(Favriot.class).setup().get(), R.id.adview41);
        assertBanner(Robolectric.buildActivity(Second_activity.class, story).setup().get(), R.id.adview5);
        assertBanner(Robolectric.buildActivity(Second_activity_zoom.class, story).setup().get(), R.id.adview4);
    }

    /**
     * Taps the first row until the interstitial has been shown (a one-in-two draw with hash_key 2);
     * every tap, with or without the ad, must reach the next screen.
     */
    private static void tapThroughTheAd(Activity screen, int list, Class<?> next) throws Exception {
        // The field is read by reflection from the screen's own class, because getDeclaredField
        // finds only fields declared there, not inherited ones.
        Field interstitial = screen.getClass().getDeclaredField("interstitial");
        interstitial.setAccessible(true);
        assertTrue(interstitial.get(screen) != null);
        // With a one-in-two draw, the chance that 40 taps never show the ad is 0.5^40, about 9 in
        // 10^13, so the cap only guards against a hang.
        for (int tap = 0; tap < 40 && interstitial.get(screen) != null; tap++) {
            Screens.tap((RecyclerView) screen.findViewById(list), 0);
            assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(null, interstitial.get(screen));
    }

    @Test
    public void aTapGoesOnToTheNextScreenOnceTheInterstitialCloses() throws Exception {
        // commit writes at once, so the screens built below already see the ad id and hash_key.
        RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", Context.MODE_PRIVATE).edit()
                .putString("Full_Ad_Id", "full-ad").putInt("hash_key", 2).commit();
        tapThroughTheAd(Robolectric.buildActivity(Category_screen.class).setup().get(), R.id.rv5, MainActivity.class);
        Intent category = new Intent().putExtra("name", "Home Remedies").putExtra("id", "1");
        tapThroughTheAd(Robolectric.buildActivity(MainActivity.class, category).setup().get(), R.id.rv, Second_activity_zoom.class);
    }
}
