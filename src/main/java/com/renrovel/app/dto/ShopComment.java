package com.renrovel.app.dto;

/**
 * One comment on a shop or a glass.
 */
public class ShopComment {
	private String user_img;
	private String user_name;
	private String content;

	public String getUser_img() {
		return user_img;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getContent() {
		return content;
	}
}
