/*
 * Drives MainActivity under Robolectric as a user would: clicking arrows, swiping, switching to
 * favorites, copying, sharing and starring, then checking the counter, title and joke text. The
 * static helpers are also used by ListViewMyTest. State passes between activities only through
 * default shared preferences and the favorites database, so calling start again checks what a
 * fresh launch restores. Robolectric gives each test a fresh application, so storage starts empty.
 */
package com.example.allquotes;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import piadas.engracadas.brasil.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The counter must match exactly and the title must match after trimming, while the joke only
	 * needs to contain the fragment. On failure, the full joke text is the assertion message.
	 */
	static void assertShows(MainActivity activity, String counter, String title, String joke) {
		assertEquals(counter, text(activity, R.id.category));
		assertEquals(title, text(activity, R.id.category_title).trim());
		assertTrue(text(activity, R.id.quote), text(activity, R.id.quote).contains(joke));
	}

	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static int visibility(MainActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/**
	 * Reads the resource id the star's drawable was created from, as recorded by Robolectric's
	 * shadow, so tests can tell bstar from bstar_a.
	 */
	static int starImage(MainActivity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.favorite_button)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Sends four events at y 100 from x 300 down to x 50, 20 ms apart, which makes a fast
	 * 250-pixel leftward drag.
	 */
	static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		float[] xs = { 300, 250, 150, 50 };
		for (int i = 0; i < xs.length; i++) {
			// The first point is ACTION_DOWN, the last is ACTION_UP and the middle two are
			// ACTION_MOVE, all sharing the down time t.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xs[i], 100, 0));
		}
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void browsesByArrowsAndSwipeAndResumesAtSavedJoke() {
		MainActivity activity = start();
		assertShows(activity, "1 - 59", "ADIVINHAS", "sobe quando a chuva desce");
		assertEquals(View.INVISIBLE, visibility(activity, R.id.arrow_left));

		click(activity, R.id.arrow_right);
		assertShows(activity, "2 - 59", "ADVOGADOS", "notícia boa e uma ruim");
		assertEquals(View.VISIBLE, visibility(activity, R.id.arrow_left));
		click(activity, R.id.arrow_left);
		assertShows(activity, "1 - 59", "ADIVINHAS", "sobe quando a chuva desce");

		swipeLeft(activity.findViewById(R.id.scroll));
		assertShows(activity, "2 - 59", "ADVOGADOS", "notícia boa e uma ruim");
		// A fresh activity opening on the same joke shows that the position was saved after the
		// swipe.
		assertShows(start(), "2 - 59", "ADVOGADOS", "notícia boa e uma ruim");

		// Writing position 59 directly makes a new activity open on the last joke, where the right
		// arrow is hidden.
		prefs().edit().putInt("position", 59).commit();
		MainActivity last = start();
		assertShows(last, "59 - 59", "DIVERSAS", "pintou a casa inteira");
		assertEquals(View.INVISIBLE, visibility(last, R.id.arrow_right));
	}

	@Test
	public void selectedCategoriesOfUnequalSizeTakeTurns() {
		// The expected sequence holds 3 ADIVINHAS jokes and 2 ADVOGADOS jokes taken in turn: A, B,
		// A, B, then the last A once ADVOGADOS has run out.
		prefs().edit().putString("cats", "ADIVINHAS - (3)#ADVOGADOS - (2)").commit();
		MainActivity activity = start();
		String[][] expected = {
				{ "ADIVINHAS", "sobe quando a chuva desce" },
				{ "ADVOGADOS", "notícia boa e uma ruim" },
				{ "ADIVINHAS", "tem pés, mas não anda" },
				{ "ADVOGADOS", "instância superior" },
				{ "ADIVINHAS", "acorda a casa inteira" } };
		for (int i = 0; i < expected.length; i++) {
			assertShows(activity, (i + 1) + " - 5", expected[i][0], expected[i][1]);
			click(activity, R.id.arrow_right);
		}
		// The loop's final click came on the fifth and last joke, where the right arrow is already
		// hidden.
		assertEquals(View.INVISIBLE, visibility(activity, R.id.arrow_right));
	}

	@Test
	public void copiesShownJokeButNotNoFavoritesText() {
		MainActivity activity = start();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// With no favorites, the quote view holds the no-favorites text, which copy must neither
		// put on the clipboard nor announce with a toast.
		click(activity, R.id.f_button);
		activity.buttonCopy(null);
		assertFalse(clipboard.hasPrimaryClip());
		assertNull(ShadowToast.getLatestToast());

		click(activity, R.id.list_button);
		activity.buttonCopy(null);
		assertEquals(text(activity, R.id.quote), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesShownJokeButNotNoFavoritesText() {
		MainActivity activity = start();
		click(activity, R.id.f_button);
		activity.buttonShare(null);
		assertNull(shadowOf(activity).getNextStartedActivity());

		click(activity, R.id.list_button);
		activity.buttonShare(null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertEquals(text(activity, R.id.quote), intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void starSavesAndRemovesFavoriteShownInFavoritesList() {
		MainActivity activity = start();
		click(activity, R.id.arrow_right);
		// Starring joke 2 switches the icon to bstar_a. Unstarring it in the favorites list
		// switches it back, and after returning to the full list the same joke at position 2 stays
		// unstarred.
		click(activity, R.id.favorite_button);
		assertEquals(R.drawable.bstar_a, starImage(activity));

		click(activity, R.id.f_button);
		assertShows(activity, "1 - 1", "ADVOGADOS", "notícia boa e uma ruim");
		click(activity, R.id.favorite_button);
		assertEquals(R.drawable.bstar, starImage(activity));

		click(activity, R.id.list_button);
		assertShows(activity, "2 - 59", "ADVOGADOS", "notícia boa e uma ruim");
		assertEquals(R.drawable.bstar, starImage(activity));
	}

	@Test
	public void emptyFavoritesListShowsNoFavoritesText() {
		MainActivity activity = start();
		click(activity, R.id.f_button);
		assertEquals(activity.getString(R.string.no_favorites), text(activity, R.id.quote));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.arrow_left));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.arrow_right));
	}

	@Test
	public void favoriteIsListedByNewActivity() {
		// The favorite starred in the first activity must be listed by a second activity, which
		// reads it from the database rather than from memory.
		click(start(), R.id.favorite_button);
		MainActivity activity = start();
		click(activity, R.id.f_button);
		assertShows(activity, "1 - 1", "ADIVINHAS", "sobe quando a chuva desce");
	}
}
