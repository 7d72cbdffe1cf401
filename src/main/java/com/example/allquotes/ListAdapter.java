/*
 * Binds each Model to a checkbox row inside ListViewMy and writes the checked set to default
 * shared preferences after every row click or bulk change. Both paths update the Model objects
 * first and then call save. save rebuilds the stored string from scratch and keeps the host's
 * check-all box in step with the rows.
 */
package com.example.allquotes;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import java.util.List;

/**
 * One checkbox row per category. Every change is saved at once under "cats" as the checked
 * labels, in row order, joined with "#".
 */
public class ListAdapter extends ArrayAdapter<Model> {
	private final ListViewMy context;
	private final int resource;

	public ListAdapter(ListViewMy context, int resource, List<Model> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given, so the layout resource must have a CheckBox
		// as its root or this cast fails.
		CheckBox checkbox = (CheckBox) (convertView != null ? convertView
				: context.getLayoutInflater().inflate(resource, parent, false));
		final Model model = getItem(position);
		checkbox.setText(model.getName());
		checkbox.setChecked(model.isSelected());
		// The listener is set again on every bind, so a recycled row updates the model for its
		// current position.
		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				model.setSelected(((CheckBox) v).isChecked());
				save();
			}
		});
		return checkbox;
	}

	public void setAllChecked(boolean checked) {
		for (int i = 0; i < getCount(); i++) {
			getItem(i).setSelected(checked);
		}
		notifyDataSetChanged();
		save();
	}

	private void save() {
		String cats = "";
		String delim = "";
		// This stays true only if no row is unchecked, so an empty list also checks the check-all
		// box. With rows A, B and C and only A and C checked, "A#C" is stored and check-all is
		// cleared.
		boolean all = true;
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).isSelected()) {
				cats += delim + getItem(i).getName();
				delim = "#";
			} else {
				all = false;
			}
		}
		context.checkAllBox.setChecked(all);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getBaseContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cats", cats);
		editor.commit();
	}
}
