/*
 * Shows the cancelled-order status screen. It looks up the order views by the success screen's
 * view ids and gives the footer button a reselect background. No text is filled in and no listener
 * is attached here.
 */
package com.renrovel.app.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovel.activity.R;

public class AppTryToHomeCancelActivity extends AppBaseActivity {
    private LinearLayout selectedBoardLin;
    private TextView orderNumText, orderDateText, orderTipDateText;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_order_status_cancel);

        setActionBar(getResources().getDrawable(R.drawable.back_selector), "订单状态", "");
        initViewID();
    }

    private void initViewID() {
        selectedBoardLin = (LinearLayout) findViewById(R.id.order_status_success_glass_board_lin);
        orderNumText = (TextView) findViewById(R.id.order_status_success_ordernum);
        orderDateText = (TextView) findViewById(R.id.order_status_success_ordertime);
        orderTipDateText = (TextView) findViewById(R.id.order_status_success_tip_date);
        submit = (Button) findViewById(R.id.footer_button);
        // Only the background changes, so the button keeps whatever text and behavior the layout
        // gives it.
        submit.setBackgroundResource(R.drawable.order_reselecte_btn);
    }

}
