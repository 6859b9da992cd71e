/*
 * Robolectric tests that reach the story detail screen as a user does: openStory starts the list
 * from the launcher Intent, taps a row and builds SmsDetail from the Intent that tap recorded.
 * Each test then reads the screen's views and fields to check the counter, text, star, text look,
 * swipes, favourite saving, sharing, copying, the size popup and the options menu. The data is
 * category 0's three stories, of which the third starts as a favourite.
 */
package com.belrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.database.DatabaseHelper;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmsDetailTest {

	/** Row 1's text before its "Read more" marker. */
	static final String CUT_TEXT = "She wrote to him every week and kept the letters in a drawer. ";

	/** Starts the app at its launcher, taps the row and opens SmsDetail with the intent it gives. */
	static SmsDetail openStory(int row) throws Exception {
		SubCatActivity list = SubCatActivityTest.startList(SubCatActivityTest.launcherIntent());
		// getView with a null convertView inflates a new row that carries the click listener, and
		// performClick runs it; the activity it starts is only recorded, so getNextStartedActivity
		// hands back that Intent.
		list.listView.getAdapter().getView(row, null, list.listView).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(SmsDetail.class, intent).setup().get();
	}

	static void assertShows(SmsDetail activity, String counter, String text, int star) {
		assertEquals(counter, activity.counterText.getText().toString());
		assertEquals(text, activity.storyText.getText().toString());
		// star is a drawable resource id, compared with the id the button's drawable was created
		// from; the counter reads position plus one over the list size, so row 1 of 3 gives 2/3.
		assertEquals(star, shadowOf(activity.favButton.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void showsTheStoryWithTheSavedLook() throws Exception {
		// commit writes the values before openStory, so the screen finds red text and size 19 when
		// it is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("colors", Context.MODE_PRIVATE).edit()
				.putInt("text", Color.RED).putInt("textsize", 19).commit();
		SmsDetail activity = openStory(1);
		assertShows(activity, "2/3", CUT_TEXT, R.drawable.star);
		assertEquals("Meera", activity.authorText.getText().toString());
		assertEquals(Color.RED, activity.storyText.getCurrentTextColor());
		assertEquals(19f, activity.storyText.getTextSize(), 0.01f);
		assertEquals(activity.font, activity.storyText.getTypeface());
		assertTrue(activity.findViewById(R.id.adViewnn) instanceof AdView);
	}

	@Test
	public void prevAndNextStopAtBothEnds() throws Exception {
		SmsDetail activity = openStory(0);
		// At the first story prev changes nothing; later the third next call, made at 3/3, also
		// changes nothing, and prev from there goes back to 2/3.
		activity.prevButton.performClick();
		assertEquals("1/3", activity.counterText.getText().toString());
		activity.nextButton.performClick();
		assertShows(activity, "2/3", CUT_TEXT, R.drawable.star);
		assertEquals("Meera", activity.authorText.getText().toString());
		activity.nextButton.performClick();
		activity.nextButton.performClick();
		// The third story's text is expected unchanged and its star pressed, since it starts as a
		// favourite.
		assertShows(activity, "3/3", activity.stories.get(2).getText(), R.drawable.star_pressed);
		activity.prevButton.performClick();
		assertEquals("2/3", activity.counterText.getText().toString());
	}

	/** Drags across the cover in steps of 10 ms, dy upwards, as a finger would. */
	static void swipe(SmsDetail activity, float fromX, float toX, float dy, int steps) {
		// Advances the main looper clock by two seconds and runs what falls due, so earlier posted
		// work has run before the gesture starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		long start = SystemClock.uptimeMillis();
		float y = activity.mainCover.getHeight() - 2;
		// Sends steps + 1 events over 10 * steps ms; for example 300 to 100 in 10 steps covers 200
		// px in 100 ms, 2000 px/s, while 300 to 150 in 100 steps takes one second, 150 px/s.
		for (int i = 0; i <= steps; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			activity.mainCover.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, action,
					fromX + (toX - fromX) * i / steps, y - dy * i / steps, 0));
		}
	}

	@Test
	public void swipesFollowTheFlingRules() throws Exception {
		SmsDetail activity = openStory(1);
		swipe(activity, 300, 100, 0, 10);
		assertEquals("3/3", activity.counterText.getText().toString());
		swipe(activity, 100, 300, 0, 10);
		assertShows(activity, "2/3", CUT_TEXT, R.drawable.star);
		swipe(activity, 300, 190, 0, 10); // too short
		swipe(activity, 300, 150, 0, 100); // too slow: 150 px/s
		swipe(activity, 300, 100, 300, 10); // too much vertical drift
		assertEquals("2/3", activity.counterText.getText().toString());
	}

	@Test
	public void starTogglesTheFavouriteAndItLasts() throws Exception {
		SmsDetail activity = openStory(0);
		activity.favButton.performClick();
		assertEquals("1", activity.stories.get(0).getFavState());
		// A fresh list and detail screen show the star pressed, so the click reached the database
		// and not only the in-memory item.
		assertShows(openStory(0), "1/3", activity.storyText.getText().toString(),
				R.drawable.star_pressed);
		activity.favButton.performClick();
		assertEquals(R.drawable.star, shadowOf(activity.favButton.getDrawable()).getCreatedFromResId());
		DatabaseHelper database = new DatabaseHelper(activity);
		// The copy already exists, so createDatabase leaves it as is, and the reads see what the
		// screen saved: story 0 back to 0, story 2 still 1.
		database.createDatabase();
		database.openDatabase();
		assertEquals("0", database.loadStories(0).get(0).getFavState());
		assertEquals("1", database.loadStories(0).get(2).getFavState());
	}

	@Test
	public void shareOffersTheTextBeforeReadMore() throws Exception {
		SmsDetail activity = openStory(1);
		activity.shareButton.performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(CUT_TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void copyPutsTheTextOnTheClipboard() throws Exception {
		SmsDetail activity = openStory(1);
		activity.copyButton.performClick();
		ClipboardManager clipboard = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(CUT_TEXT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copy", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreTogglesTheSizePopupAndAChoiceIsSaved() throws Exception {
		SmsDetail activity = openStory(0);
		activity.moreText.performClick();
		assertTrue(activity.popup.isShowing());
		activity.moreText.performClick();
		assertFalse(activity.popup.isShowing());
		activity.moreText.performClick();
		ListView sizes = (ListView) activity.popup.getContentView();
		assertEquals("Large", sizes.getItemAtPosition(4));
		// Position 4 is the Large entry; choosing it closes the popup, sets size 19 and stores it
		// under textsize, where the default 0 from getInt would mean nothing was saved.
		sizes.performItemClick(null, 4, 4);
		assertFalse(activity.popup.isShowing());
		assertEquals(19f, activity.storyText.getTextSize(), 0.01f);
		assertEquals(19, activity.getSharedPreferences("colors", Context.MODE_PRIVATE).getInt("textsize", 0));
	}

	@Test
	public void optionsMenuStartsEachItemsIntent() throws Exception {
		SubCatActivityTest.checkMenu(openStory(0));
	}
}
