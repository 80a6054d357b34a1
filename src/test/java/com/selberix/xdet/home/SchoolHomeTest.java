package com.selberix.xdet.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.MainActivity;

public class SchoolHomeTest extends AppTestCase {

	@Test
	public void readsTheNewsOfAColumnAndOpensAnArticle() throws Exception {
		final MainActivity main = login(STUDENT);
		click(main, R.id.radio0);
		final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null && main.findViewById(R.id.listview_detail) != null
						&& ((PullToRefreshListView) main.findViewById(R.id.listview_detail)).getRefreshableView().getAdapter().getCount() > 2;
			}
		});
		System.out.println("pages " + pager.getAdapter().getCount() + " " + pager.getAdapter().getPageTitle(0));
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.listview_detail)).getRefreshableView();
		System.out.println("rows " + list.getAdapter().getCount() + " children " + list.getChildCount());
		list.performItemClick(null, 1, 1);
		Intent next = nextStarted();
		System.out.println(next + " " + next.getStringExtra("url"));
	}
}
