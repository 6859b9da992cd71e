/*
 * Lists the stories of one category, chosen by the "pos" extra, loaded from the database on a
 * background task while a dialog blocks the screen. onCreate opens the database and then starts
 * LoadStoriesTask. The task's background step fills loadedItems, and its completion hides the
 * dialog and binds a StoryAdapter to the list. The task and onDestroy share the job of closing the
 * database, so it is closed whether loading finished or was cancelled.
 */
package com.belrobex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.adapter.StoryAdapter;
import com.database.DatabaseHelper;
import com.model.StoryItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

public class SubCatActivity extends Activity {

	/**
	 * Replaced by the load on a background thread and read by the adapter only after the task
	 * completes on the main thread.
	 */
	ArrayList<StoryItem> loadedItems = new ArrayList<StoryItem>();
	StoryAdapter adapter;
	ArrayList<StoryItem> items = new ArrayList<StoryItem>();
	int offset = 0;
	ListView listView;
	int categoryPos;
	ProgressDialog progress;

	DatabaseHelper dbHelper;
	int imageId;
	LoadStoriesTask task;

	/**
	 * The dialog can't be cancelled, so it stays up until hideProgress runs after loading or when
	 * the screen is destroyed. API 11 and above gets the Holo light theme.
	 */
	private void showProgress() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			progress = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		} else {
			progress = new ProgressDialog(this);
		}
		progress.setMessage("Loading..");
		progress.setCancelable(false);
		progress.show();
	}

	private void hideProgress() {
		if (progress != null && progress.isShowing())
			progress.dismiss();
	}

	private void initDatabase() {
		try {
			dbHelper = new DatabaseHelper(this);
			dbHelper.createDatabase();

		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try {

			dbHelper.openDatabase();

		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	/**
	 * Runs on the task's background thread. items gets the same stories appended, so while
	 * loadedItems holds only the latest load, items grows with each call.
	 */
	public void loadItems() {
		loadedItems = dbHelper.loadStories(categoryPos);
		items.addAll(loadedItems);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.listactivity);
		
		AdView mAdView = (AdView) findViewById(R.id.adViewnn);
	    AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	    
		
		listView = (ListView) findViewById(R.id.listpreparation);
		Intent intent = getIntent();
		// Missing extras fall back to 0 for both the category and the image id handed to the
		// adapter.
		categoryPos = intent.getIntExtra("pos", 0);
		imageId = intent.getIntExtra("image", 0);
		// The database has to be open before the task starts, since its background step reads
		// through dbHelper at once.
		initDatabase();
		// An AsyncTask runs only once, so each creation makes a fresh task.
		task = new LoadStoriesTask();
		task.execute();

	}

	/**
	 * The dialog goes with the screen. A task still loading is cancelled, so it hands nothing to
	 * this screen, and closes the database in onCancelled once it is done reading.
	 */
	@Override
	protected void onDestroy() {
		if (!task.cancel(false))
			dbHelper.close();
		hideProgress();
		super.onDestroy();
	}

	class LoadStoriesTask extends AsyncTask<String, Integer, String> {

		protected String runLoad(String... params) {
			loadItems();
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		/**
		 * Runs on the main thread after loading: the dialog goes first, then the list gets an
		 * adapter over loadedItems with the image id from the intent.
		 */
		protected void applyResult(String result) {
			super.onPostExecute(result);
			hideProgress();

			adapter = new StoryAdapter(SubCatActivity.this, loadedItems,
					0, 0, "english", 0, imageId);
			listView.setAdapter(adapter);

		}

		@Override
		protected String doInBackground(String... params) {
			return runLoad(params);
		}

		@Override
		protected void onPostExecute(String result) {
			applyResult(result);

		}

		@Override
		protected void onCancelled() {
			dbHelper.close();
		}

	}

	@Override

	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_main, menu);

		return true;

	}
	
	@Override

	public boolean onOptionsItemSelected(MenuItem item) {

		

		// Handle item selection

		switch (item.getItemId()) {

		// Same menu handling as the detail screen: store page, invitation shares and links to
		// other listings.
		case R.id.action_rate:

			Intent rateIntent = new Intent(Intent.ACTION_VIEW);

			rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.belrobex"));

			startActivity(rateIntent);

			break;

		case R.id.action_share2:

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);

			sharingIntent.setType("text/plain");

			sharingIntent

					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

			

			String shareBody = "Hi I have downloaded Sad Shayari app \nIt is a best app for read and share shayari.\nYou should also try\n https://play.google.com/store/apps/details?id=com.belrobex";

			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sad Shayari");

			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

			startActivity(Intent.createChooser(sharingIntent, "Share via"));

			break;
			
			case R.id.action_moreapp:

				Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);

				moreAppsIntent.setData(Uri.parse("https://play.google.com/store/search?q=exampledev"));

				startActivity(moreAppsIntent);

				break;
				
				case R.id.action_moreapp2:

					Intent quizIntent = new Intent(Intent.ACTION_VIEW);

					quizIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.app.gkquiz"));

					startActivity(quizIntent);

					break;
					
			
	 case R.id.action_share:

			Intent sharingIntent2 = new Intent(Intent.ACTION_SEND);

			sharingIntent2.setType("text/plain");

			sharingIntent2

					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

			

			String shareBody2 = "Hi I have downloaded Sad Shayari app \nIt is a best app for read and share shayari.\nYou should also try\n https://play.google.com/store/apps/details?id=com.belrobex";

			sharingIntent2.putExtra(Intent.EXTRA_SUBJECT, "Sad Shayari");

			sharingIntent2.putExtra(Intent.EXTRA_TEXT, shareBody2);

			startActivity(Intent.createChooser(sharingIntent2, "Share via"));

			break;
				
	

		default:

			break;

		}

		return super.onOptionsItemSelected(item);

	}

	

}
