/*
 * Lists the current user's memos, shows a memo's content on tap and deletes a memo after
 * confirmation on long press. The adapter, the click handlers and the delete path all use the one
 * list in data. Removing a memo from that list and notifying the adapter therefore updates the
 * screen without reloading from storage.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.selberix.common.dialog.IXDSimpleDialogListener;
import com.selberix.common.dialog.MemoDialogFragment;
import com.selberix.common.dialog.XDSimpleDialogFragment;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.MemoListViewAdapter;
import com.selberix.xdet.dbmanager.MemoPersistence;
import com.selberix.xdet.entity.Memo;

import java.util.ArrayList;
import java.util.List;

public class MemoActivity extends BaseActivity implements OnItemClickListener,
		OnItemLongClickListener {
	
	private ListView memoListview;
	MemoListViewAdapter adapter;
	List data;

	
	
	/**
	 * Replaces data with the memos stored under the current user id.
	 */
	private void initData() {

		this.data = MemoPersistence.qureMemo(this, this.app.getRole().getUserID());
		
	}

	private void inntActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("我的备忘");
	}

	/**
	 * Confirmation dialog in which only a positive answer deletes. The memo is removed from
	 * storage and from data, the same list the adapter shows, and then the adapter is told to
	 * redraw.
	 */
	private void showDeleteMemoDialog(final Memo memo) {

		XDSimpleDialogFragment.XDSimpleDialogBuilder helper = XDSimpleDialogFragment
				.createBuilder(this, getSupportFragmentManager())
				.setTitle("删除备忘").setMessage("确认删除该备忘吗 ?")
				.setPositiveButtonText("确定").setNegativeButtonText("取消");
		helper.setListener(new IXDSimpleDialogListener() {

			@Override
			public void onSimpleDialogListener(boolean cancelled) {
				if (!cancelled) {
					MemoPersistence.deleteMemo(MemoActivity.this, app.getRole().getUserID(),memo);
					data.remove(memo);
					adapter.notifyDataSetChanged();
				}
			}
		}).show();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memo);
		this.inntActionBar();
		this.memoListview = (ListView) findViewById(R.id.memo_listview);
		// This empty list is replaced at once by initData. The adapter is created afterwards, so
		// it wraps the list loaded from storage.
		this.data = new ArrayList<Memo>();
		this.initData();
		this.adapter = new MemoListViewAdapter(this, data);
		memoListview.setAdapter(adapter);
		// Gives the list an empty-state message for when no memos are stored.
		ListviewUtils.setEmptyListView(this, memoListview, "你还没有添加备忘");
		memoListview.setOnItemClickListener(MemoActivity.this);
		memoListview.setOnItemLongClickListener(MemoActivity.this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes data directly, which holds because the adapter wraps this same
		// list.
		Memo memo = (Memo)this.data.get(position);
		MemoDialogFragment.createBuilder(this, getSupportFragmentManager(),memo.getContent())
		.setTitle("备忘内容")
		.setPositiveButtonText("确定").show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Memo memo = (Memo)this.data.get(position);
		this.showDeleteMemoDialog(memo);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = false;
		switch (item.getItemId()) {
		// The home button closes the screen with a zoom transition and reports the item as
		// handled; any other item goes to the superclass.
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.zoom_enter_show,
					R.anim.zoom_exit_cancel);
			b = true;

			break;
		default:
			b = super.onOptionsItemSelected(item);
			break;
		}

		return b;

	}

}
