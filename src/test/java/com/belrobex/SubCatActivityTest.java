/*
 * Robolectric tests for the story list screen, plus helpers the detail tests share. startList
 * builds the activity from an Intent, and awaitList waits until the background load sets the
 * list's adapter; rowTitle and the menu checks then read the views and the recorded Intents. The
 * expected data is category 0 with three titles and category 1 with two.
 */
package com.belrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.model.StoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SubCatActivityTest {

	/** Waits for the background load to hand its stories to the list. */
	static void awaitList(ListView list) throws InterruptedException {
		// Polls at most 500 times, 10 ms apart, about five seconds; each pass idles the main
		// looper so a result the load has posted gets applied, and a null adapter means the load
		// has not finished.
		for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("the stories never loaded", list.getAdapter());
	}

	static SubCatActivity startList(Intent intent) throws InterruptedException {
		SubCatActivity activity = Robolectric.buildActivity(SubCatActivity.class, intent).setup().get();
		awaitList(activity.listView);
		return activity;
	}

	static Intent launcherIntent() {
		// Asks the package manager for the launcher activity's Intent, so tests start whichever
		// activity the manifest marks as launcher.
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.belrobex");
	}

	static String rowTitle(ListView list, int row) {
		// A null convertView makes the adapter inflate a fresh row for that position.
		return ((TextView) list.getAdapter().getView(row, null, list)
				.findViewById(R.id.txt_row_title)).getText().toString();
	}

	@Test
	public void launcherListsCategoryZeroAfterLoading() throws Exception {
		SubCatActivity activity = startList(launcherIntent());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading..", shadowOf(dialog).getMessage());
		// The loading dialog was created with its message and is dismissed once the stories
		// arrive.
		assertFalse(dialog.isShowing());
		assertEquals(3, activity.listView.getCount());
		assertEquals("The Empty Chair", rowTitle(activity.listView, 0));
		assertEquals("Letters Never Sent", rowTitle(activity.listView, 1));
		assertEquals("Rain on the Window", rowTitle(activity.listView, 2));
		assertTrue(activity.findViewById(R.id.adViewnn) instanceof AdView);
	}

	@Test
	public void leavingWhileLoadingClosesTheDialogAndDropsTheResult() throws Exception {
		// A paused executor keeps the background load from running until runAll, so destroy
		// happens while loading is still pending.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ActivityController<SubCatActivity> controller = Robolectric
				.buildActivity(SubCatActivity.class, launcherIntent()).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		controller.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// After the load runs late and its posted work is idled through, the destroyed screen must
		// still have no adapter.
		assertNull(controller.get().listView.getAdapter());
	}

	@Test
	public void extrasPickTheCategoryAndTheRowImage() throws Exception {
		// pos picks the category, here 1 with two stories, and image sets the row image resource.
		Intent intent = launcherIntent().putExtra("pos", 1).putExtra("image", R.drawable.star);
		SubCatActivity activity = startList(intent);
		assertEquals(2, activity.listView.getCount());
		assertEquals("The Last Train", rowTitle(activity.listView, 0));
		ImageView image = (ImageView) activity.listView.getAdapter()
				.getView(0, null, activity.listView).findViewById(R.id.img_row);
		assertEquals(R.drawable.star, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tappingARowOpensThatStory() throws Exception {
		SubCatActivity activity = startList(launcherIntent());
		activity.listView.getAdapter().getView(1, null, activity.listView).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(SmsDetail.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("pos", -1));
		// The list passes its row as pos, table index 0 and the whole parcelled list, all three
		// stories in order.
		assertEquals(0, opened.getIntExtra("positiontable", -1));
		ArrayList<StoryItem> stories = opened.getParcelableArrayListExtra("sentitynew");
		assertEquals(3, stories.size());
		assertEquals("Letters Never Sent", stories.get(1).getTitle());
	}

	/** Builds the options menu as the window does, selects each item and checks its Intent. */
	static void checkMenu(Activity activity) {
		Menu menu = new RoboMenu(activity);
		// onCreatePanelMenu with the options panel feature leads to onCreateOptionsMenu, as the
		// window would call it.
		assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
		assertEquals(5, menu.size());
		String store = "https://play.google.com/store/";
		checkView(activity, menu, R.id.action_rate, store + "apps/details?id=com.belrobex");
		checkView(activity, menu, R.id.action_moreapp, store + "search?q=exampledev");
		checkView(activity, menu, R.id.action_moreapp2, store + "apps/details?id=com.app.gkquiz");
		String share2 = checkShare(activity, menu, R.id.action_share2);
		// Both share items send the same text, which ends with the app's own store page address.
		assertTrue(share2.endsWith(store + "apps/details?id=com.belrobex"));
		assertEquals(share2, checkShare(activity, menu, R.id.action_share));
	}

	static void checkView(Activity activity, Menu menu, int item, String url) {
		// Each selection records one started Intent, and getNextStartedActivity removes it, so
		// every check reads the Intent of its own item.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(item));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	static String checkShare(Activity activity, Menu menu, int item) {
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(item));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the ACTION_SEND Intent in EXTRA_INTENT; its subject and text are what
		// a share target receives.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Sad Shayari", send.getStringExtra(Intent.EXTRA_SUBJECT));
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void optionsMenuStartsEachItemsIntent() throws Exception {
		checkMenu(startList(launcherIntent()));
	}
}
