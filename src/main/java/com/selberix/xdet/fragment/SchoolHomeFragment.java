/*
 * Shows school-home article columns as swipeable tabs. onActivityCreated finds the views, shows
 * the loading layout and asks the current role for the column list. On success the columns feed a
 * new SchoolPagerAdapter and the tab strip is bound to the pager. On failure the fragment shows
 * either an empty view or an alert.
 */
package com.selberix.xdet.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selberix.xdet.R;
import com.selberix.xdet.adapter.SchoolPagerAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.PagerSlidingTabStrip;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class SchoolHomeFragment extends BaseFragment implements DataParserComplete {

    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private SchoolPagerAdapter infoPagerAdapter;
    /**
     * Column entries from the callback; new results are appended and the list is never cleared.
     */
    private List columns;
    private LinearLayout loadLayout;
    private View rootView;
    private LinearLayout listview_empty;

    private void initColumn() {
        loadLayout.setVisibility(View.VISIBLE);
        // The role makes the request asynchronously and reports back through this fragment's
        // DataParserComplete callbacks.
        app.getRole().getArtcleColumn(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.tab_label_schoolhome));
        tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        tabs.setTextSize(15);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        loadLayout = (LinearLayout) rootView.findViewById(R.id.load_layout);
        listview_empty = (LinearLayout) rootView.findViewById(R.id.listview_empty);
        columns = new ArrayList();
        initColumn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_schoolhome, container, false);
        return rootView;
    }

    @Override
    public void parserCompleteFail(Response row) {
        loadLayout.setVisibility(View.GONE);
        // exce_error shows the empty view and hides the tab strip; any other error keeps the tabs
        // and shows the response's alert string.
        if (row.getError() == Response.ResponseError.exce_error) {
            listview_empty.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.GONE);
        }else {
            AppMsg.makeText(getActivity(), row.alertString(), AppMsg.STYLE_INFO).show();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void parserCompleteSuccess(Object results) {
        loadLayout.setVisibility(View.GONE);
        List lists = (List) results;
        columns.addAll(lists);
        // Each success builds a new adapter on the child fragment manager, so the page fragments
        // are nested in this fragment. The strip is bound after the adapter is set because it
        // reads its tabs from the pager's adapter.
        infoPagerAdapter = new SchoolPagerAdapter(getChildFragmentManager(), columns);
        pager.setAdapter(infoPagerAdapter);
        tabs.setViewPager(pager);
    }
}
