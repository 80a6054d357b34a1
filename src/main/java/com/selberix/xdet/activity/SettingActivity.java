/*
 * Shows the settings menu as a list of five rows and handles taps on them. inntData fills data
 * with title and image maps before the adapter is built on it, and onItemClick picks the action by
 * row position in that same order. The update-check row starts a request whose reply comes back
 * through parserCompleteSuccess or parserCompleteFail, and both hide the spinner again.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selberix.common.utils.ShowUnImplementDialogUtils;
import com.selberix.common.utils.UpdateManager;
import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.MoreListViewAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.ApkEntity;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingActivity extends BaseActivity implements
		AdapterView.OnItemClickListener ,DataParserComplete{
	private ListView setListview;
	private List data;
	private LinearLayout loadLayout;
	private MoreListViewAdapter adapter;

	/**
	 * Each row is a map with a "title" string and an "image" drawable id; this order fixes the
	 * positions onItemClick tests, so reordering rows means changing those branches too.
	 */
	private void inntData() {
		HashMap map1 = new HashMap();
		map1.put("title", "消息提醒");
		map1.put("image", R.drawable.setting_cog);
		HashMap map2 = new HashMap();
		map2.put("title", "意见反馈");
		map2.put("image", R.drawable.opinion);
		HashMap map3 = new HashMap();
		map3.put("title", "帮助中心");
		map3.put("image", R.drawable.help_center);
		HashMap map4 = new HashMap();
		map4.put("title", "检查更新");
		map4.put("image", R.drawable.update);
		HashMap map5 = new HashMap();
		map5.put("title", "关于");
		map5.put("image", R.drawable.frownface16pt);

		data.add(map1);
		data.add(map2);
		data.add(map3);
		data.add(map4);
		data.add(map5);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		getSupportActionBar().setTitle("设置");
		setListview = (ListView) findViewById(R.id.setctivity_listview);
		loadLayout = (LinearLayout) findViewById(R.id.pagerloadLayout);
		// The spinner starts hidden and is shown only while an update check runs.
		loadLayout.setVisibility(View.GONE);
		data = new ArrayList();

		inntData();
		adapter = new MoreListViewAdapter(this, data);
		setListview.setAdapter(adapter);
		setListview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 to 4 follow inntData: message settings, feedback, help, update check, about.
		if (position == 0) {
			Intent intent = new Intent(SettingActivity.this,
					MessageSetActivity.class);

			startActivity(intent);
			
			this.overridePendingTransition(R.anim.translate_anim_open_enter, R.anim.translate_anim_alpha_open_outenter);
			
			
		}
		else if (position == 1) {
			
			Intent intent = new Intent(SettingActivity.this,
					FeedbackActivity.class);

			startActivity(intent);
			this.overridePendingTransition(R.anim.translate_anim_open_enter, R.anim.translate_anim_alpha_open_outenter);
		}else if (position == 2) {
			
			Intent intent = new Intent(SettingActivity.this,
					WebContentActivity.class);
			// The help page opens in WebContentActivity, with its address taken from
			// GlobalParameters and passed in the "url" extra.
			intent.putExtra("url", GlobalParameters.getInstance().getHelpContentPath());
			
			
			startActivity(intent);
			this.overridePendingTransition(R.anim.translate_anim_open_enter, R.anim.translate_anim_alpha_open_outenter);
			
			
		} else if (position == 3) {
			
			loadLayout.setVisibility(View.VISIBLE);
			// The request is made for the current role's school id, with this activity as the
			// callback.
			app.getRole().apkUpdate(app.getRole().getSchoolId(), this);
		}else if (position == 4) {

			Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.translate_anim_open_enter, R.anim.translate_anim_alpha_open_outenter);
		}else{
			ShowUnImplementDialogUtils.showDialog(getApplicationContext(), getSupportFragmentManager());

		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result =true;
		
		  switch (item.getItemId()) {
	        case android.R.id.home:
	            this.finish();
				this.overridePendingTransition(R.anim.translate_anim_alpha_open_enter, R.anim.translate_anim_open_outenter);
	            break;
	        default:
	           result=super.onOptionsItemSelected(item);
	            break;
	        }
	        return result;

	}

	@Override
	public void parserCompleteFail(Response response) {
		
		loadLayout.setVisibility(View.GONE);
		// An exce_error reply is taken to mean there is no newer version; other errors show the
		// response's own alert text.
		if (response.getError() == ResponseError.exce_error) {
			AppMsg.makeText(this, "当前已经是最新版本！", AppMsg.STYLE_INFO)
			.show();
		}else{
			AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO)
					.show();
		}
		
	}

	@Override
	public void parserCompleteSuccess(Object data) {
		loadLayout.setVisibility(View.GONE);
		ApkEntity entity=(ApkEntity) data;
		// An empty url means no download is offered, so only the spinner is hidden; otherwise
		// UpdateManager checks the update info for this entity.
		if (entity.getUrl().length() > 0) {
			new UpdateManager(this, entity, false).checkUpdateInfo();
		}
		
	}


}
