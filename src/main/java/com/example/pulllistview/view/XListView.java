package com.example.pulllistview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.pulllistview.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-down header (refresh) and a footer (load more). Pulling the header down past
 * its full height and releasing calls onRefresh; tapping the footer, or pulling up at the bottom
 * of the list and releasing, calls onLoadMore. The caller ends each with stopRefresh/stopLoadMore.
 */
public class XListView extends ListView {

	/** Callbacks for the two pull actions. */
	public interface IXListViewListener {
		public void onRefresh();
		public void onLoadMore();
	}

	/** Touch moves are damped by this factor, so the header follows the finger at a slower pace. */
	private static final float OFFSET_RADIO = 1.8f;
	/** How far (px) the list must be pulled up at its bottom before a release loads more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener mListener;
	private float mLastY = -1;

	/** The header, and its content, whose height shows how far it is pulled (a ListView takes 0 for wrap). */
	private View mHeaderView, mHeaderContent;
	private TextView mHeaderHint, mHeaderTime;
	private View mHeaderArrow, mHeaderProgress;
	/** Full height of the header content; the header shows 0 up to this many pixels of it. */
	private int mHeaderHeight;

	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	/** Distance pulled up at the bottom during the current touch. */
	private float mFooterPull;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mRefreshing = false;
	private boolean mLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// The content has a fixed height in the layout; the header starts fully hidden.
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		setHeaderHeight(0);
		addHeaderView(mHeaderView);

		View footerView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footerView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	/** A disabled footer is hidden and does nothing. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** Ends a refresh: hides the header and shows the time of this refresh in it. */
	public void stopRefresh() {
		mRefreshing = false;
		mHeaderTime.setText(new SimpleDateFormat("HH:mm").format(new Date()));
		setHeaderState(false);
		setHeaderHeight(0);
	}

	/** Ends a load: the footer shows its normal hint again. */
	public void stopLoadMore() {
		mLoading = false;
		mFooterProgress.setVisibility(View.INVISIBLE);
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mLoading)
			return;
		mLoading = true;
		mFooterHint.setVisibility(View.INVISIBLE);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListener != null)
			mListener.onLoadMore();
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = height < 0 ? 0 : height;
		mHeaderContent.setLayoutParams(lp);
	}

	/** Shows "release to refresh" when ready, else the normal pull hint. */
	private void setHeaderState(boolean ready) {
		mHeaderArrow.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.INVISIBLE);
		mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready
				: R.string.xlistview_header_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The down event may have gone to a child view, so the first move starts the tracking.
		if (mLastY == -1)
			mLastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// The header grows with the pull and the list stays at its top meanwhile.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				setHeaderState(getHeaderHeight() > mHeaderHeight);
				setSelection(0);
				return true;
			}
			if (mEnablePullLoad && !mLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				mFooterPull -= deltaY;
				mFooterHint.setText(mFooterPull > PULL_LOAD_MORE_DELTA ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		default:
			// Up or cancel: a header pulled past its full height starts a refresh and stays
			// open until stopRefresh; a shorter pull closes it.
			mLastY = -1;
			if (getHeaderHeight() > 0) {
				if (mEnablePullRefresh && !mRefreshing && getHeaderHeight() > mHeaderHeight) {
					mRefreshing = true;
					mHeaderArrow.setVisibility(View.INVISIBLE);
					mHeaderProgress.setVisibility(View.VISIBLE);
					mHeaderHint.setText(R.string.xlistview_header_hint_loading);
					if (mListener != null)
						mListener.onRefresh();
				}
				setHeaderHeight(mRefreshing ? mHeaderHeight : 0);
			}
			if (mFooterPull > PULL_LOAD_MORE_DELTA)
				startLoadMore();
			else if (!mLoading)
				mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			mFooterPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
