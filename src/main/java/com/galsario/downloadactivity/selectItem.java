/*
 * Plain holder filled by setters; position has a setter only, while id and selected can be read
 * back.
 */
package com.galsario.downloadactivity;

/**
 * One checkbox click in the download list: the lesson's book ID, its row and the new check state.
 */
public class selectItem {

	private int id;
	private int position;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
