package com.renrovel.app.dto;

/**
 * Reply of try_order.php: the order number and the shop that takes the order.
 */
public class TryOrderResult {
	private String success;
	private String message;
	private String try_sn;
	private OrderShopInfo shop_info;

	public String getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public String getTry_sn() {
		return try_sn;
	}

	public OrderShopInfo getShop_info() {
		return shop_info;
	}
}
