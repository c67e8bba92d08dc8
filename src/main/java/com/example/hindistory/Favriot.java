/*
 * Lists the stories the user marked as favourite, read from the local database through
 * SQLitehalper.getAllFavourites, and reuses Category_Adapter for the rows under a banner ad. When
 * there are no favourites, the list is hidden and a message takes its place. A tap opens
 * Second_activity with the story's id, title, image path and text as extras, so that screen needs
 * no fetch of its own.
 */
package com.example.hindistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hindistory.database.SQLitehalper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kingofstoryapp.hairfallcontroltips.R;

import java.util.ArrayList;

public class Favriot extends Activity implements Category_Adapter.ListItemClickListener {
    SharedPreferences sharedpreferences, preferences;
    Category_Adapter.ListItemClickListener listner;
    RecyclerView rv;
    ProgressBar pb;
    SQLiteDatabase db;
    SQLitehalper sh;
    RelativeLayout mainrela;
    ArrayList<Help_title> array_list;
    AdView mAdView;
    AdRequest adRequest;
    TextView tw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_activity);
        listner = this;
        sharedpreferences = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
        String banner_ad_id=sharedpreferences.getString("Banner_Ad_Id",null);
        RelativeLayout adContainerView = findViewById(R.id.adview41);
// Create an AdView and set the ad unit ID on it.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(banner_ad_id);
        adContainerView.addView(adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        rv = findViewById(R.id.rv1);
        pb = findViewById(R.id.progressBar11);
        tw = findViewById(R.id.textView11);
        array_list = new ArrayList<>();
        mainrela = findViewById(R.id.relative_main1);
        // Opens the same database file that Category_screen uses.
        db = openOrCreateDatabase("HindiStory.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        sh = new SQLitehalper(this);
        preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
        array_list.clear();

        // The list returned by the helper replaces the one created above, and it is the list given
        // to the adapter.
        array_list = sh.getAllFavourites("hindistory");

        // An empty result shows the message text instead of an empty list.
        if (array_list.size() == 0) {
            rv.setVisibility(View.GONE);
            tw.setVisibility(View.VISIBLE);
            tw.setText("You have not added any story to favourite.");
        } else {
            rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
            rv.addItemDecoration(dividerItemDecoration);
            // This activity is both the Activity and, through listner, the click listener, so taps
            // come back to onItemClick below.
            Category_Adapter adapter = new Category_Adapter(this, array_list, listner);
            rv.setAdapter(adapter);

        }
    }


    @Override
    public void onItemClick(Help_title clickedItem) {
        Intent i = new Intent(Favriot.this, Second_activity.class);
        i.putExtra("id", clickedItem.getId());
        // The key is spelled "titel", so the receiving screen must read that exact key.
        i.putExtra("titel", clickedItem.getName());
        // Favourite entries carry image path and story text, while the entries Category_screen
        // builds only set id and name.
        i.putExtra("image_path", clickedItem.getImagepath());
        i.putExtra("story", clickedItem.getStory());
        startActivity(i);


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the raw handle and the helper are closed because onCreate opened both.
        db.close();
        sh.close();
    }
}
