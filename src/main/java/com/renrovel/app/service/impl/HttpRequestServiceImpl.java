/*
 * Wraps each server call the app makes in one method. Each method fills an AjaxParams with its
 * arguments, sends a FinalHttp GET to a PHP script under StaticInfo.httpRoot, and reports through
 * the IAppCallBack taken from the Context given to the constructor. Each method's own anonymous
 * AjaxCallBack forwards the start signal and maps a transport failure to the connect_failure
 * string. On a reply, it parses the JSON with Gson into a result class: a success field equal to
 * "1" goes to onSuccess, and anything else goes to onFailure. Both callbacks carry the method's
 * name as a tag, so one receiver can tell the eleven requests apart.
 */
package com.renrovel.app.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renrovel.activity.R;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.AppointTime;
import com.renrovel.app.dto.FilterInfo;
import com.renrovel.app.dto.GlassDetail;
import com.renrovel.app.dto.GlassInfoList;
import com.renrovel.app.dto.GlassShopList;
import com.renrovel.app.dto.LensResult;
import com.renrovel.app.dto.LikeResult;
import com.renrovel.app.dto.ShopCommentList;
import com.renrovel.app.dto.TryOrderResult;
import com.renrovel.app.dto.WriteCommentResult;
import com.renrovel.app.service.IAppCallBack;
import com.renrovel.app.service.IHttpRquestService;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Keeps no per-request state: each call makes a fresh FinalHttp, AjaxParams and AjaxCallBack, and
 * the only things requests share are the two fields below, set once in the constructor.
 */
public class HttpRequestServiceImpl implements IHttpRquestService {

	/**
	 * Receiver of every outcome; it is the same object as mContext, viewed through the
	 * IAppCallBack interface.
	 */
	private IAppCallBack callBack;
	/**
	 * Used only to look up the localized failure texts connect_failure, connect_failure1 and
	 * data_error.
	 */
	private Context mContext;
	
	
	/**
	 * The Context passed in must also implement IAppCallBack; otherwise the cast below throws
	 * ClassCastException here, at construction, rather than at the first reply.
	 */
	public HttpRequestServiceImpl(Context context){
		callBack = (IAppCallBack)context;
		mContext = context;
	}
	
	
	
	/**
	 * Requests get_shop_list.php for one district and delivers a GlassShopList tagged
	 * "getNearByGlassList".
	 */
	@Override
	public void getNearByGlassList(String district) {
		FinalHttp fh = new FinalHttp();
		
		AjaxParams params = new AjaxParams();
		params.put("district",district);
		// This local is also named callBack and shadows the field, so the inner methods must reach
		// the receiver as HttpRequestServiceImpl.this.callBack.
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A transport failure discards t, errorNo and strMsg and reports only the generic
				// connect_failure text with the tag.
				HttpRequestServiceImpl.this.callBack.onFailure( 
						mContext.getResources().getString(R.string.connect_failure), "getNearByGlassList");
			}
			@Override
			public void onStart() {
				// onRequestStart takes no tag, so the receiver cannot tell from this signal alone
				// which request began.
				HttpRequestServiceImpl.this.callBack.onRequestStart();
			}

			@Override
			public void onSuccess(String json) {
				// Prints the raw reply to standard output before any check, so empty and malformed
				// replies are printed too.
				System.out.println(json);
				// Failure messages tell the cases apart. An empty or null body gives
				// connect_failure1, and unparseable JSON or a body that parses to nothing gives
				// data_error. A reply whose success field is not "1" gives the server's own
				// message here; other methods differ.
				if (!(TextUtils.isEmpty(json))) {
					
					try {
						Gson gson = new Gson();
						// Gson maps JSON fields onto GlassShopList by name; fields the class lacks
						// are ignored and absent ones keep their defaults.
						GlassShopList glassShopList = gson.fromJson(json, GlassShopList.class);
						// The null check must come first because fromJson can return null. Only
						// the exact string "1" counts as success; a reply with success "0" or
						// "true" goes to the else branch.
						if(glassShopList!=null && glassShopList.getSuccess().equals("1")){
							// The parsed object is handed over as is; with one receiver shared by
							// all requests, the tag is what identifies which result type arrived.
							HttpRequestServiceImpl.this.callBack.onSuccess(glassShopList,"getNearByGlassList");
						} else{
							
							HttpRequestServiceImpl.this.callBack.onFailure(glassShopList == null ? mContext.getResources().getString(R.string.data_error)
										: glassShopList.getMessage(), "getNearByGlassList");
						}
					} catch (JsonSyntaxException e) {
						HttpRequestServiceImpl.this.callBack.onFailure(
								mContext.getResources().getString(R.string.data_error), "getNearByGlassList");
					}
					
				}else
					HttpRequestServiceImpl.this.callBack.onFailure(mContext.getResources().getString(R.string.connect_failure1), "getNearByGlassList");

			}
		};
		// Logs the URL with the params' string form appended; the request on the next line passes
		// params separately, so the log text does not affect what is sent.
		Log.d("cccc", StaticInfo.httpRoot + "get_shop_list.php?" + params);
		// The method returns nothing; results reach the caller only later, through the callbacks
		// defined above.
		fh.get(StaticInfo.httpRoot + "get_shop_list.php", params, callBack);
	}



	/**
	 * Fetches shop comments from shop_comment.php, sending shop_id, count and start exactly as
	 * given, so the caller decides the paging values.
	 */
	@Override
	public void getGlassShopCommentList(String shop_id, String count, String start) {
		FinalHttp fh = new FinalHttp();
		
		AjaxParams params = new AjaxParams();
		params.put("shop_id",shop_id);
		params.put("count", count);
		params.put("start", start);
		
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				HttpRequestServiceImpl.this.callBack.onFailure(
						
						mContext.getResources().getString(R.string.connect_failure), "getGlassShopCommentList");
			}
			@Override
			public void onStart() {
				HttpRequestServiceImpl.this.callBack.onRequestStart();
				

			}

			@Override
			public void onSuccess(String json) {
				System.out.println(json);
				if (!(TextUtils.isEmpty(json))) {
					try {
						Gson gson = new Gson();
						// Parses into ShopCommentList, the same class getGlassDetailComments uses,
						// so only the tag distinguishes these two results at the receiver.
						ShopCommentList commentList = gson.fromJson(json, ShopCommentList.class);
						if(commentList!=null && commentList.getSuccess().equals("1")){
							HttpRequestServiceImpl.this.callBack.onSuccess(commentList,"getGlassShopCommentList");
						} else{
							// Here a non-"1" reply, or one that parses to null, reaches onFailure
							// with a null message, so the receiver has to supply its own text.
							HttpRequestServiceImpl.this.callBack.onFailure(null, "getGlassShopCommentList");
						}
					} catch (JsonSyntaxException e) {
						// Only JsonSyntaxException is caught; Gson raises it both for malformed
						// JSON and for type mismatches such as an array where the class expects an
						// object.
						HttpRequestServiceImpl.this.callBack.onFailure(
								mContext.getResources().getString(R.string.data_error), "getGlassShopCommentList");
					}
				}else
					HttpRequestServiceImpl.this.callBack.onFailure(mContext.getResources().getString(R.string.connect_failure1), "getGlassShopCommentList");

			}
		};
		Log.d("cccc",StaticInfo.httpRoot + "shop_comment.php?" + params);
		fh.get(StaticInfo.httpRoot + "shop_comment.php", params, callBack);
	}



	/**
	 * Sends try_time.php an empty AjaxParams and delivers an AppointTime tagged
	 * "getAppointTimeList".
	 */
	@Override
	public void getAppointTimeList() {
		FinalHttp fh = new FinalHttp();
		
		AjaxParams params = new AjaxParams();
		
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				HttpRequestServiceImpl.this.callBack.onFailure( 
						mContext.getResources().getString(R.string.connect_failure), "getAppointTimeList");
			}
			@Override
			public void onStart() {
				HttpRequestServiceImpl.this.callBack.onRequestStart();
			}

			@Override
			public void onSuccess(String json) {
				System.out.println(json);
				if (!(TextUtils.isEmpty(json))) {
					
					try {
						Gson gson = new Gson();
						AppointTime appointTime = gson.fromJson(json, AppointTime.class);
						if(appointTime!=null && appointTime.getSuccess().equals("1")){
							HttpRequestServiceImpl.this.callBack.onSuccess(appointTime,"getAppointTimeList");
						} else{
							
							// As in getNearByGlassList, a non-"1" reply passes the server's
							// message through, and a null parse falls back to data_error.
							HttpRequestServiceImpl.this.callBack.onFailure(appointTime == null ? mContext.getResources().getString(R.string.data_error)
										: appointTime.getMessage(), "getAppointTimeList");
						}
					} catch (JsonSyntaxException e) {
						HttpRequestServiceImpl.this.callBack.onFailure(
								mContext.getResources().getString(R.string.data_error), "getAppointTimeList");
					}
					
				}else
					HttpRequestServiceImpl.this.callBack.onFailure(mContext.getResources().getString(R.string.connect_failure1), "getAppointTimeList");

			}
		};
		Log.d("cccc",StaticInfo.httpRoot + "try_time.php"+params);
		fh.get(StaticInfo.httpRoot + "try_time.php", params, callBack);
		
	}



	/**
	 * Requests filter.php with no parameters and delivers a FilterInfo; a non-"1" reply carries
	 * the server's message.
	 */
	@Override
	public void getFilter() {
		FinalHttp fh = new FinalHttp();
		
		AjaxParams params = new AjaxParams();
		
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				HttpRequestServiceImpl.this.callBack.onFailure( 
						mContext.getResources().getString(R.string.connect_failure), "getFilter");
			}
			@Override
			public void onStart() {
				HttpRequestServiceImpl.this.callBack.onRequestStart();
			}

			@Override
			public void onSuccess(String json) {
				System.out.println(json);
				if (!(TextUtils.isEmpty(json))) {
					try {
						Gson gson = new Gson();
						FilterInfo filterInfo = gson.fromJson(json, FilterInfo.class);
						if(filterInfo!=null && filterInfo.getSuccess().equals("1")){
							HttpRequestServiceImpl.this.callBack.onSuccess(filterInfo,"getFilter");
						} else{
							
							HttpRequestServiceImpl.this.callBack.onFailure(filterInfo == null ? mContext.getResources().getString(R.string.data_error)
										: filterInfo.getMessage(), "getFilter");
						}
					} catch (JsonSyntaxException e) {
						HttpRequestServiceImpl.this.callBack.onFailure(
								mContext.getResources().getString(R.string.data_error), "getFilter");
					}
				}else
					HttpRequestServiceImpl.this.callBack.onFailure(mContext.getResources().getString(R.string.connect_failure1), "getFilter");

			}
		};
		Log.d("cccc",StaticInfo.httpRoot + "filter.php?" + params);
		fh.get(StaticInfo.httpRoot + "filter.php", params, callBack);
	}



	/**
	 * Builds a query from up to ten optional arguments, and each null argument is left out of the
	 * request instead of being sent.
	 */
	@Override
	public void getGlassList(String start, String count, String people,
			String category, String brand, String price_order, String sales_order, String recommend, String gender, String age) {
		FinalHttp fh = new FinalHttp();
		
		AjaxParams params = new AjaxParams();
		// Example: start "0", count "10" and every other argument null send only start and count
		// to get_glasses.php.
		if(start != null)
		params.put("start",start);
		
		if(count != null)
		params.put("count", count);
		
		if(people != null)
		params.put("people", people);
		
		if(category != null)
		params.put("category", category);
		
		if(brand != null)
		params.put("brand", brand);
		
		if(price_order != null)
		params.put("price_order", price_order);
		
		if(sales_order != null)
		params.put("sales_order", sales_order);
		
		if(recommend != null)
		params.put("recommend", recommend);
		
		if(gender != null)
			params.put("gender", gender);
		
		if(age != null)
			params.put("age", age);
		
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				HttpRequestServiceImpl.this.callBack.onFailure(
						
						mContext.getResources().getString(R.string.connect_failure), "getGlassList");
			}
			@Override
			public void onStart() {
				HttpRequestServiceImpl.this.callBack.onRequestStart();
				

			}

			@Override
			public void onSuccess(String json) {
				System.out.println(json);
				if (!(TextUtils.isEmpty(json))) {
					try {
						Gson gson = new Gson();
						GlassInfoList glassInfoList = gson.fromJson(json, GlassInfoList.class);
						if(glassInfoList!=null && glassInfoList.getSuccess().equals("1")){
							HttpRequestServiceImpl.this.callBack.onSuccess(glassInfoList,"getGlassList");
						} else{
							// A rejected listing gives onFailure a null message, unlike getFilter
							// and getAppointTimeList.
							HttpRequestServiceImpl.this.callBack.onFailure(null, "getGlassList");
						}
					} catch (JsonSyntaxException e) {
						HttpRequestServiceImpl.this.callBack.onFailure(
								mContext.getResources().getString(R.string.data_error), "getGlassList");
					}
				}else
					HttpRequestServiceImpl.this.callBack.onFailure(mContext.getResources().getString(R.string.connect_failure1), "getGlassList");

			}
		};
		Log.d("cccc",StaticInfo.httpRoot + "get_glasses.php?" + params);
		fh.get(StaticInfo.httpRoot + "get_glasses.php", params, callBack);
	}



	/**
	 * Sends all ten order fields to try_order.php as a GET query. None is checked for null here,
	 * unlike getGlassList.
	 */
	@Override
	public void tryOrder(String glasses,String user_name, String province,
			String city, String district, String address, String consignee,
			String phone, String reserve_time, String reserve_day) {
		FinalHttp fh = new FinalHttp();
		
		AjaxParams params = new AjaxParams();
		params.put("glasses", glasses);
		params.put("user_name",user_name);
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		params.put("address", address);
		params.put("consignee", consignee);
		params.put("phone", phone);
		params.put("reserve_time", reserve_time);
		params.put("reserve_day", reserve_day);
		
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				HttpRequestServiceImpl.this.callBack.onFailure( 
						mContext.getResources().getString(R.string.connect_failure), "tryOrder");
			}
			@Override
			public void onStart() {
				HttpRequestServiceImpl.this.callBack.onRequestStart();
			}

			@Override
			public void onSuccess(String json) {
				System.out.println(json);
				if (!(TextUtils.isEmpty(json))) {
					try {
						Gson gson = new Gson();
						TryOrderResult tryOrderResult = gson.fromJson(json, TryOrderResult.class);
						// A TryOrderResult with success "1" is delivered whole, so the receiver
						// reads any order details from it.
						if(tryOrderResult!=null && tryOrderResult.getSuccess().equals("1")){
							HttpRequestServiceImpl.this.callBack.onSuccess(tryOrderResult,"tryOrder");
						} else{
							
							// A rejected order hands the server's message to onFailure.
							HttpRequestServiceImpl.this.callBack.onFailure(tryOrderResult == null ? mContext.getResources().getString(R.string.data_error)
										: tryOrderResult.getMessage(), "tryOrder");
						}
					} catch (JsonSyntaxException e) {
						HttpRequestServiceImpl.this.callBack.onFailure(
								mContext.getResources().getString(R.string.data_error), "tryOrder");
					}
					
				}else
					HttpRequestServiceImpl.this.callBack.onFailure(mContext.getResources().getString(R.string.connect_failure1), "tryOrder");

			}
		};
		Log.d("cccc",StaticInfo.httpRoot + "try_order.php"+ params);
		fh.get(StaticInfo.httpRoot + "try_order.php", params, callBack);
	}



	/**
	 * Fetches goods_detail.php for one goods_id and delivers a GlassDetail; a non-success reply
	 * gives a null message.
	 */
	@Override
	public void getGlassDetail(String goods_id) {
		FinalHttp fh = new FinalHttp();
		
		AjaxParams params = new AjaxParams();
		params.put("goods_id",goods_id);
		
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				HttpRequestServiceImpl.this.callBack.onFailure( 
						mContext.getResources().getString(R.string.connect_failure), "getGlassDetail");
			}
			@Override
			public void onStart() {
				HttpRequestServiceImpl.this.callBack.onRequestStart();
			}

			@Override
			public void onSuccess(String json) {
				System.out.println(json);
				if (!(TextUtils.isEmpty(json))) {
					try {
						Gson gson = new Gson();
						GlassDetail glassDetail = gson.fromJson(json, GlassDetail.class);
						if(glassDetail!=null && glassDetail.getSuccess().equals("1")){
							HttpRequestServiceImpl.this.callBack.onSuccess(glassDetail,"getGlassDetail");
						} else{
							
							// The null message follows the same rule as the comment and listing
							// requests, so the receiver supplies its own failure text.
							HttpRequestServiceImpl.this.callBack.onFailure(null, "getGlassDetail");
						}
					} catch (JsonSyntaxException e) {
						HttpRequestServiceImpl.this.callBack.onFailure(
								mContext.getResources().getString(R.string.data_error), "getGlassDetail");
					}
					
				}else
					HttpRequestServiceImpl.this.callBack.onFailure(mContext.getResources().getString(R.string.connect_failure1), "getGlassDetail");

			}
		};
		Log.d("cccc",StaticInfo.httpRoot + "goods_detail.php"+params);
		fh.get(StaticInfo.httpRoot + "goods_detail.php", params, callBack);
	}



	/**
	 * Takes the same count and start paging values as getGlassShopCommentList but keys them by
	 * goods_id and sends them to goods_comment.php.
	 */
	@Override
	public void getGlassDetailComments(String goods_id, String count,
			String start) {
		FinalHttp fh = new FinalHttp();
		
		AjaxParams params = new AjaxParams();
		params.put("goods_id",goods_id);
		params.put("count", count);
		params.put("start", start);
		
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				HttpRequestServiceImpl.this.callBack.onFailure( 
						mContext.getResources().getString(R.string.connect_failure), "getGlassDetailComments");
			}
			@Override
			public void onStart() {
				HttpRequestServiceImpl.this.callBack.onRequestStart();
			}

			@Override
			public void onSuccess(String json) {
				System.out.println(json);
				if (!(TextUtils.isEmpty(json))) {
					try {
						Gson gson = new Gson();
						// The result class is ShopCommentList here too; only the tag
						// "getGlassDetailComments" separates it from shop comments.
						ShopCommentList shopCommentList = gson.fromJson(json, ShopCommentList.class);
						if(shopCommentList!=null && shopCommentList.getSuccess().equals("1")){
							HttpRequestServiceImpl.this.callBack.onSuccess(shopCommentList,"getGlassDetailComments");
						} else{
							
							HttpRequestServiceImpl.this.callBack.onFailure(null, "getGlassDetailComments");
						}
					} catch (JsonSyntaxException e) {
						HttpRequestServiceImpl.this.callBack.onFailure(
								mContext.getResources().getString(R.string.data_error), "getGlassDetailComments");
					}
					
				}else
					HttpRequestServiceImpl.this.callBack.onFailure(mContext.getResources().getString(R.string.connect_failure1), "getGlassDetailComments");

			}
		};
		Log.d("cccc",StaticInfo.httpRoot + "goods_comment.php?"+params);
		fh.get(StaticInfo.httpRoot + "goods_comment.php", params, callBack);
	}



	/**
	 * Sends goods_id and the like value unchanged to like.php; a LikeResult reaches the receiver
	 * only when its success is "1".
	 */
	@Override
	public void putLike(String goods_id, String like) {
		FinalHttp fh = new FinalHttp();
		
		AjaxParams params = new AjaxParams();
		params.put("goods_id",goods_id);
		params.put("like", like);
		
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				HttpRequestServiceImpl.this.callBack.onFailure( 
						mContext.getResources().getString(R.string.connect_failure), "putLike");
			}
			@Override
			public void onStart() {
				HttpRequestServiceImpl.this.callBack.onRequestStart();
			}

			@Override
			public void onSuccess(String json) {
				System.out.println(json);
				if (!(TextUtils.isEmpty(json))) {
					try {
						Gson gson = new Gson();
						LikeResult likeResult = gson.fromJson(json, LikeResult.class);
						if(likeResult!=null && likeResult.getSuccess().equals("1")){
							HttpRequestServiceImpl.this.callBack.onSuccess(likeResult,"putLike");
						} else{
							
							// A refused like arrives as onFailure with a null message and the tag
							// "putLike".
							HttpRequestServiceImpl.this.callBack.onFailure(null, "putLike");
						}
					} catch (JsonSyntaxException e) {
						HttpRequestServiceImpl.this.callBack.onFailure(
								mContext.getResources().getString(R.string.data_error), "putLike");
					}
					
				}else
					HttpRequestServiceImpl.this.callBack.onFailure(mContext.getResources().getString(R.string.connect_failure1), "putLike");

			}
		};
		Log.d("cccc",StaticInfo.httpRoot + "like.php?"+params);
		fh.get(StaticInfo.httpRoot + "like.php", params, callBack);
	}



	/**
	 * Requests lens.php with an empty AjaxParams and delivers a LensResult tagged "getLens".
	 */
	@Override
	public void getLens() {
		FinalHttp fh = new FinalHttp();
		
		AjaxParams params = new AjaxParams();
		
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				HttpRequestServiceImpl.this.callBack.onFailure( 
						mContext.getResources().getString(R.string.connect_failure), "getLens");
			}
			@Override
			public void onStart() {
				HttpRequestServiceImpl.this.callBack.onRequestStart();
			}

			@Override
			public void onSuccess(String json) {
				System.out.println(json);
				if (!(TextUtils.isEmpty(json))) {
					try {
						Gson gson = new Gson();
						LensResult lensResult = gson.fromJson(json, LensResult.class);
						if(lensResult!=null && lensResult.getSuccess().equals("1")){
							HttpRequestServiceImpl.this.callBack.onSuccess(lensResult,"getLens");
						} else{
							
							HttpRequestServiceImpl.this.callBack.onFailure(null, "getLens");
						}
					} catch (JsonSyntaxException e) {
						HttpRequestServiceImpl.this.callBack.onFailure(
								mContext.getResources().getString(R.string.data_error), "getLens");
					}
					
				}else
					HttpRequestServiceImpl.this.callBack.onFailure(mContext.getResources().getString(R.string.connect_failure1), "getLens");

			}
		};
		Log.d("cccc",StaticInfo.httpRoot + "lens.php?"+params);
		fh.get(StaticInfo.httpRoot + "lens.php", params, callBack);
	}



	/**
	 * Sends eleven comment fields, among them the scores, the img_url string and user_id, as a GET
	 * query to write_comment.php.
	 */
	@Override
	public void insertComment(String goods_id, String user_name,
			String shop_id, String content, String img_url, String spec_score,
			String service_score, String good_score, String medium_score,
			String poor_score, String user_id) {
		FinalHttp fh = new FinalHttp();
		
		AjaxParams params = new AjaxParams();
		params.put("goods_id",goods_id);
		params.put("user_name",user_name);
		params.put("shop_id", shop_id);
		params.put("content", content);
		params.put("img_url", img_url);
		// The scores go out as the caller's strings, so any number formatting has to happen before
		// this call.
		params.put("spec_score", spec_score);
		params.put("service_score", service_score);
		params.put("good_score", good_score);
		params.put("medium_score", medium_score);
		params.put("poor_score", poor_score);
		params.put("user_id", user_id);
		
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				HttpRequestServiceImpl.this.callBack.onFailure( 
						mContext.getResources().getString(R.string.connect_failure), "insertComment");
			}
			@Override
			public void onStart() {
				HttpRequestServiceImpl.this.callBack.onRequestStart();
			}

			@Override
			public void onSuccess(String json) {
				System.out.println(json);
				if (!(TextUtils.isEmpty(json))) {
					
					try {
						Gson gson = new Gson();
						WriteCommentResult writeCommentResult = gson.fromJson(json, WriteCommentResult.class);
						// On success the receiver gets the WriteCommentResult; otherwise it gets a
						// null message, or data_error when the JSON does not parse.
						if(writeCommentResult!=null && writeCommentResult.getSuccess().equals("1")){
							HttpRequestServiceImpl.this.callBack.onSuccess(writeCommentResult,"insertComment");
						} else{
							
							HttpRequestServiceImpl.this.callBack.onFailure(null, "insertComment");
						}
					} catch (JsonSyntaxException e) {
						HttpRequestServiceImpl.this.callBack.onFailure(
								mContext.getResources().getString(R.string.data_error), "insertComment");
					}
					
				}else
					HttpRequestServiceImpl.this.callBack.onFailure(mContext.getResources().getString(R.string.connect_failure1), "insertComment");

			}
		};
		Log.d("cccc",StaticInfo.httpRoot + "write_comment.php?"+params);
		// Like every method here, this sends a GET request even though it submits new data, so all
		// fields travel in the query string.
		fh.get(StaticInfo.httpRoot + "write_comment.php", params, callBack);
	}



	

}
