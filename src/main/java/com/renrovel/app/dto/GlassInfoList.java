package com.renrovel.app.dto;

import java.util.List;

/**
 * Reply of get_glasses.php: one page of glasses.
 */
public class GlassInfoList {
	private String success;
	private List<GlassInfo> data;

	public String getSuccess() {
		return success;
	}

	public List<GlassInfo> getData() {
		return data;
	}
}
