/*
 * Shows one story at a time from a list handed in by the launching screen, with its author, a
 * position counter and a favourite star. The previous and next buttons and horizontal swipes all
 * move the shared position index and repaint the same views from stories. The star flips the
 * story's favourite flag both in the in-memory item and through the database helper. Position and
 * list are saved across recreation, text color and size come from the "colors" preferences, and a
 * popup under the more label changes and stores the text size. onCreate opens the database before
 * any favourite tap can happen, and onDestroy closes it.
 */
package com.belrobex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.database.DatabaseHelper;
import com.model.StoryItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SmsDetail extends Activity implements
		android.view.View.OnClickListener {

	TextView authorText;
	TextView storyText;
	TextView counterText;
	TextView moreText;
	ArrayList<StoryItem> stories;
	private GestureDetector gestureDetector;
	/**
	 * Index into stories of the story on screen; every move checks its bound first, so it stays
	 * within 0 to stories.size() - 1.
	 */
	int position;
	/**
	 * Table number passed to the database helper with each favourite change; it is read from the
	 * intent on every creation and is not put in the saved state.
	 */
	int tableIndex;
	ImageButton shareButton;
	ImageButton copyButton;
	ImageButton nextButton;
	ImageButton prevButton;
	ImageButton favButton;
	RelativeLayout mainCover;
	/**
	 * Favourite flag of the story on screen, copied from its StoryItem; "1" means favourite and
	 * any other value shows the empty star.
	 */
	String favState;
	ScrollView scrollView;
	ArrayList<String> indices = new ArrayList<String>();
	RelativeLayout coverLayout;
	ImageView exploreImage;
	int textColor;
	private Animation prevAnimation, nextAnimation;
	View.OnTouchListener touchListener;
	PopupWindow popup;
	int textSize;
	DatabaseHelper dbHelper;
	
	

	/**
	 * Parallel arrays for the size popup: entry i of sizeNames applies sizeValues[i], so Medium
	 * gives 17. Default is 16, the same fallback onCreate uses when no size is stored.
	 */
	final String[] sizeNames = { "Default", "Tiny", "Small", "Medium", "Large" };
	final int[] sizeValues = { 16, 12, 14, 17, 19 };
	
	
	
	final String[] fontNames = { "Adorable", "Aspire", "Astigma", "Boomerang",
			"Calligrapher", "Kids", "San", "Serief", "Monospace", "Default" };
	Typeface font;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storydetail);
		
		// The asset font is applied to the story text only, further down.
		font = Typeface.createFromAsset(getAssets(), 
				"MontserratLight.ttf");

		moreText = (TextView) findViewById(R.id.txtmoree);
		authorText = (TextView) findViewById(R.id.txtauthordetail);
		scrollView = (ScrollView) findViewById(R.id.scroll_detmainn);
		AdView mAdView = (AdView) findViewById(R.id.adViewnn);
	    AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		
		final SharedPreferences sharedPreferences = getSharedPreferences(
				"colors", MODE_PRIVATE);

		initDatabase();

		
		// A stored color of 0, which is also the default when none was saved, leaves the layout's
		// own text color, as the check below shows.
		textColor = sharedPreferences.getInt("text", 0);
			
		
		
		counterText = (TextView) findViewById(R.id.txt_counter);
		textSize = sharedPreferences.getInt("textsize", 16);
		nextAnimation = AnimationUtils.loadAnimation(this,
				R.anim.popup_sideon);
		prevAnimation = AnimationUtils.loadAnimation(this,
				R.anim.pop_sideoff);

		storyText = (TextView) findViewById(R.id.txt_story_detail);
		storyText.setTextSize(textSize);
		prevButton = (ImageButton) findViewById(R.id.imgbutto_prev);
		nextButton = (ImageButton) findViewById(R.id.imgbutt_next);
		shareButton = (ImageButton) findViewById(R.id.imgbtn_st_share);
		copyButton = (ImageButton) findViewById(R.id.imgbtn_st_copy);
		favButton = (ImageButton) findViewById(R.id.imgbtn_st_fav);
		exploreImage = (ImageView) findViewById(R.id.imgexploresss);
		mainCover = (RelativeLayout) findViewById(R.id.sms_main_cover);
		
				
		coverLayout = (RelativeLayout) findViewById(R.id.storymain_coversss);
		// Both need the views found above, and initPopup also needs storyText, so they must stay
		// after those lookups.
		initGestures();
		initPopup();
		
		moreText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Tapping the label toggles the size popup, opened just below the label.
				if (popup.isShowing()) {
					popup.dismiss();
				} else {
					popup.showAsDropDown(moreText);
				}
			}
		});
		Intent intent = getIntent();
		position = intent.getExtras().getInt("pos");
		tableIndex = intent.getExtras().getInt("positiontable");
		stories = intent.getParcelableArrayListExtra("sentitynew");
		// A recreated screen goes on with the story and favourite states it had.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("pos");
			stories = savedInstanceState.getParcelableArrayList("sentitynew");
		}
		// The int addition runs before the string joins, so position 0 of 5 stories shows "1/5",
		// not "01/5".
		counterText.setText(position + 1 + "/" + stories.size());
		favState = stories.get(position).getFavState();
		
		if (favState.equals("1")) {
			favButton.setImageResource(R.drawable.star_pressed);
		} else {
			favButton.setImageResource(R.drawable.star);
		}
		
		for(int j=0;j<stories.size();j++)
		{
			Log.d("valll "+j,"AA "+stories.get(j).getTitle());
			
		}
		
		
			if(textColor!=0)
		storyText.setTextColor(textColor);
			
			storyText.setTypeface(font);
		
			
		
		
		for (int i = 0; i < stories.size(); i++) {
			indices.add(i + "");
			
		}
		// Only the text before the first "Read more" is shown: "Line one Read more tail" shows
		// "Line one", and text without the marker shows whole. The share, copy and navigation
		// handlers cut the text the same way.
		storyText.setText(stories.get(position).getText().split("Read more")[0]);
	
	
			// Appending an empty string turns a null author into the text "null" instead of
			// passing null to the view.
			authorText.setText(stories.get(position).getAuthor()+"");
		
		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");

					// Shares the same cut text the screen shows, not the full stored text.
					sharingIntent.putExtra(Intent.EXTRA_TEXT,
							stories.get(position).getText().split("Read more")[0]);

					startActivity(Intent.createChooser(sharingIntent,
							"Share via"));

			}
		});
		copyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				
					// The toast shows even when copyText fails, since copyText catches its own
					// errors.
					copyText(stories.get(position).getText().split("Read more")[0]);
					Toast.makeText(getApplicationContext(), "Copy", Toast.LENGTH_LONG)
							.show();
				

			}
		});
		prevButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Stops at the first story. The next handler and both swipe branches repeat these
				// same repaint steps, so a change to what a story shows has to be made in each
				// copy.
				if (position > 0) {
					position--;

					mainCover.startAnimation(prevAnimation);
									counterText.setText(position + 1 + "/"
							+ stories.size());
					storyText.setText(stories.get(position).getText().split("Read more")[0]);
					authorText.setText(stories.get(position).getAuthor()+"");
					favState = stories.get(position).getFavState();
					if (favState.equals("1")) {
						favButton.setImageResource(R.drawable.star_pressed);
					} else {
						favButton.setImageResource(R.drawable.star);
					}
					// A story reached by a button starts scrolled to its top.
					scrollView.fullScroll(ScrollView.FOCUS_UP);

				
					
				}
				
			}
		});
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Stops at the last story, so tapping next on story 5 of 5 does nothing.
				if (position < stories.size() - 1) {
					position++;

					mainCover.startAnimation(nextAnimation);
					
					counterText.setText(position + 1 + "/"
							+ stories.size());
					
					storyText.setText(stories.get(position).getText().split("Read more")[0]);
					authorText.setText(stories.get(position).getAuthor()+"");
					
					favState = stories.get(position).getFavState();
					if (favState.equals("1")) {
						favButton.setImageResource(R.drawable.star_pressed);
					} else {
						favButton.setImageResource(R.drawable.star);
					}
					scrollView.fullScroll(ScrollView.FOCUS_UP);

					
				}

				
			}
		});
		exploreImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				
				
				
			}
		});
		favButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The item's flag decides the toggle and is flipped in memory, so the star is
				// right when the user comes back to this story, and the saved list carries the
				// change across recreation.
				favState = stories.get(position).getFavState();
				
				if (favState.equals("1")) {
					stories.get(position).setFavState("0");

					favButton.setImageResource(R.drawable.star);
					// The database change is keyed by the story id and the table number from the
					// intent.
					dbHelper.removeFavorite(stories.get(position).getId(), tableIndex);
					
				} else {
					stories.get(position).setFavState("1");
						dbHelper.addFavorite(stories.get(position).getId(), tableIndex);
					favButton.setImageResource(R.drawable.star_pressed);
				}

			}

		});
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saving the list as well as the index keeps favourite flags changed on this screen, since
		// onCreate prefers the saved list over the intent's.
		super.onSaveInstanceState(outState);
		outState.putInt("pos", position);
		outState.putParcelableArrayList("sentitynew", stories);
	}

	@Override
	protected void onDestroy() {
		// Closes the helper opened by initDatabase in onCreate.
		dbHelper.close();
		super.onDestroy();
	}

	/**
	 * Creates the database through the helper, turning an IOException into an Error that ends the
	 * app, then opens it; a SQLException from opening reaches the caller unchanged.
	 */
	private void initDatabase() {
	try {
		dbHelper = new DatabaseHelper(
				this);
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
	private void initGestures() {
		// Every touch on the two cover layouts is fed to the detector, and SwipeListener turns
		// flings into page changes.
		gestureDetector = new GestureDetector(this, new SwipeListener());
		touchListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		// Setting a click listener makes each layout clickable, so it keeps receiving the move and
		// up events of a gesture after the detector declines the down event.
		coverLayout.setOnClickListener(this);

		coverLayout.setOnTouchListener(touchListener);
		mainCover.setOnClickListener(this);

		mainCover.setOnTouchListener(touchListener);
	}

	/**
	 * The popup lists sizeNames. Choosing entry i sets the story text to sizeValues[i] and saves it
	 * as "textsize" in the "colors" preferences, which onCreate reads.
	 */
	private void initPopup() {
		ListView sizeList = new ListView(this);
		sizeList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, sizeNames));
		sizeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				textSize = sizeValues[i];
				storyText.setTextSize(textSize);
				getSharedPreferences("colors", MODE_PRIVATE).edit().putInt("textsize", textSize).commit();
				popup.dismiss();
			}
		});
		popup = new PopupWindow(sizeList, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	@SuppressLint("NewApi")
	public void copyText(String text) {
		try {
			// Below API 11 only the older text clipboard exists; newer systems get a plain-text
			// clip labelled "Copy". Any exception is caught and ignored, so a failed copy is
			// silent.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cm.setText(text);
			} else {
				android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData
						.newPlainText("Copy", text);
				cm.setPrimaryClip(clip);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View view) {

		

	}

	// Horizontal swipes move to the next or previous story
	class SwipeListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			try {

				// A fling that travels more than 250 px vertically is not taken as a swipe and
				// changes nothing.
				if (Math.abs(e1.getY() - e2.getY()) > 250)

					return false;

				// A leftward drag over 120 px with horizontal speed over 200 px/s goes forward:
				// from x 400 to x 250 is 150 px, so with velocityX -900 the next story shows. The
				// mirror case below goes back, within the same bounds as the buttons.
				if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {

					if (position < stories.size() - 1) {
						position++;

						mainCover.startAnimation(nextAnimation);
						counterText.setText(position + 1 + "/"
								+ stories.size());
						
						storyText.setText(stories.get(position).getText().split("Read more")[0]);
						authorText.setText(stories.get(position).getAuthor()+"");
						
						favState = stories.get(position).getFavState();
						if (favState.equals("1")) {
							favButton.setImageResource(R.drawable.star_pressed);
						} else {
							favButton.setImageResource(R.drawable.star);
						}
					}

				} else if (e2.getX() - e1.getX() > 120
						&& Math.abs(velocityX) > 200) {

					if (position > 0) {
						position--;

						mainCover.startAnimation(prevAnimation);
						counterText.setText(position + 1 + "/"
								+ stories.size());
						storyText.setText(stories.get(position).getText().split("Read more")[0]);
						authorText.setText(stories.get(position).getAuthor()+"");
						
						favState = stories.get(position).getFavState();
						if (favState.equals("1")) {
							favButton.setImageResource(R.drawable.star_pressed);
						} else {
							favButton.setImageResource(R.drawable.star);
						}
					}

				}
			} catch (Exception e) {

			}
			// Returns false in every case, even after a page change; any exception from the events
			// or the list is dropped, so the gesture then does nothing.
			return false;
		}

	}
	@Override

	public boolean onCreateOptionsMenu(Menu menu) {

		// Both activities inflate the same menu and handle its items the same way.
		getMenuInflater().inflate(R.menu.menu_main, menu);

		return true;

	}

	@Override

	public boolean onOptionsItemSelected(MenuItem item) {

		

		// Handle item selection

		switch (item.getItemId()) {

		// Opens the app's store page with a view intent.
		case R.id.action_rate:

			Intent rateIntent = new Intent(Intent.ACTION_VIEW);

			rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.belrobex"));

			startActivity(rateIntent);

			break;

		// This item and action_share send the same invitation text through a chooser.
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

		// After handling an item the superclass result is still returned.
		return super.onOptionsItemSelected(item);

	}

}
