/*
 * Shows a list of country and region dialing codes and lets the user jump through it by letter.
 * Views are bound in the header and content steps, then initData attaches the adapter and starts
 * loading through a CountryTelProcessor. The getListSuccess callback puts hot entries first and
 * all countries after them, and the side bar scrolls the list by section. The back view finishes
 * the activity.
 */
package com.veltezo.app.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltezo.app.R;
import com.veltezo.app.adapter.CountryOrAreaAdapter;
import com.veltezo.app.customview.OnTouchingLetterChangedListener;
import com.veltezo.app.customview.SideBar;
import com.veltezo.app.model.entity.user.CountryTelInfo;
import com.veltezo.app.model.entity.user.CountryTelListResponse;
import com.veltezo.app.processor.CountryTelListener;
import com.veltezo.app.processor.CountryTelProcessor;
import com.veltezo.app.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * choose country
 */
public class ChooseCountryTelActivity extends BaseActivity implements OnTouchingLetterChangedListener,
        CountryTelListener {

    private CountryOrAreaAdapter mAdapter;
    private ListView mCountryTelListView;
    /**
     * The adapter holds this same list, so getListSuccess appends to it in place and then calls
     * notifyDataSetChanged instead of building a new adapter.
     */
    private List<CountryTelInfo> mCountryTelList = new ArrayList<CountryTelInfo>();
    private SideBar mSideBar;
    private CountryTelProcessor mGetCountryTelListProcessor;
    private TextView mBackTextView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_choose_country_tel;
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        mBackTextView = (TextView) findViewById(R.id.tv_title_back_container);
        mBackTextView.setOnClickListener(this);
        TextView headerTitle = (TextView) findViewById(R.id.tv_title_header);
        headerTitle.setText(getString(R.string.choose_country_region_code));
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        mCountryTelListView = (ListView) findViewById(R.id.lv_country_tel);
        mSideBar = (SideBar) findViewById(R.id.sidebar);
        mSideBar.setOnTouchingLetterChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // BaseActivity calls initData after initContentView, so mCountryTelListView is already
        // bound here.
        mAdapter = new CountryOrAreaAdapter(this, mCountryTelList);
        mCountryTelListView.setAdapter(mAdapter);

        // processor to get the country list
        mGetCountryTelListProcessor = new CountryTelProcessor(this);
        mGetCountryTelListProcessor.registerListener(this);
        mGetCountryTelListProcessor.loadCountryTelList();
    }

    @Override
    public void getListSuccess(CountryTelListResponse result) {
        if (result != null) {
            // Order matters: hot entries take the first rows and countries follow. For example, 5
            // hot entries and 200 countries give 205 rows, and setHotListLength(5) tells the
            // adapter that rows 0 to 4 are the hot block.
            mCountryTelList.addAll(result.hotList);
            mCountryTelList.addAll(result.countrys);
            mAdapter.setHotListLength(result.hotList.size());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // closeAllBaseProcessV2 skips null processors, so this works even if initData never
        // created one.
        closeAllBaseProcessV2(mGetCountryTelListProcessor);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_title_back_container:
                this.finish();
                break;
        }
    }

    @Override
    public void getListFailed() {
        DialogUtil.showShortPromptToast(this, getString(R.string.fail_to_load));
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // The hot label has no single letter to look up, so it maps straight to row 0. Any other
        // label is looked up by its first character, and -1 means no section exists, in which case
        // the list does not move.
        if (s.equals(getString(R.string.choose_country_tel_hot))) {
            // the hot list starts at the top
            mCountryTelListView.setSelection(0);
        } else {
            int position = mAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                mCountryTelListView.setSelection(position);
            }
        }
    }
}
