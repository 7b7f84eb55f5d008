package com.renrovel.app.dto;

/**
 * Reply of like.php: the glass's new like count.
 */
public class LikeResult {
	private String success;
	private String like_count;

	public String getSuccess() {
		return success;
	}

	public String getLike_count() {
		return like_count;
	}
}
