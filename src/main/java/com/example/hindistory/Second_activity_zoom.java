/*
 * Shows one story from the launching intent inside a WebView, under a heading also taken from the
 * intent, and lets the user save it as a favourite in SQLite, share it or copy it. onCreate fills
 * the heading, loads the banner ad and binds the views. It then opens HindiStory.db, sets the
 * heart from ifexist, wires the favourite and share buttons, and either runs getdata or shows a
 * dialog that closes the screen. getdata copies the title, image path and story extras into fields
 * shared with the click handlers and feeds the story to the WebView as HTML. onDestroy closes the
 * database.
 */
package com.example.hindistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hindistory.database.AESHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kingofstoryapp.hairfallcontroltips.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jsoup.Jsoup;

public class Second_activity_zoom extends Activity {
    ConnectionDetector cd;
    /**
     * tw is a WebView, so the story is loaded as an HTML document rather than set as TextView
     * text.
     */
    WebView tw;
    ImageView like;
    ImageView shareWP,share;
    String id, image_url;
    SQLiteDatabase db;
    /**
     * The favourites table name is shared by every query here; name stays "abcd" and story stays
     * null until getdata fills them.
     */
    String table_name2 = "hindistory", name = "abcd", story;
    LinearLayout scrollView1, l2;
    RelativeLayout r1;
    TextView text_view;
    SharedPreferences preferences;
    int[] image = null;

    AdView mAdView;
    AdRequest adRequest;

    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment1_zoom);
        text_view = findViewById(R.id.text_view);
        // The heading reads the "name" extra, while getdata fills the name field from "titel", so
        // the heading and the saved or shared title come from different keys.
        text_view.setText(getIntent().getStringExtra("name"));
        preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);

        sharedpreferences = getSharedPreferences("appinfo", MODE_PRIVATE);
        // The ad unit id is read from "Banner_Ad_Id" in the "appinfo" preferences and is null when
        // nothing was stored there.
        String Admob_Banner_Ad = sharedpreferences.getString("Banner_Ad_Id", null);

        RelativeLayout adContainer = findViewById(R.id.adview4 );
        AdView bannerAdView = new AdView(this);
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.setAdUnitId(Admob_Banner_Ad);
        adContainer.addView(bannerAdView);
        adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);

        tw = findViewById(R.id.textView_name);
        l2 = findViewById(R.id.linear2);
        r1 = findViewById(R.id.relative1);
        like = findViewById(R.id.like);
        share = findViewById(R.id.share);
        shareWP = findViewById(R.id.shareWP);
        // The layout's scrollView1 must be a LinearLayout here, or this line throws
        // ClassCastException.
        scrollView1 = findViewById(R.id.scrollView1);
        // The "id" extra keys the heart state, insert and delete; getExtras() must be non-null, or
        // this call throws.
        id = getIntent().getExtras().getString("id");
        image = new int[]{R.drawable.image1, R.drawable.image2};

        System.out.println("============" + id);
        // Opens HindiStory.db, creating the file if needed; the queries below assume a hindistory
        // table with ser_id, name, image and story columns.
        db = openOrCreateDatabase("HindiStory.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

        // The heart starts filled only when this id already has a saved row.
        if (ifexist(id) == false) {
            like.setImageResource(R.drawable.ic_baseline_favorite_border);

        } else {
            like.setImageResource(R.drawable.ic_baseline_favorite);
        }

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the saved state. Inserting stores name, image_url and story as
                // they are at that moment, which is "abcd" and null until getdata has run;
                // otherwise every row for this id is deleted.
                if (ifexist(id) == false) {
                    ContentValues values = new ContentValues();
                    values.put("ser_id", id);
                    values.put("name", name);
                    values.put("image", image_url);
                    values.put("story", story);
                    db.insert(table_name2, null, values);
                    like.setImageResource(R.drawable.ic_baseline_favorite);
                } else {
                    deleteFavourite(id);
                    like.setImageResource(R.drawable.ic_baseline_favorite_border);
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, name);
                // Title and story are turned into plain text by Jsoup and joined with a blank
                // line; e.g. "<p>Once</p>" contributes "Once".
                String shareBodyText = Jsoup.parse(name).text() + "\n\n" + Jsoup.parse(story).text();
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
            }
        });

        shareWP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPackage limits the send to WhatsApp, so startActivity throws
                // ActivityNotFoundException when it is not installed, which leads to the store
                // fallbacks.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.setType("text/plain");
                sharingIntent.setPackage("com.whatsapp");
                String shareBodyText = Jsoup.parse(name).text() + "\n\n" + Jsoup.parse(story).text();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                try {
                    startActivity(sharingIntent);
                } catch (ActivityNotFoundException ex) {
                    // WhatsApp is not installed: open its store page instead
                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=" + "com.whatsapp"));
                        startActivity(marketIntent);
                    } catch (Exception other) {
                        // Used when no app handles the market: scheme; the same details page is
                        // opened over https instead.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.whatsapp"));
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(browserIntent);
                    }
                }
            }
        });



        cd = new ConnectionDetector(getApplicationContext());
        // getdata runs only when this returns true, even though its data comes from the intent;
        // otherwise the dialog ends the activity.
        if (cd.isConnectingToInternet()) {
            new getdata().execute();

        } else {
            showAlertDialog(Second_activity_zoom.this, "No Internet Connection",
                    "You don't have internet connection.", false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database opened in onCreate, which ifexist and the favourite handler need
        // while the screen is up.
        db.close();
    }

    /**
     * Saves the view's bitmap as share_image_<current millis>.png in the app's external Pictures
     * folder and returns its file Uri. It returns null for a drawable that is not a
     * BitmapDrawable, or when the write throws IOException.
     */
    public Uri getLocalBitmapUri(ImageView v) {
        Uri u = null;
        Bitmap icon = null;
        if (v.getDrawable() instanceof BitmapDrawable) {
            icon = ((BitmapDrawable) v.getDrawable()).getBitmap();
            try {
                String filename = "share_image_" + System.currentTimeMillis() + ".png";
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename);
                FileOutputStream out = new FileOutputStream(file);
                // The quality value 90 has no effect, because PNG output is lossless.
                icon.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                u = Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return u;
    }

    /**
     * Runs no network code: it shows the loading layout, reads three intent extras off the main
     * thread, then renders the story in the WebView.
     */
    class getdata extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            r1.setVisibility(View.VISIBLE);
            // r1 is the loading layout and l2 the content; onPostExecute reverses both.
            l2.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            // A missing "titel" key gives null, which replaces the "abcd" default in name.
            name = getIntent().getExtras().getString("titel");
            image_url = getIntent().getExtras().getString("image_path");
            story = getIntent().getExtras().getString("story");
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            r1.setVisibility(View.GONE);
            l2.setVisibility(View.VISIBLE);
            // Each run of three backticks becomes a double quote before rendering, so ```Ram```
            // shows as "Ram".
            story = story.replace("```","\"");
            // With JavaScript enabled, any script inside the story HTML runs in the WebView.
            tw.getSettings().setJavaScriptEnabled(true);
            // A transparent WebView background lets the layout behind it show through the text.
            tw.setBackgroundColor(getResources().getColor(R.color.transparent));
            // The "daynight" preference defaults to "false"; each branch loads the same markup, an
            // opening black font tag and bold tag followed by the story, with an empty base URL
            // and UTF-8 encoding.
            if (preferences.getString("daynight", "false").equals("true")) {
                tw.loadDataWithBaseURL("", "<font color='" + "black" + "'><b>" + story, "text/html", "UTF-8", "");

            } else {
                tw.loadDataWithBaseURL("", "<font color='" + "black" + "'><b>" + story, "text/html", "UTF-8", "");

            }
        }
    }

    /**
     * Walks every ser_id in the table, compares each with id as a string and stops at the first
     * match; e.g. rows "2" and "5" with id "9" reach the end and return false. The cursor is
     * closed on both exits.
     */
    public boolean ifexist(String id) {
        Cursor cursor = db.rawQuery("SELECT ser_id FROM " + table_name2, null);
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(0).equals(id)) {
                    cursor.close();
                    return true;
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return false;
    }

    public void deleteFavourite(String id) {
        // Binds id to the ? placeholder, so it is not spliced into the SQL; every matching row
        // goes.
        db.execSQL("DELETE FROM " + table_name2 + " WHERE " + "ser_id" + " = ?", new Object[]{id});


    }

    /**
     * Shows a message whose OK button, or back, dismisses it and also finishes the activity.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel() fires the cancel listener below, which also calls finish().
                alertDialog.cancel();
                finish();
            }
        });

        // Back cancels the dialog: the screen closes as with OK, since getdata never ran.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    public void oncopy(View v) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Builds the same text as the share buttons: markup stripped from title and story, joined
        // by a blank line.
        ClipData clip = ClipData.newPlainText("text", Jsoup.parse(name).text() + "\n\n" + Jsoup.parse(story).text());
        clipboard.setPrimaryClip(clip);

        Toast.makeText(Second_activity_zoom.this, "Copied to clickboard!", Toast.LENGTH_LONG).show();
    }


    /**
     * Looks up "hashkey" in "appinfo" (an empty string if absent) and returns AESHelper.decrypt of
     * it with secretKey; on any exception it prints the trace and returns null.
     */
    private String convertURL(String secretKey) {
        SharedPreferences sharedPref = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        String value = sharedPref.getString("hashkey", "");
        String decryptedData = null;
        try {
            decryptedData = AESHelper.decrypt(value, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decryptedData;
    }


}
