package com.renrovel.app.service;

/**
 * The server requests. Each runs asynchronously and reports to the IAppCallBack of the
 * implementation, tagged with the method's name.
 */
public interface IHttpRquestService {
	public void getNearByGlassList(String district);

	public void getGlassShopCommentList(String shop_id, String count, String start);

	public void getAppointTimeList();

	public void getFilter();

	/** A null argument leaves that criterion out of the query. */
	public void getGlassList(String start, String count, String people,
			String category, String brand, String price_order, String sales_order, String recommend, String gender, String age);

	public void tryOrder(String glasses, String user_name, String province,
			String city, String district, String address, String consignee,
			String phone, String reserve_time, String reserve_day);

	public void getGlassDetail(String goods_id);

	public void getGlassDetailComments(String goods_id, String count, String start);

	public void putLike(String goods_id, String like);

	public void getLens();

	public void insertComment(String goods_id, String user_name,
			String shop_id, String content, String img_url, String spec_score,
			String service_score, String good_score, String medium_score,
			String poor_score, String user_id);
}
