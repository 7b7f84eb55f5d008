/*
 * Shows the wish box. The glasses in the shared StaticInfo.addedGlasses list appear in a grid
 * through GoHomeTryGridAdapter, and their summed price appears in the footer. The footer buttons
 * open the shop list or the home try-on appointment screen. refreshGridView removes one entry from
 * the shared list and redraws the grid and the total.
 */
package com.renrovel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.renrovel.activity.R;
import com.renrovel.app.adapter.GoHomeTryGridAdapter;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.GlassInfo;

/**
 * 进入心愿箱界面
 *
 */
public class AppPreBookGlassActivity extends AppBaseActivity implements View.OnClickListener {
    private GridView mGridView;
    private GoHomeTryGridAdapter adapter;
    private TextView moneyText;
    private Button goShopBtn, goHomeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_gohometry);

        setActionBar();
        initViewID();

        adapter = new GoHomeTryGridAdapter(this);
        mGridView.setAdapter(adapter);
        // The total is computed at creation and again after each removal.
        moneyText.setText("合计：￥" + getTotalMoney());
    }

    /**
     * Parses each glass's price string and adds it up. An empty list gives 0.0, and prices "99"
     * and "100.5" give 199.5. A price that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    private double getTotalMoney() {
        double total = 0;
        for (int i = 0; i < StaticInfo.addedGlasses.size(); i++) {
            GlassInfo g = StaticInfo.addedGlasses.get(i);
            total += Double.parseDouble(g.getPrice());
        }
        return total;
    }

    /**
     * Sets the title and help icon, and makes the back icon close the screen. The help icon gets a
     * listener with an empty body, so tapping it does nothing.
     */
    private void setActionBar() {
        setActionBar(getResources().getDrawable(R.drawable.back_selector), "心愿箱", null,
                getResources().getDrawable(R.drawable.book_pre_help));

        getActionBarLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getActionBarRight().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Looks up the grid, the total text and both footer buttons, and routes both button clicks to
     * onClick.
     */
    private void initViewID() {
        mGridView = (GridView) findViewById(R.id.app_activity_gohometry_gride);
        moneyText = (TextView) findViewById(R.id.app_activity_gohometry_footer_Text);
        goShopBtn = (Button) findViewById(R.id.app_activity_gohometry_footer_btn);
        goHomeBtn = (Button) findViewById(R.id.app_activity_gohometry_footer_btn1);
        goHomeBtn.setOnClickListener(this);
        goShopBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Neither target screen receives extras, since both start from this blank intent. Any
        // other view id does nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.app_activity_gohometry_footer_btn://去店铺
                intent.setClass(this, AppGlassShopListActivity.class);
                startActivity(intent);
                break;
            case R.id.app_activity_gohometry_footer_btn1://上门试/拿返镜
                intent.setClass(this, AppAppointTimeActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * p must be a valid index into StaticInfo.addedGlasses. The shared list is changed for every
     * screen that reads it, and the total follows it.
     */
    public void refreshGridView(int p) {
        StaticInfo.addedGlasses.remove(p);
        Log.d("ccc", "addedGlasses--->" + StaticInfo.addedGlasses.size());
        adapter.notifyDataSetChanged();
        moneyText.setText("合计：￥" + getTotalMoney());
    }
}
