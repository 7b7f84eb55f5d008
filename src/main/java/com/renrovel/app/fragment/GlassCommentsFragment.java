package com.renrovel.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrovel.activity.R;
import com.renrovel.app.activity.AppGlassDetailActivity;
import com.renrovel.app.adapter.ShopDetailCommentListAdapter;
import com.renrovel.app.dto.ShopComment;
import com.renrovel.app.dto.ShopCommentList;
import com.renrovel.app.service.IHttpRquestService;
import com.renrovel.app.service.impl.HttpRequestServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments tab of the glass detail screen. Comments load page by page with pull-up. Replies go to
 * the activity (the request callback), which hands them to onSuccess and onFailure here.
 */
public class GlassCommentsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private AppGlassDetailActivity mActivity;
	private IHttpRquestService httpRquestService;
	private PullToRefreshListView mPullToRefreshListView;
	private ShopDetailCommentListAdapter adapter;
	/**
	 * Comment page index, sent as a string. It starts at 0, rises before each pull-up request and
	 * drops back after a failure.
	 */
	private int start = 0;

	private List<ShopComment> list = new ArrayList<ShopComment>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (AppGlassDetailActivity) activity;
	}

	/** The first page is requested once, when the tab is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpRquestService = new HttpRequestServiceImpl(mActivity);
		if (mActivity.getGlassInfo() != null) {
			httpRquestService.getGlassDetailComments(mActivity.getGlassInfo().getId(), "2", start + "");
		}
	}

	/** The view may be rebuilt when the pager comes back to this tab; it shows every page loaded. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_glass_comments, null);
		mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		mPullToRefreshListView.setOnRefreshListener(this);
		adapter = new ShopDetailCommentListAdapter(mActivity);
		adapter.setDataList(list);
		mPullToRefreshListView.setAdapter(adapter);
		return v;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// After the first load (start 0), the first pull asks for page 1 and the next for page 2.
		start++;
		httpRquestService.getGlassDetailComments(mActivity.getGlassInfo().getId(), "2", start + "");
	}

	public void onSuccess(Object data, String fucName) {
		mPullToRefreshListView.onRefreshComplete();
		if (data != null && fucName.equals("getGlassDetailComments")) {
			// Each page is appended, so the list shows every page loaded so far.
			list.addAll(((ShopCommentList) data).getComment());
			adapter.notifyDataSetChanged();
		}
	}

	public void onFailure(String errText, String fucName) {
		mPullToRefreshListView.onRefreshComplete();
		if (fucName.equals("getGlassDetailComments")) {
			// The next pull asks for the same page again; a failed first load leaves start at 0.
			if (start > 0) {
				start--;
			}
		}
	}
}
