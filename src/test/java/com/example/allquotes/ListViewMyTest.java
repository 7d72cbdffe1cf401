/*
 * Checks how ListViewMy's choices reach MainActivity through the "cats" and "need_update"
 * preferences. Picking categories restarts browsing over just those categories. Toggling check-all
 * twice from the starting state changes nothing. An empty stored string read back from the
 * preference file means every category.
 */
package com.example.allquotes;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import piadas.engracadas.brasil.R;

@RunWith(RobolectricTestRunner.class)
public class ListViewMyTest {

	@Test
	public void chosenCategoriesRestartBrowsing() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().buttonClick(null);
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(ListViewMy.class.getName(), intent.getComponent().getClassName());
		// Pausing before the chooser runs and resuming after it mirrors the real lifecycle, so the
		// test sees what MainActivity shows once the choice is made.
		main.pause();

		ListViewMy chooser = Robolectric.buildActivity(ListViewMy.class, intent).setup().get();
		chooser.findViewById(R.id.check_all).performClick();
		// Idles the main looper so the ListView lays out its row views before getChildAt reads
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) chooser.findViewById(R.id.listView1);
		// Every row is checked at this point, so these clicks uncheck rows 2 and 0 and leave the
		// selection that the resumed activity counts as "1 - 5".
		rows.getChildAt(2).performClick();
		rows.getChildAt(0).performClick();
		chooser.buttonOk(null);
		assertEquals("yes", MainActivityTest.prefs().getString("need_update", "no"));

		main.resume();
		MainActivityTest.assertShows(main.get(), "1 - 5", "ADIVINHAS", "sobe quando a chuva desce");
	}

	@Test
	public void checkingAllFromEmptySelectionIsNoChange() {
		ListViewMy chooser = Robolectric.buildActivity(ListViewMy.class).setup().get();
		chooser.findViewById(R.id.check_all).performClick();
		// Two clicks return the rows to the starting selection, so buttonOk must leave need_update
		// at its default "no".
		chooser.findViewById(R.id.check_all).performClick();
		chooser.buttonOk(null);
		assertEquals("no", MainActivityTest.prefs().getString("need_update", "no"));
	}

	@Test
	public void emptySelectionReadBackFromDiskMeansAll() {
		// A value read back from the preference file is its own "" object, not the literal.
		MainActivityTest.prefs().edit().putString("cats", new String("")).commit();
		ListViewMy chooser = Robolectric.buildActivity(ListViewMy.class).setup().get();
		// An empty stored string counts as every category, so check-all and the first row both
		// start checked and a new MainActivity counts all 59 jokes.
		assertTrue(((CheckBox) chooser.findViewById(R.id.check_all)).isChecked());
		assertTrue(chooser.adapter.getItem(0).isSelected());

		MainActivityTest.assertShows(MainActivityTest.start(), "1 - 59", "ADIVINHAS", "sobe quando a chuva desce");
	}
}
