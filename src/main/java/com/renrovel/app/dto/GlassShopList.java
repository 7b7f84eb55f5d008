package com.renrovel.app.dto;

import java.util.List;

/**
 * Reply of get_shop_list.php: the shops of a district.
 */
public class GlassShopList {
	private String success;
	private String message;
	private List<GlassShop> data;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<GlassShop> getData() {
		return data;
	}
}
