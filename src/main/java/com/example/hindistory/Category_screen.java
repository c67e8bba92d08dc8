/*
 * Shows story categories fetched from a server, with a banner ad and an interstitial. onCreate
 * reads both ad unit ids from the "appinfo" preferences, starts the banner, preloads the
 * interstitial and opens the local database. When a connection is present it runs getdata, which
 * POSTs the app id, parses the reply into Help_title entries and hands them to Category_Adapter;
 * with no connection, a dialog closes the screen. A tap goes through onItemClick, which may show
 * the interstitial first, and then newActivity opens MainActivity with the category's name and id,
 * but only after loading has set nextScreen.
 */
package com.example.hindistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hindistory.database.JSONParser;
import com.example.hindistory.database.SQLitehalper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.kingofstoryapp.hairfallcontroltips.R;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category_screen  extends Activity implements Category_Adapter.ListItemClickListener{
    RecyclerView rv;
    SQLiteDatabase db;
    RelativeLayout mainrela;
    ArrayList<Help_title> array_list;
    SharedPreferences sharedpreferences,preferences;
    SQLitehalper sh;
    String name;
    ProgressBar pb;
    Category_Adapter.ListItemClickListener listner;
    private String selectedId="";
    private int nextScreen=0;
    AdView mAdView;
    AdRequest adRequest;
    private InterstitialAd interstitial;
    boolean isActivityLeft;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_screen);
        // The adapter built later in onPostExecute receives this activity as its click listener
        // through this field.
        listner = this;

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            int verCode = pInfo.versionCode;
            Log.e("versionName", "==>" + version);
            Log.e("verCode", "==>" + verCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sharedpreferences = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
// Null when the key was never stored, and it is passed to setAdUnitId as it is.
String banner_ad_id=sharedpreferences.getString("Banner_Ad_Id",null);
RelativeLayout adContainerView = findViewById(R.id.adview42);
// Create an AdView and set the ad unit ID on it.
AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(banner_ad_id);
        adContainerView.addView(adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The interstitial is loaded now so it may be ready by the first tap; onItemClick falls
        // back to plain navigation if it is not.
        initInterstitialAd();
        rv=findViewById(R.id.rv5);
        mainrela=findViewById(R.id.relative_main5);
        pb=findViewById(R.id.progressBar15);
        array_list=new ArrayList<>();

        db=openOrCreateDatabase("HindiStory.db",SQLiteDatabase.CREATE_IF_NECESSARY, null);
        sh=new SQLitehalper(this);
        // Calling the helper's onCreate directly runs its setup against the database handle opened
        // just above.
        sh.onCreate(db);
        cd = new ConnectionDetector(getApplicationContext());

        // Categories are fetched only when a connection is reported; otherwise the dialog's OK
        // button finishes this activity, since the screen has nothing to show.
        if (cd.isConnectingToInternet()) {

                array_list.clear();
                new getdata().execute();

        } else {
            showAlertDialog(Category_screen.this,
                    "No Internet Connection",
                    "You don't have internet connection.", false);

        }



    }
    /**
     * Builds a one-button dialog whose OK both dismisses it and finishes the hosting activity.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.cancel();
                finish();

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }



    @Override
    public void onItemClick(final Help_title clickedItem) {
        // Kept in a field because newActivity reads it later, possibly after the ad closes,
        // instead of taking it as an argument.
        selectedId = clickedItem.getId();
        name = clickedItem.getName();
        // nextInt(hashKey) + 1 gives 1..hashKey, and the ad shows only on a draw of 2. With
        // hash_key 4 that is one tap in four. With the default of 1 the draw is always 1, so no ad
        // ever shows. A stored value below 1 makes nextInt throw.
        int hashKey = sharedpreferences.getInt("hash_key", 1);
        if (new Random().nextInt(hashKey) + 1 == 2) {
            // Null when the ad has not loaded yet, failed to load, or was already shown, and in
            // those cases the next screen opens at once.
            if (interstitial != null) {
                interstitial.show(Category_screen.this);
                // Navigation moves into the dismiss and failure callbacks, so the next screen
                // opens only after the ad is gone.
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Call the next activity after dismissing the ad
                        newActivity(clickedItem.getName());
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        newActivity(clickedItem.getName());
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The reference is dropped once the ad is shown so it is not shown again.
                        // initInterstitialAd runs only from onCreate, so later taps on this screen
                        // navigate directly.
                        interstitial = null;
                    }
                });
            } else {
                newActivity(clickedItem.getName());
            }
        } else {
            newActivity(clickedItem.getName());
        }
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread and toggle the progress bar and list,
     * while doInBackground does the network call and parsing. The shared array_list is filled in
     * the background and read by the UI only after loading ends.
     */
    class getdata extends AsyncTask<String,String,String>
    {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            array_list.clear();
            pb.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            JSONParser jp = new JSONParser();
            JSONObject body = new JSONObject();
            try {
                // The request body holds the app id from string resources and a fixed "test"
                // android id.
                body.put("story_app_id", getResources().getString(R.string.app_id));
                body.put("androidid","test");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject json=jp.makeHttpRequest(URLs.category_screen,"POST",body.toString(),Category_screen.this);
            Log.e("json","==>"+json);

            try {
                // Only the string "true" counts as success. No reply, or any other status, leaves
                // the list empty.
                if (json != null && json.getString("status").equals("true")) {

                    // Each element must carry catagory_id and catagory_name. A missing key throws,
                    // and the catch below keeps the entries already added. For example, if element
                    // 2 of 5 lacks a name, only elements 0 and 1 are listed.
                    JSONArray jsonArray = json.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Help_title hp = new Help_title();
                        hp.setId(jsonObject.getString("catagory_id"));
                        hp.setName(jsonObject.getString("catagory_name"));
                        array_list.add(hp);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }


        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pb.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            System.out.println("============" + array_list.size());
            // A fresh layout manager, divider and adapter are attached here over the filled list.
            rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(),DividerItemDecoration.VERTICAL);
            rv.addItemDecoration(dividerItemDecoration);
            Category_Adapter adapter=new Category_Adapter(Category_screen.this,array_list,listner);
            rv.setAdapter(adapter);
            // Set only here, so taps reach MainActivity only once loading has completed.
            nextScreen=1;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        isActivityLeft = false;
    }
    @Override
    public void onPause(){
        super.onPause();
        isActivityLeft = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityLeft = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityLeft = true;
        // Closes the handle opened in onCreate.
        db.close();
    }
    /**
     * nextScreen 1 opens MainActivity with the clicked name and the stored selectedId; 2 opens
     * Favriot; any other value, such as 0 before loading finishes, opens nothing.
     */
    private void newActivity(String cName) {
        if (nextScreen == 1) {
            Intent intent = new Intent(Category_screen.this, MainActivity.class);
            intent.putExtra("name", cName);
            intent.putExtra("id", selectedId);
            startActivity(intent);
        }
        else if (nextScreen == 2) {
            Intent i = new Intent(Category_screen.this, Favriot.class);
            startActivity(i);
        }
    }
    private void initInterstitialAd() {
        adRequest = new AdRequest.Builder().build();
        // Null when the key was never stored.
        String full_ad_id=sharedpreferences.getString("Full_Ad_Id",null);

        // Loading is asynchronous. Success stores the ad in interstitial, and failure leaves it
        // null, so onItemClick then navigates without an ad.
        InterstitialAd.load(this,full_ad_id, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitial = interstitialAd;
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitial = null;
                    }
                });
    }

}
