package com.renrovel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renrovel.activity.R;
import com.renrovel.app.adapter.PullGridListAdapter;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.GlassInfo;
import com.renrovel.app.dto.GlassInfoList;
import com.renrovel.app.service.IAppCallBack;
import com.renrovel.app.service.IHttpRquestService;
import com.renrovel.app.service.impl.HttpRequestServiceImpl;
import com.renrovel.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 眼镜列表界面: a grid of glasses, a page at a time with pull-up, narrowed by the filter
 * screen; a tap opens the glass detail, and glasses already in the try box show as selected.
 */
public class AppGlassListActivity extends AppBaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>, IAppCallBack {

	/** Glasses per page. */
	private static final String COUNT = "8";
	private PullToRefreshGridView mPullToRefreshGridView;
	private PullGridListAdapter adapter;
	private IHttpRquestService httpRquestService;
	/** Page index, sent as a string: it rises before each pull-up request and drops back after a failure. */
	private int start = 0;
	/** Filter picks; null when not chosen, so getGlassList leaves them out. */
	private String people, category, brand;
	private List<GlassInfo> mList = new ArrayList<GlassInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_glass_list);
		setActionBar(getResources().getDrawable(R.drawable.back_selector), "眼镜列表", "筛选");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getActionBarRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AppGlassListActivity.this, AppFilterActivity.class);
				startActivityForResult(intent, 1001);
			}
		});

		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		mPullToRefreshGridView.setOnRefreshListener(this);
		adapter = new PullGridListAdapter(this);
		adapter.setDataList(mList);
		mPullToRefreshGridView.setAdapter(adapter);
		mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(AppGlassListActivity.this, AppGlassDetailActivity.class);
				intent.putExtra("glassInfo", mList.get(position));
				startActivity(intent);
			}
		});

		httpRquestService = new HttpRequestServiceImpl(this);
		load();
	}

	private void load() {
		httpRquestService.getGlassList(start + "", COUNT, people, category, brand, null, null, null, null, null);
	}

	/** Marks the glasses of the try box, which the detail screen may have changed. */
	private void markSelected() {
		for (GlassInfo g : mList) {
			g.setSelected(StaticInfo.addedGlasses.contains(g));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		markSelected();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 筛选结果: an empty pick counts as not chosen; the list reloads from the first page.
		if (resultCode == 1001 && data != null) {
			people = pick(data.getCharSequenceExtra("people"));
			category = pick(data.getCharSequenceExtra("category"));
			brand = pick(data.getCharSequenceExtra("brand"));
			start = 0;
			mList.clear();
			adapter.notifyDataSetChanged();
			load();
		}
	}

	private static String pick(CharSequence text) {
		return TextUtils.isEmpty(text) ? null : text.toString();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		start++;
		load();
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		mPullToRefreshGridView.onRefreshComplete();
		if (data != null && fucName.equals("getGlassList")) {
			// Each page is appended, so the grid shows every page loaded so far.
			mList.addAll(((GlassInfoList) data).getData());
			markSelected();
		}
	}

	@Override
	public void onFailure(String errText, String fucName) {
		mPullToRefreshGridView.onRefreshComplete();
		// The next pull asks for the same page again; past the last page the server sends no message.
		if (start > 0) {
			start--;
		}
		if (errText != null) {
			AppUtils.showMessage(this, errText);
		}
	}

	@Override
	public void onRequestStart() {
	}
}
