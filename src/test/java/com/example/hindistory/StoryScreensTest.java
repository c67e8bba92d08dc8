/*
 * Robolectric tests of the two story screens and the favourites list. They cover how the story is
 * shown without its markup, the favourite toggle and its table, sharing, the WhatsApp fallbacks,
 * copying, the offline dialog and writing an image to a PNG. open creates the favourites table
 * through SQLitehalper before starting a screen, then waits until the story layout is visible, so
 * every check sees a loaded screen.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hindistory.database.SQLitehalper;
import com.kingofstoryapp.hairfallcontroltips.R;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoryScreensTest {
    /**
     * The title carries HTML tags and the story carries backquote runs, so the tests can see which
     * screen strips tags and which turns the backquotes into quotes.
     */
    private static final String TITLE = "Coconut <b>Oil</b>";
    private static final String STORY = "<p>Grandmother said: ```Oil the roots.```</p>";

    private static Intent story() {
        return new Intent().putExtra("id", "102").putExtra("name", "Home Remedies").putExtra("titel", TITLE)
                .putExtra("image_path", "coconut.png").putExtra("story", STORY);
    }

    /**
     * Starts a story screen and waits until it shows the story. The screens before it in the app
     * (lists, favourites) have created the favourites table by then.
     */
    private static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        // On a fresh database file, opening it runs onCreate and so creates the hindistory table;
        // closing it leaves the file for the screen to open itself.
        new SQLitehalper(RuntimeEnvironment.getApplication()).getReadableDatabase().close();
        T activity = Robolectric.buildActivity(screen, story()).setup().get();
        // waitUntil runs the main looper until linear2 is visible and fails after 20 s.
        Screens.waitUntil(() -> activity.findViewById(R.id.linear2).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static int heart(Activity screen) {
        // Reads which drawable resource the heart image was made from, so a filled heart and an
        // empty heart can be told apart.
        return shadowOf(((ImageView) screen.findViewById(R.id.like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bothScreensShowTheStoryWithoutItsMarkup() throws Exception {
        Second_activity plain = open(Second_activity.class);
        // The plain screen drops the paragraph tags but keeps the backquotes, and relative1 must
        // be hidden.
        assertEquals("Grandmother said: ```Oil the roots.```", ((TextView) plain.findViewById(R.id.textView_name)).getText().toString().trim());
        assertEquals(View.GONE, plain.findViewById(R.id.relative1).getVisibility());

        Second_activity_zoom zoom = open(Second_activity_zoom.class);
        assertEquals("Home Remedies", ((TextView) zoom.findViewById(R.id.text_view)).getText().toString());
        // The zoom screen loads the story into a WebView, and the page must end with the story's
        // paragraph, its backquote runs turned into double quotes.
        String page = shadowOf((WebView) zoom.findViewById(R.id.textView_name)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.endsWith("<p>Grandmother said: \"Oil the roots.\"</p>"));
    }

    @Test
    public void favouriteToggleStoresTheStoryAndFavriotOpensIt() throws Exception {
        Second_activity_zoom zoom = open(Second_activity_zoom.class);
        assertEquals(R.drawable.ic_baseline_favorite_border, heart(zoom));
        // One tap fills the heart, and the plain screen opened afterwards must show the same
        // filled heart.
        zoom.findViewById(R.id.like).performClick();
        assertEquals(R.drawable.ic_baseline_favorite, heart(zoom));
        assertEquals(R.drawable.ic_baseline_favorite, heart(open(Second_activity.class)));

        Favriot favourites = Robolectric.buildActivity(Favriot.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.rv1);
        // Favriot lists the stored title as it was given, tags included.
        assertEquals(Collections.singletonList(TITLE), Screens.rows(list));
        Screens.tap(list, 0);
        Intent next = shadowOf(favourites).getNextStartedActivity();
        assertEquals(Second_activity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("id"));
        assertEquals(TITLE, next.getStringExtra("titel"));
        assertEquals("coconut.png", next.getStringExtra("image_path"));
        // The stored story is the zoom screen's version, with double quotes in place of the
        // intent's backquotes.
        assertEquals("<p>Grandmother said: \"Oil the roots.\"</p>", next.getStringExtra("story"));

        // A second tap empties the heart, and the table must then hold no favourites.
        zoom.findViewById(R.id.like).performClick();
        assertEquals(R.drawable.ic_baseline_favorite_border, heart(zoom));
        assertTrue(new SQLitehalper(zoom).getAllFavourites("hindistory").isEmpty());
    }

    @Test
    public void offlineAStoryScreenClosesWhenItsDialogIsDismissedWithBack() {
        // The table is created first, as open does, before the network is taken away.
        new SQLitehalper(RuntimeEnvironment.getApplication()).getReadableDatabase().close();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        for (Class<? extends Activity> type : List.of(Second_activity.class, Second_activity_zoom.class)) {
            Activity screen = Robolectric.buildActivity(type, story()).setup().get();
            // Dismissing the dialog with Back rather than with a button must still finish each
            // screen.
            ShadowAlertDialog.getLatestDialog().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(type.getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void favriotWithoutFavouritesSaysSo() {
        Favriot favourites = Robolectric.buildActivity(Favriot.class).setup().get();
        TextView message = favourites.findViewById(R.id.textView11);
        // With an empty table, the message is shown and the list is hidden.
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("You have not added any story to favourite.", message.getText().toString());
        assertEquals(View.GONE, favourites.findViewById(R.id.rv1).getVisibility());
    }

    @Test
    public void shareSendsTheTitleAndTheTextWithoutMarkup() throws Exception {
        Second_activity screen = open(Second_activity.class);
        screen.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(TITLE, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the title without its tags, a blank line, and then the story as the plain
        // screen shows it.
        assertEquals("Coconut Oil\n\nGrandmother said: ```Oil the roots.```", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void whatsAppGetsTheTextOrElseItsStorePage() throws Exception {
        Second_activity screen = open(Second_activity.class);
        screen.findViewById(R.id.shareWP).performClick();
        Intent whatsApp = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("Coconut Oil\n\nGrandmother said: ```Oil the roots.```", whatsApp.getStringExtra(Intent.EXTRA_TEXT));

        // With checkActivities on, starting an intent that no installed app handles throws. The
        // WhatsApp intent now fails, and the screen must fall back to the store page in a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent browser = handled("https://play.google.com/store/apps/details?id=com.whatsapp");
        screen.findViewById(R.id.shareWP).performClick();
        assertEquals(browser.getData(), shadowOf(screen).getNextStartedActivity().getData());

        // Once a market handler is also installed, the market address is the one started.
        Intent market = handled("market://details?id=com.whatsapp");
        screen.findViewById(R.id.shareWP).performClick();
        assertEquals(market.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }

    /** A VIEW intent for the address, with an app installed that handles it. */
    private static Intent handled(String address) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        // A ResolveInfo naming an activity, which the package manager then returns for this exact
        // intent.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "viewer";
        handler.activityInfo.name = "viewer.View";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, handler);
        return view;
    }

    @Test
    public void copyPutsTheTextWithoutMarkupOnTheClipboard() throws Exception {
        Second_activity_zoom screen = open(Second_activity_zoom.class);
        screen.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The zoom screen copies its own version: the title without tags, a blank line, then the
        // story with double quotes.
        assertEquals("Coconut Oil\n\nGrandmother said: \"Oil the roots.\"", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clickboard!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localBitmapUriWritesAPngForABitmapOnly() throws Exception {
        for (Class<? extends Activity> type : List.of(Second_activity.class, Second_activity_zoom.class)) {
            Activity screen = open(type);
            ImageView image = new ImageView(screen);
            // A 4 × 3 bitmap, so the PNG read back from the returned path must be 4 pixels wide.
            image.setImageDrawable(new BitmapDrawable(screen.getResources(), Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)));
            Uri uri = (Uri) type.getMethod("getLocalBitmapUri", ImageView.class).invoke(screen, image);
            assertTrue(uri.getPath().endsWith(".png"));
            assertEquals(4, BitmapFactory.decodeFile(uri.getPath()).getWidth());

            image.setImageDrawable(new ColorDrawable(Color.RED));
            // A ColorDrawable is not a BitmapDrawable, and for it the method must return null.
            assertNull(type.getMethod("getLocalBitmapUri", ImageView.class).invoke(screen, image));
        }
    }
}
