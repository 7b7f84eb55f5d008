/*
 * Holds one glass's detail reply: name, sales, prices and like count as strings, the detail link
 * and image paths.
 */
package com.renrovel.app.dto;

import java.util.List;

/**
 * Reply of goods_detail.php: one glass, its detail page URL and its image paths.
 */
public class GlassDetail {
	private String success;
	private String name;
	private String sales;
	private String price;
	private String market_price;
	private String like_count;
	private String detail;
	/**
	 * Image paths as given in the reply; an instance where this was never set returns null from
	 * getImg.
	 */
	private List<String> img;

	public String getSuccess() {
		return success;
	}

	public String getName() {
		return name;
	}

	public String getSales() {
		return sales;
	}

	public String getPrice() {
		return price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getLike_count() {
		return like_count;
	}

	public String getDetail() {
		return detail;
	}

	public List<String> getImg() {
		return img;
	}
}
