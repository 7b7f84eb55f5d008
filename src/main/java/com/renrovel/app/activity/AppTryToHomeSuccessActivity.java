/*
 * Shows a placed home try-on order. The order number ("try_sn"), the chosen visit time
 * ("selectDay") and a shop (OrderShopInfo) arrive as intent extras, and the current time is
 * stamped as the order time. Each glass in the shared StaticInfo.addedGlasses list is first marked
 * selected. Each is then drawn as a row with name, price, image and a checkbox that writes its
 * state back into that glass. The footer button passes the order number, shop, visit time and
 * stamped time on to AppCompleteActivity.
 */
package com.renrovel.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovel.activity.R;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.GlassInfo;
import com.renrovel.app.dto.OrderShopInfo;
import com.renrovel.app.utils.AppUtils;
import com.renrovel.app.view.ItemOrderGlassView;

import java.util.Date;

import net.tsz.afinal.FinalBitmap;

public class AppTryToHomeSuccessActivity extends AppBaseActivity {
    private LinearLayout selectedBoardLin;
    private FinalBitmap fb;
    private TextView orderNumText, orderDateText, orderTipDateText;
    private String orderNum;
    private Button submit;
    private OrderShopInfo orderShopInfo;
    private String selectDay, currentTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_order_status_success);
        fb = FinalBitmap.create(this);
        orderNum = getIntent().getStringExtra("try_sn");
        selectDay = getIntent().getStringExtra("selectDay");
        orderShopInfo = (OrderShopInfo) getIntent().getSerializableExtra("shop_info");

        setActionBar(getResources().getDrawable(R.drawable.back_selector), "订单状态", "取消订单");
        initViewID();
        orderNumText.setText("订单编号：" + orderNum);
        orderTipDateText.setText("上门时间：" + selectDay);

        // Taken once here in yyyy/MM/dd HH:mm form and kept in the field, so the time shown and
        // the time the footer button forwards are the same value.
        currentTime = AppUtils.getStringByDate(new Date(), "yyyy/MM/dd HH:mm");
        orderDateText.setText(currentTime);
        // Marking every glass selected before the rows are built means each glass starts included
        // until its checkbox changes.
        initSelectedGlasses();
        initSelecGlassItemView();
    }

    private void initViewID() {
        selectedBoardLin = (LinearLayout) findViewById(R.id.order_status_success_glass_board_lin);
        orderNumText = (TextView) findViewById(R.id.order_status_success_ordernum);
        orderDateText = (TextView) findViewById(R.id.order_status_success_ordertime);
        orderTipDateText = (TextView) findViewById(R.id.order_status_success_tip_date);
        submit = (Button) findViewById(R.id.footer_button);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forwards the same four values to AppCompleteActivity.
                Intent intent = new Intent();
                intent.setClass(AppTryToHomeSuccessActivity.this, AppCompleteActivity.class);
                intent.putExtra("try_sn", orderNum);
                intent.putExtra("shop_info", orderShopInfo);
                intent.putExtra("selectDay", selectDay);
                intent.putExtra("currentTime", currentTime);
                startActivity(intent);
            }
        });
    }

    private void initSelecGlassItemView() {
        // Clears earlier rows so that running this again does not duplicate them.
        if (selectedBoardLin.getChildCount() > 0) {
            selectedBoardLin.removeAllViews();
        }

        for (int i = 0; i < StaticInfo.addedGlasses.size(); i++) {
            ItemOrderGlassView item = new ItemOrderGlassView(this);
            // Declared final so the checkbox listener below captures this row's own glass.
            final GlassInfo info = StaticInfo.addedGlasses.get(i);
            item.getGlassName().setTextColor(getResources().getColor(R.color.orange_light));
            item.getGlassPrice().setTextColor(Color.parseColor("#333333"));
            item.getGlassName().setText(info.getBn());
            item.getGlassPrice().setText("￥" + info.getPrice());
            // The image URL is the shared StaticInfo.httpImg prefix followed by the glass's own
            // image path.
            fb.display(item.getGlassImg(), StaticInfo.httpImg + info.getImg());

            item.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes straight into the shared GlassInfo, so the change is seen by any
                    // other code reading StaticInfo.addedGlasses.
                    info.setSelected(isChecked);
                }
            });
            selectedBoardLin.addView(item);
        }
    }

    private void initSelectedGlasses() {
        for (GlassInfo info : StaticInfo.addedGlasses) {
            info.setSelected(true);
        }
    }

}
