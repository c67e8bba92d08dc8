/*
 * Shows a list of stories fetched from a server and opens the tapped one, sometimes after a
 * full-screen ad. onCreate picks the request URL from the iscatagory string resource and, if a
 * connection is found, runs getdata. getdata posts the app or category id, parses the reply's data
 * array into array_list off the main thread, then binds the list to the RecyclerView through
 * Category_Data_Adapter. A tap arrives in onItemClick, which saves the chosen story in fields that
 * newActivity reads to build the next screen's intent, either right away or once the ad is closed
 * or fails to show.
 */
package com.example.hindistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class MainActivity extends Activity implements Category_Data_Adapter.ListItemClickListener {

	RecyclerView rv;
	RelativeLayout mainrela;
	ProgressBar pb;

	ArrayList<Help_title> array_list;
	SQLiteDatabase db;
	SQLitehalper sh;

	/**
	 * Set only in category mode, from the launching intent's "id" extra, and sent as the
	 * "catagory" field of the request.
	 */
	String catagory_id;

	SharedPreferences preferences;
	SharedPreferences sharedpreferences;

	Category_Data_Adapter.ListItemClickListener listner;
	ConnectionDetector cd;

	/**
	 * The story picked by the last tap, kept in fields because newActivity may run later from the
	 * ad callback rather than straight from onItemClick.
	 */
	private String selectedId = "";
	private String selectedTitle = "";
	private String selectedImagePath = "";
	private String selectedStory = "";
	private int nextScreen = 0;
	private final String TAG = MainActivity.class.getSimpleName();
	Boolean flag = false;
	String url;
	private InterstitialAd interstitial;
	AdRequest adRequest;

	/**
	 * True from onPause until the next onResume, so onItemClick never shows the ad while the
	 * screen is not in front.
	 */
	boolean isActivityLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		listner = this;
		preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
		sharedpreferences = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
		rv = findViewById(R.id.rv);
		mainrela = findViewById(R.id.relative_main);
		pb = findViewById(R.id.progressBar1);
		array_list = new ArrayList<Help_title>();
		db = openOrCreateDatabase("HindiStory.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		sh = new SQLitehalper(MainActivity.this);
		sh.onCreate(db);

		// In category mode the launching intent must carry extras with an "id" string, since
		// getExtras returns null for an intent without extras.
		if (getResources().getString(R.string.iscatagory).equals("yes")) {
			catagory_id = getIntent().getExtras().getString("id");
			url = URLs.mainactivity1;
		} else {
			url = URLs.mainactivity2;
		}

		cd = new ConnectionDetector(this.getApplicationContext());
		// Without a connection no request is made, and the dialog's OK button closes the screen.
		if (cd.isConnectingToInternet()) {
			new getdata().execute();
		} else {
			this.showAlertDialog(this, "No Internet Connection", "You don't have internet connection.", false);
		}

		// The ad loads asynchronously, so taps made before it arrives go straight to newActivity.
		initInterstitialAd();
	}

	@Override
	public void onItemClick(Help_title data) {
		selectedId = data.getId();
		selectedTitle = data.getName();
		selectedImagePath = data.getImagepath();
		selectedStory = data.getStory();
		nextScreen = 1;

		if (interstitial != null && !isActivityLeft) {
			// hash_key sets the odds: nextInt(hashKey) + 1 gives 1 to hashKey, and only 2 shows
			// the ad. With hash_key 5, about one tap in five shows it; with the default 1 the
			// value is always 1 and no ad is shown.
			int hashKey = sharedpreferences.getInt("hash_key", 1);
			int randomNum = new Random().nextInt(hashKey) + 1;
			if (randomNum == 2)
			{
				interstitial.show(MainActivity.this);
				// The story screen opens whether the ad is closed or fails to show.
				interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
					@Override
					public void onAdDismissedFullScreenContent() {
						newActivity();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						newActivity();
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Dropping the reference means the ad is shown at most once;
						// initInterstitialAd runs only from onCreate, so later taps go straight to
						// newActivity.
						interstitial = null;
					}
				});
			}
			else
			{
				newActivity();
			}
		} else {
			newActivity();
		}
	}

	class getdata extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Emptied before the fetch so that rows from an earlier reply are not kept.
			array_list.clear();
			pb.setVisibility(View.VISIBLE);
			rv.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... params) {
			JSONParser jp = new JSONParser();
			JSONObject json = new JSONObject();
			try {
				if (getResources().getString(R.string.iscatagory).equals("yes")) {
					json.put("catagory", catagory_id);
				} else {
					json.put("story_app_id", getResources().getString(R.string.app_id));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Runs on the background thread; the body is the one-field JSON object built above.
			JSONObject jObj = jp.makeHttpRequest(url, "POST", json.toString(), MainActivity.this);

			try {
				// No reply (makeHttpRequest returned null), or any status other than "true", leaves
				// the list empty.
				if (jObj != null && jObj.getString("status").equals("true")) {
					JSONArray ja = jObj.getJSONArray("data");

					// Each element needs all four keys id, titel, image_path and story. A missing
					// key throws JSONException, which ends the loop but keeps the rows already
					// added.
					for (int i = 0; i < ja.length(); i++) {
						JSONObject itemobj = ja.getJSONObject(i);
						Help_title add_data = new Help_title();
						add_data.setId(itemobj.getString("id"));
						add_data.setName(itemobj.getString("titel"));
						add_data.setImagepath(itemobj.getString("image_path"));
						add_data.setStory(itemobj.getString("story"));
						array_list.add(add_data);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pb.setVisibility(View.GONE);
			rv.setVisibility(View.VISIBLE);
			System.out.println("============" + array_list.size());
			rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

			DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getApplicationContext(),
					DividerItemDecoration.VERTICAL);
			rv.addItemDecoration(mDividerItemDecoration);

			// The adapter is given array_list and the intent's "name" extra, which is null when
			// the extra is absent.
			Category_Data_Adapter adapter = new Category_Data_Adapter(MainActivity.this, getApplicationContext(), array_list,
					listner, getIntent().getStringExtra("name"));
			rv.setAdapter(adapter);
		}
	}

	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// OK cancels the dialog and finishes the activity, so the screen closes instead of showing
		// an empty list.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
				finish();
			}
		});

		alertDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActivityLeft = false;
	}

	@Override
	public void onPause() {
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
		// Closes the database handle opened in onCreate.
		db.close();
	}

	private void newActivity() {
		// nextScreen 1 opens the saved story, 2 opens favourites, and 0 does nothing.
		if (nextScreen == 1) {
			if (getResources().getString(R.string.iszoom).equals("yes")) {
				// The zoom screen also receives the intent's "name" extra; the plain screen gets
				// only the four story fields.
				Intent i = new Intent(MainActivity.this, Second_activity_zoom.class);
				i.putExtra("id", selectedId);
				i.putExtra("name", getIntent().getStringExtra("name"));
				i.putExtra("titel", selectedTitle);
				i.putExtra("image_path", selectedImagePath);
				i.putExtra("story", selectedStory);
				startActivity(i);

			} else {
				Intent i = new Intent(MainActivity.this, Second_activity.class);
				i.putExtra("id", selectedId);
				i.putExtra("titel", selectedTitle);
				i.putExtra("image_path", selectedImagePath);
				i.putExtra("story", selectedStory);
				startActivity(i);

			}
		} else if (nextScreen == 2) {
			Intent i = new Intent(MainActivity.this, Favriot.class);
			startActivity(i);
		}
	}

	private void initInterstitialAd(){
		adRequest = new AdRequest.Builder().build();
		// The ad unit id is read from the "appinfo" preferences under Full_Ad_Id, with an empty
		// string as the default. If loading fails, interstitial stays null and every tap skips the
		// ad.
		InterstitialAd.load(MainActivity.this,sharedpreferences.getString("Full_Ad_Id", ""), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						interstitial = interstitialAd;
					}
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						interstitial = null;
					}
				});
	}
}
