/*
 * Shows stories from a server a page at a time and opens the tapped one, sometimes after a
 * full-screen ad. onCreate reads the page size from the max_record string resource, starts the ad
 * load, hooks a scroll listener, chooses the URL by the iscatagory resource, then starts getdata
 * if there is a connection. In non-category mode each getdata run posts startindex and maxrecord
 * and appends the parsed rows to array_list. The first page binds the adapter, and later pages
 * only notify it. startindex is shared by the scroll listener, onPreExecute and onPostExecute,
 * which use it to tell the first page from later ones.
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

public class MainActivity_No_Cat extends Activity implements Non_Category_Data_Adapter.ListItemClickListener {

	RecyclerView rv;
	RelativeLayout mainrela;
	ProgressBar pb;
	ArrayList<Help_title> array_list;
	SQLiteDatabase db;
	SQLitehalper sh;

	String catagory_id;

	SharedPreferences preferences;
	SharedPreferences sharedpreferences;

	Non_Category_Data_Adapter.ListItemClickListener listner;
	ConnectionDetector cd;
	/**
	 * The story picked by the last tap, kept in fields because newActivity may run later from the
	 * ad callback.
	 */
	private String selectedId = "";
	private String selectedTitle = "";
	private String selectedImagePath = "";
	private String selectedStory = "";
	private int nextScreen = 0;

	String url;
	/**
	 * Where the next page starts: it moves on by maxrecord when the list is scrolled to its end.
	 */
	int startindex = 0;
	/**
	 * Page size, replaced in onCreate by the max_record resource, which must parse as an integer
	 * or parseInt throws.
	 */
	int maxrecord = 10;
	private InterstitialAd interstitial;
	AdRequest adRequest;

	/**
	 * True from onPause until the next onResume, so the ad is not shown while the screen is not in
	 * front.
	 */
	boolean isActivityLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_more);
		maxrecord = Integer.parseInt(getResources().getString(R.string.max_record));
		preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
		sharedpreferences = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
		// The ad arrives asynchronously; taps made before it loads go straight to newActivity.
		initInterstitialAd();
		listner = this;
		rv = findViewById(R.id.rv);
		mainrela = findViewById(R.id.relative_main);
		pb = findViewById(R.id.progressBar1);
		// At the end of the list, a full last page means the server may hold more: fetch the next.
		rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only the non-category URL pages. With maxrecord 10, a first reply of 10 rows and
				// the list scrolled to its end gives 10 == 0 + 10, so startindex becomes 10 and
				// the next page is requested. A second reply of 7 rows leaves 17, not 20, so
				// fetching stops. While a fetch is running the size is still 10 against 20, so
				// repeated scroll events do not start it twice.
				if (url.equals(URLs.mainactivity2) && array_list.size() == startindex + maxrecord
						&& !recyclerView.canScrollVertically(1)) {
					startindex += maxrecord;
					new getdata().execute();
				}
			}
		});
		array_list = new ArrayList<Help_title>();
		db = openOrCreateDatabase("HindiStory.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		sh = new SQLitehalper(MainActivity_No_Cat.this);
		sh.onCreate(db);

		if (getResources().getString(R.string.iscatagory).equals("yes")) {
			// In category mode the launching intent must carry extras with an "id" string, since
			// getExtras returns null for an intent without extras.
			catagory_id = getIntent().getExtras().getString("id");
			url = URLs.mainactivity1;
		} else {
			url = URLs.mainactivity2;
		}
		cd = new ConnectionDetector(this.getApplicationContext());
		if (cd.isConnectingToInternet()) {
			new getdata().execute();
		} else {
			// With no connection nothing is fetched, and OK in the dialog closes the screen.
			this.showAlertDialog(this, "No Internet Connection", "You don't have internet connection.", false);
		}
	}

	@Override
	public void onItemClick(Help_title data) {
		selectedId = data.getId();
		selectedTitle = data.getName();
		selectedImagePath = data.getImagepath();
		selectedStory = data.getStory();
		nextScreen = 1;

		if (interstitial != null && !isActivityLeft) {
			// Only 2 out of 1 to hashKey shows the ad. With hash_key 4 about one tap in four shows
			// it; with the default 1 it never does.
			int hashKey = sharedpreferences.getInt("hash_key", 1);
			int randomNum = new Random().nextInt(hashKey) + 1;
			if (randomNum == 2)
			{
				interstitial.show(MainActivity_No_Cat.this);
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
						// With the reference cleared the ad is shown at most once, because it is
						// loaded only from onCreate.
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
			// The list stays visible while a page loads, so rows already shown can still be
			// tapped.
			pb.setVisibility(View.VISIBLE);
			// The first page starts the list afresh; later pages are appended to it.
			if (startindex == 0) {
				array_list.clear();
			}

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
					// Category mode sends no paging fields, and the scroll listener never asks for
					// more pages in that mode.
					json.put("startindex", startindex);
					json.put("maxrecord", maxrecord);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject jObj = jp.makeHttpRequest(url, "POST", json.toString(), MainActivity_No_Cat.this);

			if (jObj != null) {
				try {
					if (jObj.has("status")) {
						if (jObj.getString("status").equals("true")) {
							JSONArray ja = jObj.getJSONArray("data");

							for (int i = 0; i < ja.length(); i++) {
								// Rows whose JSON text contains a percent sign are logged, and
								// they are still added like any other row.
								if (ja.getJSONObject(i).toString().contains("%")) {
									Log.e("ID==", "====>" + ja.getJSONObject(i).toString());
								}
								JSONObject itemobj = ja.getJSONObject(i);
								Help_title add_data = new Help_title();
								// All four keys are required; a missing one throws JSONException,
								// which ends the loop but keeps the rows already appended.
								add_data.setId(itemobj.getString("id"));
								add_data.setName(itemobj.getString("titel"));
								add_data.setImagepath(itemobj.getString("image_path"));
								add_data.setStory(itemobj.getString("story"));
								array_list.add(add_data);
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pb.setVisibility(View.GONE);
			System.out.println("============" + array_list.size());
			// An empty first reply still binds an adapter to the empty list. Its size 0 is not 0 +
			// maxrecord, so no further page is requested.
			if (startindex > 0) {
				// A later page: its rows were appended to the list that the adapter already shows.
				rv.getAdapter().notifyDataSetChanged();
				return;
			}
			rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

			DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getApplicationContext(),
					DividerItemDecoration.VERTICAL);
			// Only the first page gets here, so the divider decoration is added once.
			rv.addItemDecoration(mDividerItemDecoration);

			Non_Category_Data_Adapter adapter = new Non_Category_Data_Adapter(MainActivity_No_Cat.this, getApplicationContext(),
					array_list, listner);
			// Bound once to array_list; later pages append to that list and call
			// notifyDataSetChanged.
			rv.setAdapter(adapter);
		}
	}

	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			// OK cancels the dialog and finishes the activity.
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
		// nextScreen 2 leads to favourites but is never set in this class, so only 1 applies here.
		if (nextScreen == 1) {
			if (getResources().getString(R.string.iszoom).equals("yes")) {
				Intent i = new Intent(MainActivity_No_Cat.this, Second_activity_zoom.class);
				i.putExtra("id", selectedId);
				i.putExtra("titel", selectedTitle);
				i.putExtra("image_path", selectedImagePath);
				i.putExtra("story", selectedStory);
				startActivity(i);
			} else {
				Intent i = new Intent(MainActivity_No_Cat.this, Second_activity.class);
				i.putExtra("id", selectedId);
				i.putExtra("titel", selectedTitle);
				i.putExtra("image_path", selectedImagePath);
				i.putExtra("story", selectedStory);
				startActivity(i);
			}
		} else if (nextScreen == 2) {
			Intent i = new Intent(MainActivity_No_Cat.this, Favriot.class);
			startActivity(i);
		}
	}

	private void initInterstitialAd(){
		adRequest = new AdRequest.Builder().build();
		// The ad unit id comes from the "appinfo" preferences under Full_Ad_Id. If loading fails,
		// interstitial stays null and taps skip the ad.
		InterstitialAd.load(MainActivity_No_Cat.this,sharedpreferences.getString("Full_Ad_Id", ""), adRequest,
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
