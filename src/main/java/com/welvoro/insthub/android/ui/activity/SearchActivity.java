/*
 * Lets the user pick a place from Baidu POI keyword search results and returns it to the caller.
 * Typing or pulling down requests page 1 with capacity pageSize. Pulling up requests the next
 * page. Every reply lands in poiListener, which clears data when the result reports page 1 and
 * appends otherwise, then notifies the adapter. Pull-up loading is enabled only after a full page
 * has arrived. Tapping a row builds a City from that entry's name and coordinates, sets RESULT_OK
 * with it, and finishes. mPoiSearch is created in bindViewById, wired to poiListener in
 * bindEventListener, and destroyed in onDestroy.
 */
package com.welvoro.insthub.android.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.model.City;
import com.welvoro.insthub.android.ui.adapter.SearchAdatper;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity  {

    private CommonHeadView mCommonHeadView;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView lvMessageList;
    private ArrayList<PoiInfo> data;
    private EditText mSearchEditText;
    private ImageButton mClearSearchBtn;
    private ImageView search_empty;
    private PoiSearch mPoiSearch;
    private SearchAdatper mSearchAdatper;

    /**
     * Results per request, and also the threshold poiListener uses to decide whether another page
     * may exist.
     */
    private int pageSize = 50;
    /**
     * Page number of the latest request. Typing or pull-down resets it to 1; pull-up increments
     * it.
     */
    private int pageNum = 1;

    @Override
    protected void bindViewById() {
        mCommonHeadView = findViewByIds(R.id.view_top_bar);
        mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
        mCommonHeadView.setTitle("选择城市");

        mSearchEditText = (EditText) findViewById(R.id.search_edit);
        mClearSearchBtn = (ImageButton) findViewById(R.id.ib_clear_text);
        mPoiSearch = PoiSearch.newInstance();

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_search_list);
        // Starts with only pull-down enabled; poiListener turns pull-up loading on or off after
        // each result.
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView
                .setPullRefreshEnabled(true);
        mPullToRefreshListView.setScrollLoadEnabled(false);
        lvMessageList = mPullToRefreshListView.getRefreshableView();

        // The same list instance is shared with the adapter and changed in place by poiListener,
        // so replacing the reference would leave the adapter on the old list.
        data = new ArrayList<PoiInfo>();

        mSearchAdatper = new SearchAdatper(this, data);

        lvMessageList.setAdapter(mSearchAdatper);
    }

    @Override
    protected void bindEventListener() {

        mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mCommonHeadView.btRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RegisterActivity.class);
            }
        });

        mClearSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with length 0, which hides this button
                // and leaves the current results on screen.
                mSearchEditText.setText("");
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each non-empty edit starts a fresh page-1 search with the whole current text.
                // Empty text issues no search.
                if (s.length() > 0) {
                    mClearSearchBtn.setVisibility(View.VISIBLE);
                    pageNum = 1;
                    mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .city("")
                            .pageCapacity(pageSize)
                            .keyword(s.toString()).pageNum(pageNum));
                } else {
                    mClearSearchBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Replies from all three request paths (typing, pull-down, pull-up) arrive through this
        // one listener.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                mPoiSearch.searchInCity((new PoiCitySearchOption())
                        .city("")
                        .pageCapacity(pageSize)
                        .keyword(mSearchEditText.getText().toString())
                        .pageNum(pageNum));

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The increment comes before the request, so the first pull-up after page 1 asks
                // for page 2.
                pageNum ++;
                mPoiSearch.searchInCity((new PoiCitySearchOption())
                        .city("")
                        .pageCapacity(pageSize)
                        .keyword(mSearchEditText.getText().toString())
                        .pageNum(pageNum));
            }
        });

        lvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes data directly. The City goes back under the CITY extra with
                // RESULT_OK, and the activity finishes.
                City city = new City();
                city.setCity(data.get(position).name);
                city.setLat(data.get(position).location.latitude);
                city.setLon(data.get(position).location.longitude);
                Intent i = new Intent();
                i.putExtra("CITY", city);
                setResult(RESULT_OK, i);
                finish();

            }
        });
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int bindResourceId() {
        return R.layout.search_address;
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            // Both refresh indicators are ended on every reply, whichever gesture started the
            // search.
            mPullToRefreshListView.onPullDownRefreshComplete();
            mPullToRefreshListView.onPullUpRefreshComplete();
            // A missing result or missing POI list empties the list and disables both load modes.
            if (result == null
                    || result.getAllPoi() == null
                    ) {
                data.clear();
                mSearchAdatper.notifyDataSetChanged();
                mPullToRefreshListView.setPullLoadEnabled(false);
                mPullToRefreshListView.setScrollLoadEnabled(false);
                return;
            }
            if (result != null && result.getAllPoi() != null) {
                // Only a result reporting page 1 clears the list; any other page is appended to
                // what is already shown.
                if (result.getCurrentPageNum() == 1) {
                    data.clear();
                }
                data.addAll(result.getAllPoi());
                mSearchAdatper.notifyDataSetChanged();
                // A full page implies more may follow. With pageSize 50, a reply of 50 enables
                // pull-up, while 37 disables it.
                if (result.getAllPoi().size() == pageSize) {
                    mPullToRefreshListView.setPullLoadEnabled(true);
                    mPullToRefreshListView.setScrollLoadEnabled(false);
                }else {
                    mPullToRefreshListView.setPullLoadEnabled(false);
                    mPullToRefreshListView.setScrollLoadEnabled(false);
                }
            }
        }
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }
    };

    /**
     * 销毁城市检索资源
     *
     */
    @Override
    protected void onDestroy() {
        // The superclass runs first, then the search object is released; the null check covers
        // destroy before creation.
        super.onDestroy();
        if(mPoiSearch != null){
            mPoiSearch.destroy();
        }
    }

}
