/*
 * Builds the home tab: onCreateView inflates the layout, stores the device id in shared static
 * fields, and wires buttons that open the about page, the liked list, the try-on screen and the
 * shop list. It also starts a remote version check that reveals an update label. onResume marks
 * this tab as current in StaticInfo, rebuilds the host action bar through setActionBar and resets
 * the two button images. The action bar's right button runs onCheckUpdate, which compares the
 * remote and local versions and offers a download. mActivity is set in onAttach and must be an
 * AppMainActivity.
 */
package com.renrovel.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrovel.activity.TryOnGlasses;
import com.fenvatra.db.Global;
import com.fenvatra.db.IOnUpdateLister;
import com.solvefen.DownloadUpdate;
import com.solvefen.UpdateItem;
import com.solvefen.UpdateItemBase;
import com.renrovel.activity.IntroActivity;
import com.renrovel.activity.LikeActivity;
import com.renrovel.activity.R;
import com.renrovel.app.activity.AppGlassShopListActivity;
import com.renrovel.app.activity.AppLocateChangeActivity;
import com.renrovel.app.activity.AppMainActivity;
import com.renrovel.app.constant.StaticInfo;

import java.io.InputStream;

public class HomeFragment extends BaseFragment {

    /**
     * Handler() binds to the looper of the thread that constructs the fragment; it is handed to
     * Global.getRemoteVersion in onCheckUpdate.
     */
    private Handler mHandler = new Handler();
    private AppMainActivity mActivity;
    private TextView centerAddrText;

    private static final String TAG = "TAG";
    public static final String host_url = "https://www.eyewear-shop.example/";

    /**
     * Static and filled in onCreateView, so every reader sees the value read by the most recently
     * created home view.
     */
    public static String device_id = null;
    public static boolean isRegister = true;

    private ImageView iv_ilike;
    private ImageButton ib_diy;
    private ImageButton ib_help;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View homeView = inflater.inflate(R.layout.activity_main, null);

        TelephonyManager TelephonyMgr = (TelephonyManager) getActivity().getSystemService(
                Context.TELEPHONY_SERVICE);
        // The same device id is written to this class and to MainActivity's static field;
        // getDeviceId needs the phone-state permission.
        com.renrovel.activity.MainActivity.device_id = device_id = TelephonyMgr.getDeviceId();

        ImageButton iv_about_us = (ImageButton) homeView.findViewById(R.id.iv_about_us);
        iv_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target as onClick_Join: the about page, opened in IntroActivity with a
                // title extra and a page URL built from host_url.
                String html = host_url + "mobile/article.php?id=54";
                Intent intent = new Intent(getActivity(), IntroActivity.class);
                intent.putExtra("bn","关于我们");
                intent.putExtra("html_url", html);
                startActivity(intent);
            }
        });

        iv_ilike = (ImageView) homeView.findViewById(R.id.iv_ilike);
        iv_ilike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LikeActivity.class);
                startActivity(intent);
            }
        });


        ib_diy = (ImageButton) homeView.findViewById(R.id.ib_try_on_diy);
        ib_diy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The drawable is decoded at full size, since inJustDecodeBounds is false, and set
                // on the button before the screen change; onResume sets the same drawable again
                // when the tab returns.
                InputStream is = getResources().openRawResource(
                        R.drawable.glass_select_online);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                Bitmap btp;
                btp = BitmapFactory.decodeStream(is, null, options);
                ib_diy.setImageBitmap(btp);
                ib_diy.invalidate();
                // The try-on screen opens 800 ms later; by then the fragment may be detached, and
                // isAdded guards the startActivity call, which needs an attached activity.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!isAdded()) {
                            return; // the tab has gone in the meantime
                        }
                        Intent intent = new Intent(getActivity(), TryOnGlasses.class);
                        startActivity(intent);
                    }
                }, 800);//0.8秒后执行Runnable中的run方法
            }
        });

        ib_help = (ImageButton) homeView.findViewById(R.id.ib_try_on_help);
        ib_help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputStream is = getResources().openRawResource(
                        R.drawable.home_nearby_shop);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                Bitmap btp;
                btp = BitmapFactory.decodeStream(is, null, options);
                ib_help.setImageBitmap(btp);
                ib_help.invalidate();
                // Same delayed pattern as the try-on button, but it leads to the shop list.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!isAdded()) {
                            return; // the tab has gone in the meantime
                        }
                        Intent intent = new Intent(getActivity(),AppGlassShopListActivity.class);
                        startActivity(intent);
                    }
                }, 800);//0.8秒后执行Runnable中的run方法
            }
        });

        final TextView update_tv = (TextView) homeView.findViewById(R.id.update_tv);
        // Runs on every view creation with its own Handler. A version of 0 counts as no answer;
        // any other value that differs from the local one, higher or lower, shows update_tv. For
        // example, remote 12 against local 11 shows it, and so does remote 10 against local 11.
        Global.getRemoteVersion(new Handler(), new IOnUpdateLister() {
            @Override
            public void onReceive(int version, String apkName) {
                Log.e("tag", "---->version = " + version);
                if (version != 0) {
                    int local_version = Global.getLocalAppVersion(getActivity());
                    if (local_version != version) {
                        update_tv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        return homeView;
    }

    /**
     * Does nothing until setActionBar has run in onResume, since centerAddrText is assigned only
     * there; after each resume it points at the newly inflated center view.
     */
    public void setAddrLocate(String addr) {
        if (centerAddrText != null)
            centerAddrText.setText(addr);
    }

    /**
     * 点击关于我们
     *
     * @param v
     */
    public void onClick_Join(View v) {
        // Builds the same URL and intent as the about button in onCreateView.
        String html = host_url + "mobile/article.php?id=54";
        Intent intent = new Intent(getActivity(), IntroActivity.class);
        intent.putExtra("bn","关于我们");
        intent.putExtra("html_url", html);
        startActivity(intent);
    }

    /**
     * 检查版本更新
     *
     * @param v
     */
    public void onCheckUpdate(View v) {
        // The progress dialog is cancelled as soon as any answer arrives; with version 0 nothing
        // else happens, so the user sees neither a prompt nor a toast.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, "检查版本中...");
        Global.getRemoteVersion(mHandler, new IOnUpdateLister() {

            @Override
            public void onReceive(final int version, final String apkName) {
                Log.e("tag", "--->ve=" + version);
                progressDialog.cancel();

                // Only inequality is tested, so a remote version lower than the local one also
                // offers an update.
                int local_versin = Global.getLocalAppVersion(getActivity());

                if (version != 0) {
                    if (local_versin != version) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("发现新版本，是否更新?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialogInterface, int i) {

                                                // The download URL is host_url followed by the APK
                                                // name from the remote answer, and DownloadUpdate
                                                // also gets the remote version.
                                                UpdateItem item = new UpdateItemBase(host_url
                                                        + apkName);
                                                DownloadUpdate update = new DownloadUpdate(item,
                                                        version, apkName);
                                                update.start();
                                            }
                                        }).setNegativeButton("取消", null).create().show();
                    } else {
                        Toast.makeText(getActivity(), "已更新到最新", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (AppMainActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current tab tag and the switch flag are shared static state written by each tab
        // fragment's onResume; the flag is set last, after the action bar is rebuilt.
        StaticInfo.mCurFragmentTag = getString(R.string.tab_home);
        setActionBar();
        mActivity.getActionBarCenterLayout().setVisibility(View.VISIBLE);
        StaticInfo.isFragmentSwitchSuccess = true;

        // Puts both button images back to their drawables each time the tab resumes, so the
        // buttons found in onCreateView must already exist.
        InputStream is = getResources().openRawResource(
                R.drawable.glass_select_online);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        Bitmap btp;
        btp = BitmapFactory.decodeStream(is, null, options);
        ib_diy.setImageBitmap(btp);
        ib_diy.invalidate();

        InputStream is2 = getResources().openRawResource(
                R.drawable.home_nearby_shop);
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        Bitmap btp2;
        btp2 = BitmapFactory.decodeStream(is2, null, options2);
        ib_help.setImageBitmap(btp2);
        ib_help.invalidate();
    }

    private void setActionBar() {
        // A new center view is inflated on every call and replaces the centerAddrText reference
        // that setAddrLocate uses.
        View centerView = LayoutInflater.from(mActivity).inflate(
                R.layout.app_activity_home_top_locate_layout, null);
        centerAddrText = (TextView) centerView
                .findViewById(R.id.app_activity_home_top_addr_text);
        mActivity.setActionBar(null, centerView, null,getResources().getDrawable(R.drawable.btn_verson_update_click));
        // Padding is in pixels: none on the left, 5 on the other sides.
        mActivity.getActionBarRight().setPadding(0, 5, 5, 5);
        mActivity.getActionBarRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCheckUpdate(mActivity.getActionBarRight());
            }
        });
        // Tapping the center address area opens the location change screen.
        mActivity.getActionBarCenterLayout().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, AppLocateChangeActivity.class);
                        startActivity(intent);
                    }
                });
    }
}
