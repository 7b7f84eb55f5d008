package com.renrovel.app.dto;

import java.io.Serializable;

/**
 * The shop that takes a try-on order.
 */
public class OrderShopInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String shop_id;

	public String getShop_id() {
		return shop_id;
	}
}
