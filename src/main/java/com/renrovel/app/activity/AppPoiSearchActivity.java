/*
 * Lets the user look up an address. The text passed in as the "search" extra pre-fills the box.
 * When a city is stored in shared preferences, a suggestion request for that keyword and city is
 * sent at once, and again each time the search icon is tapped. Baidu's suggestion search answers
 * asynchronously through onGetSuggestionResult, which swaps in the new list and refreshes the
 * adapter. Tapping a row returns that suggestion's key, city and district to the caller with
 * result code 3333 and closes the screen. Both search objects are created in onCreate and released
 * in onDestroy.
 */
package com.renrovel.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrovel.activity.R;
import com.renrovel.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AppPoiSearchActivity extends AppBaseActivity implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
    /**
     * Registered in onCreate with this activity as its result listener and destroyed in onDestroy.
     */
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private ArrayAdapter<String> sugAdapter = null;
    private EditText searchEdit;
    private ImageView searchImg;
    private String searchStr;
    /**
     * The click handler reads from this list. onGetSuggestionResult replaces it with the same list
     * object it hands the adapter, so a displayed row and its entry here always line up.
     */
    private List<SuggestionResult.SuggestionInfo> mList = new ArrayList<SuggestionResult.SuggestionInfo>();

    private PullToRefreshListView mPullToRefreshListView;
    AppointTimeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_addr_search);
        searchStr = getIntent().getStringExtra("search");

        setActionBar(getResources().getDrawable(R.drawable.back_selector), "地址查找", "");

        searchEdit = (EditText) findViewById(R.id.app_activity_poi_edit);
        searchImg = (ImageView) findViewById(R.id.app_activity_poi_search_img);
        // 初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // 初始化建议搜索模块，注册建议搜索事件监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pull gestures are turned off, so the view acts as a plain list.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new AppointTimeListAdapter(AppPoiSearchActivity.this);
        mPullToRefreshListView.setAdapter(adapter);

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The pull-to-refresh list places a header row before the adapter's rows, so
                // position is one higher than the index in mList. The first suggestion arrives as
                // position 1 and reads mList.get(0).
                intent.putExtra("key", mList.get(position - 1).key);
                intent.putExtra("city", mList.get(position - 1).city);
                intent.putExtra("district", mList.get(position - 1).district);
                setResult(3333, intent);
                finish();
            }
        });

        searchImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no city stored, the lookup is skipped and the list keeps whatever it
                // showed. The keyword is read from the box at tap time, so the user's edits are
                // used.
                if (!AppUtils.getSharePrefs("city", "", AppPoiSearchActivity.this).equals("")) {
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                            .keyword(searchEdit.getText().toString())
                            .city(AppUtils.getSharePrefs("city", "", AppPoiSearchActivity.this)));
                }
            }
        });

        searchEdit.setText(searchStr);

        // Sends the same request once on open, so suggestions for the passed-in text appear
        // without a tap.
        if (!AppUtils.getSharePrefs("city", "", this).equals("")) {
            mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                    .keyword(searchEdit.getText().toString())
                    .city(AppUtils.getSharePrefs("city", "", this)));
        }
    }

    @Override
    public void onGetPoiResult(PoiResult res) {
        // A null result and a not-found error end in the same toast. Other errors besides
        // AMBIGUOUS_KEYWORD, and successful results, fall through with nothing shown.
        if (res == null || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(AppPoiSearchActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        if (res.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // 当输入关键字在本市找不到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // Adds each suggested city name followed by a comma between "在" and "找到结果". For cities
            // A and B the toast reads "在A,B,找到结果".
            for (CityInfo cityInfo : res.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(AppPoiSearchActivity.this, strInfo, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Any error code other than NO_ERROR shows the apology. Otherwise the name and address are
        // joined as "name: address".
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(AppPoiSearchActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(AppPoiSearchActivity.this, result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null response or a null suggestion list leaves the previous suggestions on screen.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        mList = res.getAllSuggestions();
        adapter.setDataList(mList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows each suggestion's key as one text row. It holds no data until setDataList is called,
     * and getCount reports 0 while the list is null, so the list draws empty before the first
     * result.
     */
    class AppointTimeListAdapter extends BaseAdapter {

        private Context mContext;
        private List<SuggestionResult.SuggestionInfo> list;

        public AppointTimeListAdapter(Context context) {
            this.mContext = context;
        }

        public void setDataList(List<SuggestionResult.SuggestionInfo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the suggestion. The click handler reads the
            // entry from mList instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is not reused, so each row's
            // text is set from scratch.
            View v = LayoutInflater.from(mContext).inflate(
                    R.layout.item_appoint_time, null);
            TextView tv = (TextView) v.findViewById(R.id.item_appoint_time_text);
            tv.setText(list.get(position).key);
            return v;
        }

    }

    @Override
    protected void onDestroy() {
        // Both search objects are released before the base class tears down the activity.
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        super.onDestroy();
    }
}
