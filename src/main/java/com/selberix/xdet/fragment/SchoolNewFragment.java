/*
 * Shows one column's articles in a pull-to-refresh list that pages forward when the user pulls
 * from the end. The column id arrives through newInstance's arguments, and each request asks the
 * current role for one page. Successful pages are appended without duplicates, while a failure
 * rolls back the page number. Tapping an article opens its detail page in a web view.
 */
package com.selberix.xdet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.WebContentActivity;
import com.selberix.xdet.adapter.SchoolNewAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Article;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SchoolNewFragment extends BaseFragment implements OnItemClickListener, DataParserComplete, OnPullEventListener {
    private static final String TAG = "SchoolNewFragment";
    /**
     * Page number of the most recent request, starting at 1; it rises on each qualifying pull and
     * falls back after a failure.
     */
    private int pageIndex = 1;
    /**
     * The previous pull state, kept so onPullEvent can detect the change from RELEASE_TO_REFRESH
     * to RESET.
     */
    private State lastState = State.RESET;
    private View rootView;
    private PullToRefreshListView listView;
    private SchoolNewAdapter schoolNewAdapter;
    private ArrayList articles;
    private String columnId;
    private Context mContext;

    private void initArticle(int pageIndex) {
        // The page number is sent as a String, and results arrive asynchronously in this
        // fragment's callbacks.
        app.getRole().getArtcleList(
                columnId,
                String.valueOf(pageIndex),
                this);
    }

    /**
     * Stores the column id under "id"; onCreate reads it from there, so the fragment must be built
     * through this method or getArguments would be null.
     */
    public static SchoolNewFragment newInstance(String columnId){
        SchoolNewFragment schoolNewFragment = new SchoolNewFragment();
        Bundle args = new Bundle();
        args.putString("id",columnId);
        schoolNewFragment.setArguments(args);
        return schoolNewFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        articles = new ArrayList();
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview_detail);
        // mContext was set in onAttach, which runs before this method; imageLoader comes from
        // BaseFragment.
        schoolNewAdapter = new SchoolNewAdapter(mContext, articles, imageLoader);
        listView.setAdapter(schoolNewAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);
        // Loads the first page once the adapter and listeners are in place.
        initArticle(pageIndex);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        columnId = getArguments().getString("id");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_schoolnew, container, false);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The offset of one skips the header row the pull-to-refresh list puts before the items,
        // so position 1 is articles index 0.
        String detail = ((Article)articles.get(position-1)).getDetailURL();
        Intent intent = new Intent(mContext, WebContentActivity.class);
        intent.putExtra("url",
                GlobalParameters.getInstance().getHomeURL() + detail);
        startActivity(intent);
    }

    @Override
    public void onPullEvent(PullToRefreshBase refreshView, State state, Mode direction) {
        // Each pull from the end, released past the threshold, advances the page number by one and
        // requests that page.
        if (state.equals(State.RESET) && lastState.equals(State.RELEASE_TO_REFRESH) && direction.equals(Mode.PULL_FROM_END)) {
            pageIndex++;
            initArticle(pageIndex);
        }
        // Stored after the check so the next event is compared with this one; a pull released
        // before the threshold never passes through RELEASE_TO_REFRESH and fetches nothing.
        lastState = state;
    }

    @Override
    public void parserCompleteFail(Response row) {
        // Rolling back lets the next pull request the same page again; for example, if page 3
        // fails, the index returns to 2 and the next pull asks for 3. If the first load fails, the
        // index drops to 0 and the next pull asks for page 1.
        pageIndex--;
        if (row.getError() == Response.ResponseError.exce_error){
            ListviewUtils.setEmptyPullToRefreshListView(mContext, listView, "暂时没有数据！");
        }else {
            AppMsg.makeText((Activity)mContext, row.alertString(), AppMsg.STYLE_INFO).show();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void parserCompleteSuccess(Object results) {
        List lists = (List) results;
        for (int i = 0; i < lists.size(); i++) {
            Article article = (Article) lists.get(i);
            // Duplicates are judged by Article's equals, so overlapping pages add only the
            // articles that are not already present, and existing order is kept.
            if (!articles.contains(article)) {
                articles.add(article);
            }
        }
        schoolNewAdapter.notifyDataSetChanged();
    }
}
