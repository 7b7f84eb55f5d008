/*
 * Holds the filter reply: status and message strings plus the option lists for people, category
 * and brand, each returned by its getter as stored.
 */
package com.renrovel.app.dto;

import java.util.List;

/**
 * Reply of filter.php: the choices of each filter.
 */
public class FilterInfo {
	private String success;
	private String message;
	private List<String> people;
	private List<String> category;
	private List<String> brand;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<String> getPeople() {
		return people;
	}

	public List<String> getCategory() {
		return category;
	}

	public List<String> getBrand() {
		return brand;
	}
}
