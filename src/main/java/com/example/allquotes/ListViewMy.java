/*
 * Shows one checkable row per category, pre-checking those saved in default SharedPreferences
 * under "cats" as a '#'-joined string, where an empty value means all are selected. On OK, it
 * rereads the preference and, if it changed, stores "need_update" as "yes" before closing.
 */
package com.example.allquotes;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import piadas.engracadas.brasil.R;

public class ListViewMy extends Activity {
	public CheckBox checkAllBox;
	String[] selectedCats;
	/**
	 * Raw "cats" string from the latest getCats call, which buttonOk compares against.
	 */
	String set = "";

	public ListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		// specify an adapter
		adapter = new ListAdapter(this, R.layout.list_item, getModel());

		ListView listView = (ListView) findViewById(R.id.listView1);
		checkAllBox = (CheckBox) findViewById(R.id.check_all);

		selectedCats = getCats();
		// An empty saved string splits to one empty element, so the first-element check catches
		// "nothing saved".
		if(selectedCats.length == 0 || selectedCats.length == ListInfo.categories.length || selectedCats[0].equals("")){
			checkAllBox.setChecked(true);
		}

		listView.setAdapter(adapter);
	}

	public void checkAll(View view) {
		boolean isChecked = checkAllBox.isChecked();
		adapter.setAllChecked(isChecked);
	}


	private List<Model> getModel() {
		List<Model> list = new ArrayList<Model>();
		String[] cat = getCats();
		for (int i = 0; i < ListInfo.categories.length; i++) {
			list.add(get(ListInfo.categories[i]));
			// Exactly one model is added per pass, so index i is the model just added.
			if (isChecked(cat, ListInfo.categories[i]))
				list.get(i).setSelected(true);
		}

		return list;
	}

	public String[] getCats(){
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		String categories = prefs.getString("cats", "");
		set = categories;
		// For example, "LOIRAS - (2)#SOGRAS - (2)" yields two entries.
		return categories.split("#");
	}

	public Boolean isChecked(String[] c, String a) {

		if (c.length == 0 || c[0].equals(""))
			return true;

		for (int i = 0; i < c.length; i++) {
			if (c[i].equalsIgnoreCase(a))
				return true;
		}
		return false;
	}

	public void buttonOk(View view) {
		// flag a reload when the saved selection changed since it was last read
		String set1 = set;
		String[] newCats = getCats();

		// Going from an empty value to exactly as many entries as categories is not flagged, since
		// both mean all are selected.
		if (!set1.equals(set) && (!set1.equals("") || newCats.length != ListInfo.categories.length)) {

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("need_update", "yes");

			editor.commit();
		}

		finish();
	}

	private Model get(String s) {
		return new Model(s);
	}
	
	
}
