package com.example.hindistory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kingofstoryapp.hairfallcontroltips.R;

import java.nio.file.Path;

import storyserver.StoryServer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests and the start share: the stub story server, waiting for a screen, its rows. */
public class Screens {

    /** Starts the stub story server once for the whole run and points URLs at it. */
    public static void startStoryServer() throws Exception {
        if (System.getProperty("story.server") == null) {
            StoryServer server = new StoryServer(0, Path.of("stubs/server/stories.json"));
            System.setProperty("story.server", "http://localhost:" + server.port() + "/");
        }
    }

    /** Runs the main looper until the condition holds, as a background AsyncTask finishes. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Waits for the list's adapter, lays the list out and returns each row's text. */
    public static List<String> rows(RecyclerView list) throws InterruptedException {
        waitUntil(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.textView1)).getText().toString());
        }
        return rows;
    }

    /** Taps the row at a position, as rows() laid it out. */
    public static void tap(RecyclerView list, int position) throws InterruptedException {
        rows(list);
        list.getChildAt(position).findViewById(R.id.linier_adapter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
