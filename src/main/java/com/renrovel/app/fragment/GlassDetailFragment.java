/*
 * Shows one glasses product: onCreateView inflates the layout, wires the views through initView
 * and asks the HTTP service for the detail of the glass held by the host AppGlassDetailActivity,
 * while initData fills the gallery, name, sales and price views from a GlassDetail. Tapping the
 * like row calls putLike, and onSuccess or onFailure then update the like count or show a message.
 * Tapping the add row opens a dialog whose text and buttons depend on the shared
 * StaticInfo.addedGlasses list, which this dialog caps at six. mActivity is set in onAttach, which
 * the fragment lifecycle runs before onCreateView, so every later step relies on it.
 */
package com.renrovel.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovel.activity.MyDialog;
import com.renrovel.activity.R;
import com.renrovel.app.activity.AppGlassDetailActivity;
import com.renrovel.app.activity.AppPreBookGlassActivity;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.GlassDetail;
import com.renrovel.app.dto.LikeResult;
import com.renrovel.app.service.IHttpRquestService;
import com.renrovel.app.service.impl.HttpRequestServiceImpl;
import com.renrovel.app.utils.AppUtils;
import com.renrovel.app.view.AdGallery;

import java.util.ArrayList;
import java.util.List;

public class GlassDetailFragment extends BaseFragment implements View.OnClickListener {
    private final int CHANGE_AD_TIME = 3000;
    private IHttpRquestService httpRquestService;
    private AppGlassDetailActivity mActivity;
    private AdGallery mAdGallery;
    /**
     * Single default drawable handed to the gallery together with the remote image URLs.
     */
    private int[] mAds = {R.drawable.defult_bg};
    private LinearLayout mOvalLayout;
    private TextView glassNameText,
            salesCountMonthText,
            vipPriceText,
            nomalPriceText,
            praiseCountText;

    private LinearLayout callServiceLin,
            praiseLin,
            addTryBoxLin;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View detailView = inflater.inflate(R.layout.app_activiy_glass_detail_base, null);
        initView(detailView);
        // The service is built with the host activity, so onAttach must already have run; the
        // detail request is skipped when the activity holds no glass info, and the views then stay
        // empty until initData runs.
        httpRquestService = new HttpRequestServiceImpl(mActivity);
        if (mActivity.getGlassInfo() != null) {
            httpRquestService.getGlassDetail(mActivity.getGlassInfo().getId());
        }
        return detailView;
    }

    /**
     * Fills all detail views from one GlassDetail; the image list must be non-null because
     * getImgUrls iterates it, and the sales count is shown after a fixed label prefix.
     */
    public void initData(GlassDetail glassDetail) {
        mAdGallery.start(mActivity, getImgUrls(glassDetail.getImg()), mAds,
                CHANGE_AD_TIME, mOvalLayout, R.drawable.dot_focused,
                R.drawable.dot_normal_gray);
        glassNameText.setText(glassDetail.getName());
        salesCountMonthText.setText("月销量：" +glassDetail.getSales());
        vipPriceText.setText(glassDetail.getPrice());
        nomalPriceText.setText(glassDetail.getMarket_price());
        praiseCountText.setText(glassDetail.getLike_count());
    }

    /**
     * Prefixes each relative image path with StaticInfo.httpImg and keeps the order: a path p
     * becomes httpImg + p, an empty list gives an empty list, and a null list throws
     * NullPointerException.
     */
    private List<String> getImgUrls(List<String> list) {
        List<String> addUrls = new ArrayList<String>();
        for (String s : list) {
            addUrls.add(StaticInfo.httpImg + s);
        }
        return addUrls;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to AppGlassDetailActivity; attaching it to any other
        // activity throws ClassCastException.
        mActivity = (AppGlassDetailActivity) activity;
    }

    private void initView(View v) {
        mAdGallery = (AdGallery) v.findViewById(R.id.adgallery);
        mOvalLayout = (LinearLayout) v.findViewById(R.id.ovalLayout);
        glassNameText = (TextView) v.findViewById(R.id.glass_detail_base_name);
        salesCountMonthText = (TextView) v
                .findViewById(R.id.glass_detail_base_salecount);
        vipPriceText = (TextView) v.findViewById(R.id.glass_detail_base_price);
        nomalPriceText = (TextView) v
                .findViewById(R.id.glass_detail_base_src_price);
        callServiceLin = (LinearLayout) v
                .findViewById(R.id.glass_detail_base_service_lin);
        praiseLin = (LinearLayout) v
                .findViewById(R.id.glass_detail_base_collection_lin);
        praiseCountText = (TextView) v
                .findViewById(R.id.glass_detail_base_collection_text);
        addTryBoxLin = (LinearLayout) v
                .findViewById(R.id.glass_detail_base_addcontainer_lin);

        // The fragment handles all three rows itself; onClick tells them apart by view id, and the
        // service row falls into the default case and does nothing.
        callServiceLin.setOnClickListener(this);
        praiseLin.setOnClickListener(this);
        addTryBoxLin.setOnClickListener(this);

        nomalPriceText.getPaint().setAntiAlias(true);// 抗锯齿
        // ORing in STRIKE_THRU_TEXT_FLAG keeps the existing paint flags, including the anti-alias
        // one set just above, so the market price is drawn crossed out.
        nomalPriceText.getPaint().setFlags(nomalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.glass_detail_base_collection_lin:
                // Needs non-null glass info, unlike onCreateView, which checks for it; the answer
                // comes back through onSuccess or onFailure under the name putLike.
                httpRquestService.putLike(mActivity.getGlassInfo().getId(), "1");
                break;
            case R.id.glass_detail_base_addcontainer_lin:
                // A new dialog is built on each tap; because it is made non-cancelable below, only
                // the close icon and the two bottom buttons dismiss it.
                final Dialog dialog = new MyDialog(mActivity);
                dialog.setContentView(R.layout.dialog_not);

                RelativeLayout rl_left = (RelativeLayout) dialog.findViewById(R.id.rl_left);
                RelativeLayout rl_right = (RelativeLayout) dialog.findViewById(R.id.rl_right);
                ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Branch order matters: a glass already in the box is reported first, even when
                // the box is full, and contains decides this through equals of the glass info
                // type. With six glasses including this one the first branch shows; with six
                // others the second one shows.
                if (StaticInfo.addedGlasses.size() > 0 && StaticInfo.addedGlasses.contains(mActivity.getGlassInfo())) {
                    ((TextView) dialog.findViewById(R.id.tv_tishi)).setText("此眼镜已经加入预约箱");
                    ((TextView) dialog.findViewById(R.id.tv_left)).setText("查看试戴盒");
                    ((TextView) dialog.findViewById(R.id.tv_right)).setText("继续添加");
                    rl_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(mActivity, AppPreBookGlassActivity.class);
                            startActivity(intent);
                        }
                    });

                    rl_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else if (StaticInfo.addedGlasses.size() == 6) {
                    ((TextView) dialog.findViewById(R.id.tv_tishi)).setText("预约箱已经添加六副了，不能再添加了");
                    ((TextView) dialog.findViewById(R.id.tv_left)).setText("查看试戴盒");
                    ((TextView) dialog.findViewById(R.id.tv_right)).setText("取消");
                    rl_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(mActivity, AppPreBookGlassActivity.class);
                            startActivity(intent);
                        }
                    });

                    rl_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    ((TextView) dialog.findViewById(R.id.tv_tishi)).setText("六副眼镜免费上门试戴");
                    ((TextView) dialog.findViewById(R.id.tv_left)).setText("查看试戴盒");
                    ((TextView) dialog.findViewById(R.id.tv_right)).setText("加入试戴箱");

                    rl_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(mActivity, AppPreBookGlassActivity.class);
                            startActivity(intent);
                        }
                    });

                    rl_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Adding happens only here, after the two checks above, so through
                            // this dialog the list grows one glass at a time and stops at six:
                            // five entries plus this one make six, and the next new glass hits the
                            // full branch.
                            StaticInfo.addedGlasses.add(mActivity.getGlassInfo());
                        }
                    });
                }

                dialog.setCancelable(false);
                dialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * fucName must be non-null. A null result is ignored silently, and so is any name other than
     * putLike, so the count label is replaced by the server's like count only after a successful
     * like.
     */
    public void onSuccess(Object data, String fucName) {
        if (data != null) {
            if (fucName.equals("putLike")) {
                AppUtils.showMessage(mActivity, "点赞成功");
                LikeResult result = (LikeResult) data;
                praiseCountText.setText(result.getLike_count());
            }
        }
    }

    /**
     * Only a failed like is reported to the user; other failures are dropped.
     */
    public void onFailure(String errText, String fucName) {
        if (fucName.equals("putLike")) {
            AppUtils.showMessage(mActivity, "点赞失败");
        }
    }

    public void onRequestStart() {
    }
}
