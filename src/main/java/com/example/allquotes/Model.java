/*
 * A plain holder of a row's label and its checked flag, which starts false.
 */
package com.example.allquotes;

/**
 * One category row of the chooser: its label and whether it is checked.
 */
public class Model {
	private String name;
	private boolean selected;

	public Model(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
