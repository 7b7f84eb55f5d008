package com.renrovel.app.dto;

import java.util.List;

/**
 * Reply of lens.php: the lens choices.
 */
public class LensResult {
	private String success;
	private List<Lens> data;

	public String getSuccess() {
		return success;
	}

	public List<Lens> getData() {
		return data;
	}
}
