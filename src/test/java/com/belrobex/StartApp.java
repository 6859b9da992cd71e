package com.belrobex;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part: starts the launcher activity that the manifest names, as Android would, lets
 * its loading finish and prints the story titles that its list shows. Run it with
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = SubCatActivityTest.launcherIntent();
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listpreparation);
		SubCatActivityTest.awaitList(list);
		System.out.println("Started " + activity.getClass().getName() + ", listing:");
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + SubCatActivityTest.rowTitle(list, i));
		}
	}
}
