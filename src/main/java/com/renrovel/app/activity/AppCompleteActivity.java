/*
 * Shows the order summary after payment and lets the user rate the order and submit a written
 * comment through the HTTP service. onCreate reads the order number, times and shop info from the
 * intent extras, fills the summary texts, and wires radio buttons and rating bars whose state the
 * submit handler reads. The complaint row opens AppComplainActivity for a result, whose text is
 * shown back in this screen. The service reports back through the IAppCallBack methods, which act
 * only when the function name is "insertComment".
 */
package com.renrovel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renrovel.activity.R;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.GlassInfo;
import com.renrovel.app.dto.OrderShopInfo;
import com.renrovel.app.service.IAppCallBack;
import com.renrovel.app.service.IHttpRquestService;
import com.renrovel.app.service.impl.HttpRequestServiceImpl;
import com.renrovel.app.utils.AppUtils;

import java.util.Date;

public class AppCompleteActivity extends AppBaseActivity implements
		View.OnClickListener, IAppCallBack {
	private TextView orderTimeText;
	private TextView orderNumText;
	private TextView conpleteTimeText;
	private GridView mGridView;
	private EditText contentEdit;

	private IHttpRquestService httpRquestService;
	private RatingBar specBar;
	private RatingBar serviceBar;
	private LinearLayout complainLin;
	private Button submitbtn;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	private TextView complainText;
	private String orderNum;
	private String currentTime = "";
	private OrderShopInfo orderShopInfo;

	private String selectDay;
	private String commentStatus = "好评";

	/**
	 * Sent with every comment: the checked radio button (good, medium or poor) sets its own to 1.
	 */
	private int good_score = 1;
	private int medium_score = 0;
	private int poor_score = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_order_complete);
		orderNum = getIntent().getStringExtra("try_sn");
		selectDay = getIntent().getStringExtra("selectDay");
		currentTime = getIntent().getStringExtra("currentTime");
		orderShopInfo = (OrderShopInfo) getIntent().getSerializableExtra("shop_info");

		// This is this class's own private initActionBar; the base class's private method of the
		// same name has already run inside super.onCreate, so the bar's views exist here.
		initActionBar();
		initViewID();
		initData();

	}

	private void initActionBar() {
		// Null left image and no listener, so this screen's bar has no back control.
		setActionBar(null, "支付成功", "");
	}

	private void initData() {
		orderNumText.setText("订单编号：" + orderNum);
		orderTimeText.setText("下单时间：" + currentTime);
		// The completion time is the device clock when the screen opens, formatted as
		// year/month/day hour:minute.
		conpleteTimeText.setText("完成时间："
				+ AppUtils.getStringByDate(new Date(), "yyyy/MM/dd HH:mm"));
	}

	private void initViewID() {
		// The service receives this activity, which also implements IAppCallBack.
		httpRquestService = new HttpRequestServiceImpl(this);
		orderTimeText = (TextView) findViewById(R.id.order_complete_ordertime);
		orderNumText = (TextView) findViewById(R.id.order_complete_ordernum);
		conpleteTimeText = (TextView) findViewById(R.id.order_complete_tip_date);
		mGridView = (GridView) findViewById(R.id.order_complete_gridview);
		contentEdit = (EditText) findViewById(R.id.order_complete_comment_edit);
		specBar = (RatingBar) findViewById(R.id.order_complete_ratingbar1);
		serviceBar = (RatingBar) findViewById(R.id.order_complete_ratingbar2);
		complainLin = (LinearLayout) findViewById(R.id.order_complete_complain_lin);
		submitbtn = (Button) findViewById(R.id.footer_button);
		submitbtn.setBackgroundResource(R.drawable.order_complete_btn);
		radio1 = (RadioButton) findViewById(R.id.order_complete_radio1);
		radio2 = (RadioButton) findViewById(R.id.order_complete_radio2);
		radio3 = (RadioButton) findViewById(R.id.order_complete_radio3);
		complainText = (TextView) findViewById(R.id.order_complete_complain_text);
		submitbtn.setOnClickListener(this);
		complainLin.setOnClickListener(this);
		// Both bars start at 1, and the listeners below keep them from reaching 0.
		specBar.setRating(1f);
		serviceBar.setRating(1f);
		// The three listeners keep the options exclusive and leave exactly one score at 1;
		// checking radio2, for example, gives good 0, medium 1, poor 0.
		radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					radio2.setChecked(false);
					radio3.setChecked(false);
					good_score = 1;
					medium_score = 0;
					poor_score = 0;

				}
			}
		});
		radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					radio1.setChecked(false);
					radio3.setChecked(false);
					good_score = 0;
					medium_score = 1;
					poor_score = 0;

				}
			}
		});
		radio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					radio1.setChecked(false);
					radio2.setChecked(false);
					good_score = 0;
					medium_score = 0;
					poor_score = 1;

				}
			}
		});

		specBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// A rating of 0 is pushed back to 1; setRating runs this listener again with 1,
				// which stops there.
				if (rating == 0) {
					specBar.setRating(1);
				}

			}
		});
		serviceBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				if (rating == 0) {
					serviceBar.setRating(1);
				}

			}
		});

	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// Only a non-null result for insertComment shows the success message; other function names
		// are ignored.
		if (data != null && fucName.equals("insertComment")) {
			AppUtils.showMessage(this, "评价提交成功");
		}
	}

	@Override
	public void onFailure(String errText, String fucName) {
		if (fucName.equals("insertComment")) {
			AppUtils.showMessage(this, "评价提交失败");
		}
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_complete_complain_lin:
			Intent intent = new Intent();
			intent.setClass(this, AppComplainActivity.class);
			// Request code 3; onActivityResult checks only the result code, 4444.
			startActivityForResult(intent, 3);
			break;
		case R.id.footer_button:// 提交
			// An empty comment is rejected before any request, so ratings are never sent without
			// text.
			if (TextUtils.isEmpty(contentEdit.getText().toString())) {
				AppUtils.showMessage(this, "请填写评论内容");
				return;
			}
			// Ratings go as float text, so 3 stars becomes "3.0".
			String spec_score = specBar.getRating() + "";
			String service_score = serviceBar.getRating() + "";
			String appraise_info = contentEdit.getText().toString();
			// Each score trio value goes as "1" or "0", and the goods ids come from
			// getSelectedGoodsId.
			this.httpRquestService.insertComment(this.getSelectedGoodsId(),
					"demo_user", orderShopInfo.getShop_id(), appraise_info,
					null, spec_score, service_score, good_score + "",
					medium_score + "", poor_score + "", "3");
			break;
		default:
			break;
		}
	}

	/**
	 * Joins the ids of selected glasses with commas. For ids 5, 7, 9 with 7 unselected the result
	 * is "5,9", and with 9 unselected "5,7"; an empty list gives "".
	 */
	private String getSelectedGoodsId() {
		StringBuilder builder = new StringBuilder();
		// Reads the shared static list at submit time, so it reflects whatever selections were
		// made elsewhere before this point.
		for (int i = 0; i < StaticInfo.addedGlasses.size(); i++) {
			GlassInfo gi = StaticInfo.addedGlasses.get(i);
			if (i == StaticInfo.addedGlasses.size() - 1) {
				if (gi.isSelected()) {
					builder.append(gi.getId());
				}
			} else {
				if (gi.isSelected()) {
					builder.append(gi.getId());
					builder.append(",");
				}
			}
		}
		// An unselected last glass leaves the comma after the one before it, which goes.
		return builder.toString().replaceFirst(",$", "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 4444 is handled; a missing extra shows as empty text rather than
		// "null".
		if (resultCode == 4444) {
			String complain = data.getStringExtra("complain");
			complainText.setText(complain == null ? "" : complain);
		}
	}

}
