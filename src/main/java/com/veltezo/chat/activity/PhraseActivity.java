/*
 * Lets the user pick a saved phrase and hands its text back to the caller as the "phrase" extra
 * with RESULT_OK. The first load and each search fetch up to INITIAL_COUNT rows from offset 0 and
 * replace the list. Scrolling to the end fetches LOAD_MORE_COUNT more rows, starting at the
 * current list size, and appends them. Every fetch runs the database query on a new thread and
 * applies its rows on the UI thread, where mLoadGeneration decides whether a continuation page
 * still belongs to the list on screen.
 */
package com.veltezo.chat.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.app.R;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.adapter.PhraseAdapter;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.Phrase;
import com.veltezo.chat.view.AutoLoadPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PhraseActivity extends BaseGroupChatActivity{
	/** 搜索输入框 **/
	private EditText mSearchInput;
	/** 输入框清空按钮 **/
	ImageView mClearInputButton;
	/** 关键字 **/
	String mKeyword = "";

	/** 常用语列表控件 **/
	AutoLoadPullToRefreshListView mPhraseListView;
	/** 常用语列表数据 **/
	List<Phrase> mPhraseList = new ArrayList<Phrase>();
	/** 常用语列表适配器 **/
	PhraseAdapter mPhraseListAdapter;

	/**
	 * The first page asks for 15 rows and each later page for 10, so offsets run 0, 15, 25, 35 and
	 * so on.
	 */
	private final int INITIAL_COUNT = 15;
	private final int LOAD_MORE_COUNT = 10;
	/** 每次从头加载时递增，用于丢弃旧结果集的分页 **/
	private int mLoadGeneration = 0;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_phrase;
	}

	@Override
	protected void initHeaderView() {
		((TextView) findViewById(R.id.tv_common_header_title)).setText(R.string.chat_phrase);
		findViewById(R.id.btn_common_header_back).setOnClickListener(this);
		
	}

	@Override
	protected void initContentView() {
		mSearchInput = (EditText) findViewById(R.id.search_input);
		mSearchInput.setHint(getString(R.string.phrase_search_input_hint));
		mClearInputButton = (ImageView) findViewById(R.id.clear_input_button);
		mSearchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null) {
					if (StringUtil.isNullOrEmpty(s.toString())) {
						mClearInputButton.setVisibility(View.GONE);
						// mKeyword changes only when a load result is applied, so this reloads
						// only when the list on screen is filtered. Emptying a box whose last
						// applied keyword was already empty does nothing.
						if (!"".equals(mKeyword)) {
							loadPhraseList("", 0, INITIAL_COUNT, true);
						}
					} else {
						mClearInputButton.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		setOnClickListener(mClearInputButton, findViewById(R.id.search_button));
		mPhraseListView = (AutoLoadPullToRefreshListView) findViewById(R.id.search_result_list);
		mPhraseListView.disableHeaderLoading();
		mPhraseListView.setLoadMoreListener(new AutoLoadPullToRefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The offset is the number of rows already shown. With 15 rows loaded, this asks
				// for rows 15 to 24 with the keyword of the current list.
				loadPhraseList(mKeyword, mPhraseList == null ? 0 : mPhraseList.size(), LOAD_MORE_COUNT, false);
			}
		});
		mPhraseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks on positions the adapter has no item for, such as a footer, are ignored.
				if(mPhraseListAdapter == null || mPhraseListAdapter.getItem(position) == null) {
					return;
				}
				final String content = ((Phrase) mPhraseListAdapter.getItem(position)).content;
				if(StringUtil.isNullOrEmpty(content)) {
					return;
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(PhraseActivity.this);
					dialog.setCancelable(true);
					dialog.setTitle(R.string.common_confirm);
					dialog.setMessage(R.string.phrase_select_confirm);
					dialog.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent data = new Intent();
							// The caller reads the chosen text under the "phrase" key.
							data.putExtra("phrase", content);
							setResult(RESULT_OK, data);
							dialog.dismiss();
							finish();
						}
					});
					dialog.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
					dialog.create().show();
				}
			}
		});
		// Wires the shared "no data" container as the list's empty view, with the loading spinner
		// and reload button hidden.
		setListEmptyView();
		mPhraseListAdapter = new PhraseAdapter(this);
		mPhraseListAdapter.setKeyword(mKeyword);
		mPhraseListView.setAdapter(mPhraseListAdapter);
		mPhraseListAdapter.setDataList(mPhraseList);
	}

	@Override
	protected void initData() {
		// The first load uses the empty keyword and shows the progress dialog.
		loadPhraseList(mKeyword, 0, INITIAL_COUNT, true);
	}

	private void setListEmptyView() {
		findViewById(R.id.booking_loading).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_no_result_to_shown)).setText(getString(R.string.common_no_data));
		findViewById(R.id.nrweb_btn_reload).setVisibility(View.GONE);
		mPhraseListView.setEmptyView(findViewById(R.id.common_no_result_container));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_common_header_back:
			finish();
			break;
		case R.id.search_button:
			performSearch();
			break;
		case R.id.clear_input_button:
			mSearchInput.setText("");
			break;
		default:
			super.onClick(v);
		}
	}

	/**
	 * 执行搜索
	 * */
	private void performSearch() {
		// An empty keyword never starts a search. Returning to the unfiltered list happens through
		// the text watcher when the box is cleared.
		if (mSearchInput.getText() == null) {
			return;
		}
		String keyword = mSearchInput.getText().toString();
		if (StringUtil.isNullOrEmpty(keyword)) {
			return;
		}
		loadPhraseList(keyword, 0, INITIAL_COUNT, true);
	}

	/**
	 * A start of 0 marks a fresh load. It resets the list footer, bumps the generation, and later
	 * replaces the list rather than appending to it. Example: a search moves the generation from 2
	 * to 3, so a load-more page tagged 2 that returns afterwards is dropped. Fresh loads are
	 * always applied, in the order their results arrive.
	 */
	final synchronized void loadPhraseList(final String keyword, final int start, final int count,
			final boolean showLoading) {
		if (showLoading) {
			showProgressDialog(R.string.loading);
		}
		if (start == 0) {
			mPhraseListView.resetFooter();
			mLoadGeneration++;
		}
		final int generation = mLoadGeneration;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Phrase> tempList = ChatDatabaseHelper.getInstance(getApplicationContext()).loadPhraseList(keyword, start, count);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The progress dialog is dismissed even when the page is then dropped.
						if (showLoading) {
							dismissProgressDialog();
						}
						// A page that continues an earlier result set is dropped once a
						// fresh load has started.
						if (start != 0 && generation != mLoadGeneration) {
							return;
						}
						// A fresh load replaces everything shown. A continuation page is appended
						// to it.
						if (start == 0) {
							mPhraseList.clear();
						}
						// The keyword is recorded only together with its rows, so the next
						// load-more pages through the same result set and the adapter highlights
						// the matching keyword.
						mKeyword = keyword;
						mPhraseListAdapter.setKeyword(keyword);
						mPhraseList.addAll(tempList);
						mPhraseListAdapter.notifyDataSetChanged();
						// Loading more stops when a page returns fewer than 10 rows. For example,
						// a 7-row page ends the list, while a 12-row first page keeps the footer
						// able to load.
						mPhraseListView.onLoadFinish(tempList == null || tempList.isEmpty()
								|| tempList.size() < LOAD_MORE_COUNT);
					}
				});
			}
		}).start();
	}
}
