package com.example.allquotes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import piadas.engracadas.brasil.R;

/**
 * Receives gestures from its own GestureDetector and touch events from the ScrollView, so
 * horizontal swipes page through quotes as the arrow buttons do.
 */
public class MainActivity extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener,
		GestureDetector.OnDoubleTapListener {
	Typeface face;

	/**
	 * Swipe limits in pixels and pixels per second; a fling must exceed both to count as a page
	 * turn.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	GestureDetector gd;
	String famous_people[] = {"Albert Einstein","Benjamin Franklin",
				"George Bernard Shaw",
				"Mark Twain",
				"Oscar Wilde",
				"Winston Churchill",
				"Woody Allen"};
	String love[] = {"Love"};
	String art[] = {"Art"};
	String computers[] = {"Computers"};
	String contentions[] = {"Contentions"};
	String humor[] = {"Humorists","South Park"};
	String kids[] = {"Kids"};
	String medicine[] = {"Medicine"};
	String people[] = {"People","Men women"};
	String proverbs[] = {"Proverbs"};
	String sex[] = {"Sex"};
	String work[] = {"Work"};
	
	/**
	 * Maps a category key to the source names used in the web request and in tag matching;
	 * getSearchString and GetQuote only iterate over it.
	 */
	HashMap<String, String[]> map = new HashMap<String, String[]>();
	/**
	 * Each entry is {quote text, category}, where the category is author + "#" + title for stored
	 * favorites and the tag summary for web-loaded quotes.
	 */
	ArrayList<String[]> favorites = new ArrayList<String[]>();
	
	String author = "";
	String category_title = "";
	/**
	 * Total quotes in the selected categories, recomputed by setSum before each navigation; list
	 * positions run from 1 to sum.
	 */
	int sum = 0;
	String quote = "";
	String category = "";
	/**
	 * 0 means list mode and 1 means favorites mode; this chooses which branch of getPosQuote runs.
	 */
	int mode = 0;
	/**
	 * In list mode, the 1-based global quote index; in favorites mode, the 0-based index into
	 * favorites. The value -1 (or saved position minus one) sets it up so the next forward step
	 * lands on the wanted entry.
	 */
	int position = -1;
	/**
	 * Lets onResume skip its first call, which follows onCreate, so the quote loaded in onCreate
	 * is not reloaded at once.
	 */
	boolean resumeHasRun = false;
	/**
	 * Web loads currently in progress, raised in onPreExecute and lowered in onPostExecute.
	 */
	int num_loads = 0;

	TextView quoteText;
    TextView categoryText;
    TextView categoryTitleText;
    TextView whoText;
    LinearLayout lquote;
    ImageView star;
    
    ImageButton left;
    ImageButton right;
    GetQuote getquote;
    Animation rightToLeft;
    Animation leftToRight;
    Animation topToBottom;
    
	ScrollView sv;

	private TodoDbAdapter mDbHelper;
	
	//For Ad
	private AdView adView;
	  /* Your ad unit id. Replace with your actual ad unit id. */
	  private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    gd = new GestureDetector(getBaseContext(),this);
	    
	    // Window features must be requested before setContentView, or Android throws.
	    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setProgressBarIndeterminateVisibility(false);
        
		setContentView(R.layout.activity_main);

		quoteText = (TextView) findViewById(R.id.quote);
		
		categoryText = (TextView) findViewById(R.id.category);
		categoryTitleText = (TextView) findViewById(R.id.category_title);
		whoText = (TextView) findViewById(R.id.who);
		lquote = (LinearLayout) findViewById(R.id.quote_l);
		star =  (ImageView) findViewById(R.id.favorite_button);

		left = (ImageButton) findViewById(R.id.arrow_left);
	    // cleanView touches left, quoteText, categoryText, whoText and star, so it has to come after
	    // all of their lookups.
	    cleanView(0);

		right = (ImageButton) findViewById(R.id.arrow_right);

		rightToLeft = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
		rightToLeft.reset();
		leftToRight = AnimationUtils.loadAnimation(this, R.anim.left_to_right);
		leftToRight.reset();
		topToBottom = AnimationUtils.loadAnimation(this,R.anim.top_to_bottom);
		topToBottom.reset();

		sv = (ScrollView) findViewById(R.id.scroll);
		sv.setOnTouchListener(this);

        // Create an ad.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

        // Add the AdView to the view hierarchy.
        LinearLayout layout = (LinearLayout)findViewById(R.id.ad);
        layout.addView(adView);
        
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        
		// Starts one below the saved position because getPosQuote(1) increments before loading;
		// for example, a saved 7 becomes 6 and then shows quote 7.
		position = getPosition() - 1;
		mDbHelper = new TodoDbAdapter(this);
		mDbHelper.open();
		getPosQuote(1);
	}
	
	
	/**
	 * Reads the saved list position; a missing value gives 1, and zero or negative values are
	 * clamped to 1.
	 */
	public int getPosition(){
		// Restore preferences
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		int position = settings.getInt("position", 1);
		if(position <= 0){
			position = 1;
		}
		return position;
	}
	
	/**
	 * Adds up the counts of every ListInfo category whose name before "(" matches a selected
	 * category, ignoring case. An empty selection (no "cats" preference) counts all categories.
	 */
	public void setSum() {
		String[] cats = getCats();
		if (cats.length == 0 || cats[0].equals(""))
			cats = ListInfo.categories;
		sum = 0;
		for (int i = 0; i < ListInfo.categories.length; i++) {
			for (int j = 0; j < cats.length; j++) {
				String[] s_1 = cats[j].split("\\(");
				String[] s_2 = ListInfo.categories[i].split("\\(");
				if (s_1[0].equalsIgnoreCase(s_2[0])) {
					sum += getCountFromTitle(ListInfo.categories[i]);
				}
			}
		}
	}

	/**
	 * Takes the number inside the last parentheses; for "Love (120)" the split gives "120)", then
	 * "120", so the result is 120. A title with no number there throws NumberFormatException.
	 */
	public int getCountFromTitle(String title) {
		String[] s = title.split("\\(");
		return Integer.parseInt(s[s.length - 1].split("\\)")[0]);
	}

	/**
	 * commit writes at once, so the position is saved before control returns.
	 */
	public void setPosition(int position) {
		// Save preferences
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("position", position);
		editor.commit();
	}
	
	  @Override
	  public void onPause() {
	    adView.pause();
	    super.onPause();
	  }
	  
	@Override
	protected void onResume() {
	    super.onResume();
	    adView.resume();
		// The first resume follows onCreate, which has already loaded a quote, so nothing else
		// happens here.
		if (!resumeHasRun) {
			resumeHasRun = true;
			return;
		}

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// The flag is read and then reset to "no" so that one "yes" triggers only one reload; a
		// "yes" jumps back to quote 1.
		String update = settings.getString("need_update", "no");
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("need_update", "no");
		editor.commit();

		//Update list
		if (update.contentEquals("yes")) {
			position = 1;
			setPosition(position);
			buttonListMethod();
		}
		
	}

	public void buttonClick(View v) {
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, ListViewMy.class);
		startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	public void buttonCopy(View v) {
		// The placeholder shown when there are no favorites is never copied; any clipboard failure
		// ends quietly without the toast.
		if (!quote.equalsIgnoreCase(getApplicationContext().getString(R.string.no_favorites))) {
			try {	
				// The android.text clipboard is used below API 11, where
				// android.content.ClipboardManager and ClipData do not exist.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(
					                  Context.CLIPBOARD_SERVICE);
					clipboard.setText(quote);
				} else {
					copyNew(quote);
				}
				Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.copied),
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				return;
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void copyNew(String copy) {
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(
                Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("quote", copy);
		clipboard.setPrimaryClip(clip);
	}
	
	/**
	 * Strips a trailing "--Name" line into author and a leading numeric or "Proverbs" line. For
	 * "42\nHello\n--Bob", i becomes {2, 0}, author is "Bob" and "Hello" is returned.
	 */
	public String parseQuote(String s) {
		author = "";

		String[] lines = s.split("\\r?\\n");
		int l = lines.length;
		Integer[] i = { -1, -1 };
		int count = 0;
		if (l > 0) {
			// The author line is recorded first, so it takes slot 0 and a leading line goes into
			// the next free slot.
			if (lines[l - 1].trim().startsWith("--")) {
				author = lines[l - 1].trim().substring(2);
				i[count++] = l - 1;
			}
			if (isNumeric(lines[0].trim()) || lines[0].trim().startsWith("Proverbs")) {
				i[count] = 0;
			}

			String ret = "";
			for (int j = 0; j < l; j++) {
				boolean need = true;

				for (int jj = 0; jj < 2; jj++) {
					if (i[jj] == j) {
						need = false;
					}
				}
				if (need)
					ret += (ret == "" ? "" : "\n") + lines[j];
			}

			return ret;
		}

		return s;
	}

	/**
	 * Every part of the pattern is optional, so an empty string also matches; a blank first line
	 * is therefore dropped by parseQuote.
	 */
	public static boolean isNumeric(String str) {
		return str.matches("[+-]?\\d*(\\.\\d+)?");
	}

	public void buttonRefresh(View v) {
		getPosQuote(1);
	}

	public void buttonPrev(View v) {
		getPosQuote(-1);
	}

	/**
	 * Toggles the current quote in the database and updates the star icon; an empty quote is never
	 * added, and database errors are swallowed.
	 */
	public void buttonFavorite(View v) {
		try {	
			if (mDbHelper.isFavorite(quote)) {
				mDbHelper.deleteFavorite(quote);
				star.setImageResource(R.drawable.bstar);
			} else if (quote.length() > 0) {
				// The category column stores author and title joined by "#", the form that
				// getPosQuote splits back apart in favorites mode.
				mDbHelper.createTodo(author + "#" + category_title, quote);
				star.setImageResource(R.drawable.bstar_a);
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Rebuilds favorites from every database row and switches to favorites mode, starting at the
	 * first entry.
	 */
	public void buttonFavorites(View v) {
		mode = 1;
		favorites = new ArrayList<String[]>();
		Cursor cursor = mDbHelper.fetchAllTodos();
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			addToFavoritesArray(cursor.getString(cursor
					.getColumnIndex("description")), cursor
					.getString(cursor.getColumnIndex("category")));
			cursor.moveToNext();
		}
		cursor.close();

		// Adds one placeholder entry when there are none, so favorites mode always has something
		// to display.
		if (favorites.size() == 0) {
			addToFavoritesArray(getApplicationContext().getString(R.string.no_favorites), "");
		}
		// Starting at -1 lets getPosQuote(1) step to index 0.
		position = -1;
		getPosQuote(1);
		ImageButton imgl = (ImageButton) findViewById(R.id.list_button);
		imgl.setImageResource(R.drawable.list);

		ImageButton img = (ImageButton) findViewById(R.id.f_button);
		img.setImageResource(R.drawable.star_a);
	}
	
	public void showQuotes() {
		favorites = new ArrayList<String[]>();
		position = -1;
		mode = 0;
		getQuote(1);
		ImageButton imgl = (ImageButton) findViewById(R.id.list_button);
		imgl.setImageResource(R.drawable.list_a);

		ImageButton img = (ImageButton) findViewById(R.id.f_button);
		img.setImageResource(R.drawable.star);
	}

	public void buttonList(View v) {
		buttonListMethod();
	}
	
	/**
	 * Returns to list mode at the saved position, clearing the view first so "loading" shows until
	 * the quote arrives.
	 */
	public void buttonListMethod() {
		mode = 0;
		position = getPosition() - 1;
		cleanView(0);
		getPosQuote(1);
		ImageButton imgl = (ImageButton) findViewById(R.id.list_button);

		imgl.setImageResource(R.drawable.list_a);

		ImageButton img = (ImageButton) findViewById(R.id.f_button);
		img.setImageResource(R.drawable.star);
	}

	public void buttonShare(View v) {
		if (!quote.equalsIgnoreCase(getApplicationContext().getString(R.string.no_favorites))) {
			try {
				if (quote.length() > 0) {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, quote);
					sendIntent.setType("text/plain");
					startActivity(sendIntent);
				}
			} catch (Exception e) {
				return;
			}
		}
	}

	/**
	 * Appends a two-element {quote, category} pair; getPosQuote reads it back by index.
	 */
	public void addToFavoritesArray(String quote, String category) {
		String[] s = { quote, category };
		favorites.add(s);
	}

	/**
	 * With param 1 it shows the no-connection message, otherwise the loading message. It also
	 * hides the back arrow and resets the other fields.
	 */
	public void cleanView(int param) {
		left.setVisibility(View.INVISIBLE);
		
		if(param == 1) {
			quoteText.setText(getApplicationContext().getString(R.string.inet_connection));
		} else {
			quoteText.setText(getApplicationContext().getString(R.string.loading));
		}
		
		whoText.setText("");
		categoryText.setText("");
		star.setImageResource(R.drawable.bstar);
	}

	/**
	 * type 1 goes forward and -1 goes back. In list mode the position is kept in [1, sum], and the
	 * arrows are hidden at the ends.
	 */
	public void getPosQuote(int type) {
		setSum();
		// Increase position
		if (mode == 0) {
			// When position equals sum, neither branch matches, so the same quote is reloaded and
			// the right arrow is hidden; for example, with sum 5 and position 5, quote 5 stays on
			// screen.
			if (type == 1 && position < sum) {
				lquote.startAnimation(rightToLeft);
				position++;
			} else if (type == 1 && position > sum) {
				return;
			}
			// The back step stops at position 1, since list positions are 1-based.
			if (type == -1 && position >= 2) {
				position--;
				lquote.startAnimation(leftToRight);
			} else if (type == -1 && position < 2) {
				return;
			}
			getQuote(0);
			setQuote();
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);

			if (position < 2) {
				left.setVisibility(View.INVISIBLE);
			}
			if (position >= sum) {
				right.setVisibility(View.INVISIBLE);
			}
		} else {
			// Favorites mode uses 0-based indexes, so the ends are 0 and favorites.size() - 1.
			if (type == 1) {
				if (position + 1 >= favorites.size()) {
					if (mode == 0 && num_loads <= 0) {
						cleanView(0);
						getQuote(1);
					}
					return;
				}
				position++;

				String[] s = favorites.get(position);
				quote = s[0];
				if (s[0].equalsIgnoreCase(getApplicationContext().getString(R.string.no_favorites))
						|| s[1] == "") {
					author = "";
					category_title = "";
				} else {
					// Splits the stored "author#title" string back into the two fields that
					// setQuote shows.
					String[] ss = s[1].split("#");
					author = ss[0];
					category_title = ss[1];
				}

				setQuote();
				lquote.startAnimation(rightToLeft);
				if (position + 2 < favorites.size() && mode == 0) {
					getQuote(0);
				}
			} else {
				if (position < 1) {
					return;
				}
				position--;
				String[] s = favorites.get(position);
				quote = s[0];
				if (s[0].equalsIgnoreCase(getApplicationContext().getString(R.string.no_favorites))
						|| s[1] == "") {
					author = "";
					category_title = "";
				} else {
					String[] ss = s[1].split("#");
					author = ss[0];
					category_title = ss[1];
				}
				setQuote();
				lquote.startAnimation(leftToRight);
			}

			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);

			if (position < 1) {
				left.setVisibility(View.INVISIBLE);
			}
			if (mode == 1 && position + 1 >= favorites.size()) {
				right.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Renders the current fields: the star follows the database favorite state, and the author,
	 * when present, appears in «» above the quote.
	 */
	public void setQuote() {
		if (mDbHelper.isFavorite(quote))
			star.setImageResource(R.drawable.bstar_a);
		else
			star.setImageResource(R.drawable.bstar);

		// "&mdash;" in the author is replaced by "-" before it is displayed.
		quoteText.setText((author.length() > 0 ? "«" + author.replace("&mdash;", "-") + "»\n\n" : "") + quote);
		whoText.setText("");

		if (mode == 0) {
			// list mode keeps the counter that getQuote set
		} else if (quote.equalsIgnoreCase(getApplicationContext().getString(R.string.no_favorites))) {
			category = "";
		} else {
			// Shows a 1-based counter such as "3 - 7" for index 2 of seven favorites.
			category = favorites.size() == 0 ? ""
					: (Integer.toString(position + 1) + " - " +Integer.toString(favorites.size()));
		}

		categoryText.setText(category);
		categoryText.startAnimation(topToBottom);

		categoryTitleText.setText(category_title);
		categoryTitleText.startAnimation(topToBottom);

		// Scrolls back to the top so a long earlier quote does not leave the new one scrolled
		// down.
		sv.fullScroll(ScrollView.FOCUS_UP);
	}

	/**
	 * Joins the map values for checked keys, lowercased with spaces turned into underscores and
	 * separated by "+"; for example, "South Park" becomes "south_park".
	 */
	public String getSearchString() {
		String s = "";
		String delim = "";

		String[] cats = getCats();

		for (Map.Entry<String, String[]> entry : map.entrySet()) {
			String key = entry.getKey();
			if (isChecked(cats, key)) {
				String[] value = entry.getValue();
				for (int i = 0; i < value.length; i++) {
					s += delim + value[i].toLowerCase().replace(" ", "_");
					delim = "+";
				}
			}
		}
		return s;
	}

	/**
	 * Selected categories are stored as one "#"-joined string; when none is stored, the result is
	 * a single empty element, which callers treat as "all".
	 */
	public String[] getCats() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		return prefs.getString("cats", "").split("#");
	}

	/**
	 * An empty selection counts as everything selected; otherwise the match ignores case.
	 */
	public Boolean isChecked(String[] arr, String s) {
		if (arr.length == 0 || arr[0].equals(""))
			return true;
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].equalsIgnoreCase(s))
				return true;
		}
		return false;
	}

	/**
	 * Maps the global position to a category file and a 1-based index in it, then reads that quote
	 * and its author from the XML resource.
	 */
	public void getQuote(int type) {
		String[] cats = getCats();
		if (cats.length == 0 || cats[0].equals(""))
			cats = ListInfo.categories;

		int rows = cats.length;
		int columns = 2;

		Integer[][] iarr = new Integer[rows][columns];

		Integer[][] iarr_beginning = new Integer[rows][columns];

		int iindex = 0;
		int jindex = 0;
		int sum = 0;
		String title = "";
		// Rows follow ListInfo order, not cats order; each row holds the 1-based file number and
		// that category's count, and the break stops one category from matching twice.
		for (int i = 0; i < ListInfo.categories.length; i++) {
			for (int j = 0; j < cats.length; j++) {
				String[] s_1 = cats[j].split("\\(");
				String[] s_2 = ListInfo.categories[i].split("\\(");
				if (s_1[0].equalsIgnoreCase(s_2[0])) {
					iarr[iindex][0] = i + 1;
					iarr[iindex][1] = getCountFromTitle(ListInfo.categories[i]);
					iarr_beginning[iindex][0] = i + 1;
					iarr_beginning[iindex][1] = getCountFromTitle(ListInfo.categories[i]);
					title += "#" + ListInfo.categories[i];
					iindex++;
					sum += getCountFromTitle(ListInfo.categories[i]);
					break;
				}
			}
		}
		// This check guarantees that the round-robin loop below finds enough quotes to bring pp
		// down to zero.
		if (position > sum) {
			return;
		}

		// Take one quote from each category in turn until the position is reached
		int pp = position;
		// Each pass takes one quote from every row that still has some. For counts {2, 3} and
		// position 4, the steps go row 0, row 1, row 0, row 1, so jindex is 1 with 1 left, and
		// pos_in_file is 3 - 1 = 2.
		while (pp > 0) {
			for (int i = 0; i < iarr.length; i++) {
				if (iarr[i][1] > 0) {
					String[] s = cats[i].split("\\(");
					title = s[0];
					iarr[i][1] -= 1;
					jindex = i;
					if (--pp == 0) {
						break;
					}
				}
			}
		}
		category = Integer.toString(position) + " - " +Integer.toString(sum);

		// The number of quotes taken from that row is the 1-based index of the quote inside its
		// file.
		int pos_in_file = iarr_beginning[jindex][1] - iarr[jindex][1];
		String filename = "f"
				+ Integer.toString(iarr_beginning[jindex][0]);

		category_title = title.replace(" -", "");
		
		// Parsing quote
		setPosition(position);

		int j = 1;
		int i = 1;

		// The position is saved before parsing, so it is kept even if the XML fails to load.
		Resources res = getResources();
		try {
			
			int id = res.getIdentifier(filename, "xml", "piadas.engracadas.brasil"); 
			XmlResourceParser parser = getResources().getXml(id);
			
			// Text events and "quote" start tags are counted separately, both from 1; the
			// pos_in_file-th text becomes the quote and the first attribute of the pos_in_file-th
			// tag becomes the author.
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.TEXT) {
					if (i == pos_in_file) {
						quote = parser.getText();
					}
					i++;
				}
				if (parser.getEventType() == XmlPullParser.START_TAG
						&& parser.getName().equals("quote")) {
					if (j == pos_in_file) {
						author = parser.getAttributeValue(0);
					}
					j++;
				}
				parser.next();
			}
			parser.close();
			
		} catch (Throwable e) {
			// Any failure, such as a missing resource, leaves quote and author at their old
			// values, although category and category_title are already updated.
			Toast.makeText(getApplicationContext(), Integer.toString(pos_in_file) + " -- " + filename + " - Error loading xml",
					Toast.LENGTH_LONG).show();
			return;
		}
	}
	
	@Override
	protected void onDestroy() {
	  adView.destroy();
	  super.onDestroy();
	  if (mDbHelper != null) {
		  	mDbHelper.close();
	  }
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return gd.onTouchEvent(me);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	/**
	 * A leftward swipe (start x minus end x above 120) goes to the next quote and a rightward
	 * swipe goes back. Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			getPosQuote(1);
		} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

			getPosQuote(-1);
		}
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	/**
	 * Passes ScrollView touches to the gesture detector and returns false so the ScrollView still
	 * scrolls.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		onTouchEvent(event);
		
		return false;
	}
	
	/**
	 * Fetches one random quote from a web API for the selected sources. The background step also
	 * writes the activity's quote and category fields, and onPostExecute appends the result to
	 * favorites on the UI thread.
	 */
	private class GetQuote extends AsyncTask<Integer, String, String> {

		/**
		 * Set from the first execute argument; 1 means the loaded quote is also shown as soon as
		 * it arrives.
		 */
		private int mode_q = 0;
		
		@Override
		protected void onPostExecute(String quote) {
			num_loads--;
			// This reference comparison matches only the "error" literal that doInBackground
			// returns on failure, because string literals are interned; a quote whose text happens
			// to be "error" is a different object.
			if(quote == "error") {
				cleanView(1);
			} else {
				setProgressBarIndeterminateVisibility(false);
				addToFavoritesArray(quote, category);
				if (mode_q == 1) {
					getPosQuote(1);
					MainActivity.this.quote = quote;
				}
				// Fewer than two entries ahead of position makes it call the activity's own
				// getQuote(0).
				if (favorites.size() - position < 2) {
					getQuote(0);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			num_loads++;
			MainActivity.this.quote = "";
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		/**
		 * Any exception, such as a timeout or malformed JSON, makes the task return the "error"
		 * marker.
		 */
		@Override
		protected String doInBackground(Integer... params) {
			mode_q = params[0];
			String s = "error";
			try {
				HttpParams httpParams = new BasicHttpParams();
				// Only connecting is limited to 5 seconds; reading the response has no timeout set
				// here.
				HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				String source = getSearchString();
				HttpGet httpget = new HttpGet(
						"http://www.iheartquotes.com/api/v1/random?format=json&max_lines=10&source="
								+ source);

				HttpResponse httpResponse = httpclient.execute(httpget);
				InputStream stream = httpResponse.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						stream));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = br.readLine()) != null) {
					sb.append(line + "\n");
				}
				br.close();
				String result = sb.toString();

				JSONObject jsonObj = new JSONObject(result);
				quote = jsonObj.getString("quote");

				JSONArray tags = jsonObj.getJSONArray("tags");
				String[] sa = new String[20];
				int jj = 0;
				category = "";
				// Collects each map key whose values contain a returned tag (spaces compared as
				// underscores) into sa. The check below keeps each key in sa at most once, however
				// many tags match.
				for (Map.Entry<String, String[]> entry : map.entrySet()) {
					String key = entry.getKey();
					String[] value = entry.getValue();
					for (int j = 0; j < tags.length(); j++) {
						for (int i = 0; i < value.length; i++) {
							String tag = tags.getString(j);
							for (int ii = 0; ii < value.length; ii++) {
								if (tag.equalsIgnoreCase(value[ii]
										.replace(" ", "_"))) {
									boolean in = true;
									for (int iii = 0; iii < jj; iii++)
										if (sa[iii]
												.equalsIgnoreCase(key))
											in = false;
									if (in) {
										sa[jj++] = key;
									}
								}
							}
						}
					}
				}
				// Joins the matched keys with " & ", for example "Love & Work"; the result is
				// empty when no tag matches.
				for (int i = 0; i < jj; i++) {
					category = category.length() == 0 ? sa[i]
							: (category + " & " + sa[i]);
				}
				return jsonObj.getString("quote");
			} catch (Exception e) {
				return s;
			}

		}

	}

}
