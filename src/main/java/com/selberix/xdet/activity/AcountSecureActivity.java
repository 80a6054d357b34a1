/*
 * Lists three account security entries through MoreListViewAdapter, each entry a map holding a
 * "title" string and an "image" drawable id. Tapping the first row opens UpdatePasswordActivity,
 * and tapping either of the other rows shows the not-implemented dialog. The home button finishes
 * the screen with a slide animation.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.selberix.common.utils.ShowUnImplementDialogUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.MoreListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
* @ClassName: AcountSecureActivity 
* @Description: 账户安全设置Activity
*
 */
public class AcountSecureActivity extends BaseActivity implements OnItemClickListener {
	
	private ListView setListview;
	
	private List data;
	private MoreListViewAdapter adapter;
	/**
	 * Appends to data, so data must already exist; calling it twice would add duplicate rows.
	 */
	private void initData() {
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("title", "修改密码");
		map.put("image", R.drawable.ng_ic_xgmm);
		
		Map<String,Object> map1=new HashMap<String,Object>();
		map1.put("title", "绑定手机");
		map1.put("image", R.drawable.ng_ic_bdsj);
		
		Map<String,Object> map2=new HashMap<String,Object>();
		map2.put("title", "设置密保");
		map2.put("image", R.drawable.ng_ic_setmbmm);
		
		data.add(map);
		data.add(map1);
		data.add(map2);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acount_secure);
		getSupportActionBar().setTitle("账户安全设置");
		
		setListview=(ListView)findViewById(R.id.acount_secure_listview);
		// Created before initData because initData adds to it, and the adapter is then built on
		// the filled list.
		data=new ArrayList<>();
		initData();
		adapter=new MoreListViewAdapter(AcountSecureActivity.this,data);
		setListview.setAdapter(adapter);
		
		setListview.setOnItemClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

			// Position 0 is the first map added in initData; position 1 or 2 falls through to the
			// dialog.
			if(position==0){
				startActivity(new Intent(AcountSecureActivity.this,UpdatePasswordActivity.class));
			}else{
				ShowUnImplementDialogUtils.showDialog(getApplicationContext(), getSupportFragmentManager());
			}
		
	}

}
