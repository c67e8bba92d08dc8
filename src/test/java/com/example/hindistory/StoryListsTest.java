/*
 * Robolectric tests of the list screens against the story server: the categories, a category's
 * stories, and the paged list in its category mode and its all-pages mode. Each list is checked by
 * the titles it shows and by the extras of the screen a tap starts. They also cover an unknown
 * category, a server that cannot be reached or gives no JSON, and a device with no network.
 * Screens.rows runs the main looper until each list has its adapter before reading the rows.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hindistory.database.JSONParser;
import com.kingofstoryapp.hairfallcontroltips.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StoryListsTest {

    @Before
    public void server() throws Exception {
        Screens.startStoryServer();
    }

    /**
     * Builds the extras a list screen is started with, the name and id that a tap on the category
     * screen sends.
     */
    private static Intent category(String name, String id) {
        return new Intent().putExtra("name", name).putExtra("id", id);
    }

    @Test
    public void categoryScreenListsTheAppsCategoriesAndOpensOne() throws Exception {
        Category_screen screen = Robolectric.buildActivity(Category_screen.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv5);
        // The two categories appear in server order, and the progress bar must be hidden once the
        // rows are shown.
        assertEquals(Arrays.asList("Home Remedies", "Diet for Strong Hair"), Screens.rows(list));
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar15).getVisibility());

        // Row 1 is the second category, so the started intent must carry its name and the id 2.
        Screens.tap(list, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Diet for Strong Hair", next.getStringExtra("name"));
        assertEquals("2", next.getStringExtra("id"));
    }

    @Test
    public void storiesOfACategoryOpenOnTheZoomScreen() throws Exception {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, category("Home Remedies", "1")).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        assertEquals(Arrays.asList("Onion Juice", "Coconut Oil Massage", "Aloe Vera Pack"), Screens.rows(list));

        Screens.tap(list, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Second_activity_zoom.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
        assertEquals("Home Remedies", next.getStringExtra("name"));
        assertEquals("Onion Juice", next.getStringExtra("titel"));
        assertEquals("onion.png", next.getStringExtra("image_path"));
        // The story reaches the next screen with its HTML markup still in it.
        assertTrue(next.getStringExtra("story").contains("<b>onion juice</b>"));
    }

    @Test
    public void pagedListShowsTheCategoryAndOpensAStory() throws Exception {
        MainActivity_No_Cat screen = Robolectric.buildActivity(MainActivity_No_Cat.class, category("Diet", "2")).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        assertEquals(Arrays.asList("Eat More Protein", "Drink Water"), Screens.rows(list));

        Screens.tap(list, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Second_activity_zoom.class.getName(), next.getComponent().getClassName());
        assertEquals("202", next.getStringExtra("id"));
        assertEquals("Drink Water", next.getStringExtra("titel"));
    }

    @Test
    public void outsideCategoryModeThePagedListFetchesEveryPage() throws Exception {
        MainActivity_No_Cat screen = Robolectric.buildActivity(PagedByTwo.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        // The wait ends only when all five stories are in the adapter: with two rows a page that
        // is three pages, 2 + 2 + 1, before rows() reads them.
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("Onion Juice", "Coconut Oil Massage", "Aloe Vera Pack", "Eat More Protein", "Drink Water"),
                Screens.rows(list));
    }

    /** MainActivity_No_Cat as the app builds it with iscatagory "no" and max_record "2". */
    public static class PagedByTwo extends MainActivity_No_Cat {
        /**
         * Built once and then reused, so every getString call on this screen sees the same two
         * overrides.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources app = super.getResources();
                // Wraps the app's own assets, display metrics and configuration, so every other
                // resource resolves as it does in the app.
                resources = new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only these two string ids are replaced, and all other ids fall through
                        // to the app's values.
                        return id == R.string.iscatagory ? "no" : id == R.string.max_record ? "2" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void aCategoryTheServerDoesNotKnowLeavesTheListEmpty() throws Exception {
        // The server does not know category 99, so the list stays empty, and the progress bar must
        // still end hidden.
        MainActivity_No_Cat screen = Robolectric.buildActivity(MainActivity_No_Cat.class, category("None", "99")).setup().get();
        assertEquals(Collections.emptyList(), Screens.rows(screen.findViewById(R.id.rv)));
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void aServerThatCannotBeReachedOrAnswersNoJsonGivesNoReplyAndEmptyLists() throws Exception {
        JSONParser parser = new JSONParser();
        // Nothing listens on port 1, so that connection is refused; the second request reaches the
        // server at a path with no JSON reply. Both must give null.
        assertNull(parser.makeHttpRequest("http://localhost:1/category_screen", "POST", "{}", RuntimeEnvironment.getApplication()));
        assertNull(parser.makeHttpRequest(URLs.BASE + "none", "POST", "{}", RuntimeEnvironment.getApplication()));

        ProxySelector direct = ProxySelector.getDefault();
        // Every connection is routed through a proxy on port 1, so neither screen can reach the
        // server, and each must show an empty list rather than fail.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException failure) {
            }
        });
        try {
            Category_screen categories = Robolectric.buildActivity(Category_screen.class).setup().get();
            assertEquals(Collections.emptyList(), Screens.rows(categories.findViewById(R.id.rv5)));
            MainActivity stories = Robolectric.buildActivity(MainActivity.class, category("Home Remedies", "1")).setup().get();
            assertEquals(Collections.emptyList(), Screens.rows(stories.findViewById(R.id.rv)));
        } finally {
            // The default selector is restored even when an assertion fails, so later tests reach
            // the server directly.
            ProxySelector.setDefault(direct);
        }
    }

    @Test
    public void offlineEachListScreenSaysSoAndOkClosesIt() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, each screen built below must show the no-connection dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Category_screen screen = Robolectric.buildActivity(Category_screen.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        // OK must finish the category screen; the looper is run so the click takes effect before
        // isFinishing is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // The story list must show the same dialog title.
        Robolectric.buildActivity(MainActivity.class, category("Home Remedies", "1")).setup();
        assertEquals("No Internet Connection", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
    }
}
