/*
 * One lens option with its name, price text and whether it is marked selected.
 */
package com.renrovel.app.dto;

/**
 * One lens choice.
 */
public class Lens {
	private String name;
	private String price;
	private boolean selected;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public boolean isSelected() {
		return selected;
	}
}
