package com.selberix.xdet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Article;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.List;

/**
 * The page of a column of type single: the column's first article, shown in a web view from
 * homeURL plus its relative url, as SchoolNewFragment opens an article.
 */
public class SchoolWebFragment extends BaseFragment implements DataParserComplete {
	private View rootView;
	private WebView webView;
	private String columnId;

	/**
	 * The column id is kept in the arguments under "id", as in SchoolNewFragment.
	 */
	public static SchoolWebFragment newInstance(String columnId) {
		SchoolWebFragment fragment = new SchoolWebFragment();
		Bundle args = new Bundle();
		args.putString("id", columnId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		columnId = getArguments().getString("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_schoolweb, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		webView = (WebView) rootView.findViewById(R.id.scWebview);
		webView.getSettings().setDomStorageEnabled(true);
		// Links stay inside the page instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		app.getRole().getArtcleList(columnId, "1", this);
	}

	@Override
	public void parserCompleteFail(Response response) {
		if (getActivity() != null) {
			AppMsg.makeText(getActivity(), response.alertString(), AppMsg.STYLE_INFO).show();
		}
	}

	@Override
	public void parserCompleteSuccess(Object results) {
		List list = (List) results;
		if (list.isEmpty()) {
			parserCompleteFail(new Response(Response.ResponseError.exce_error));
			return;
		}
		webView.loadUrl(GlobalParameters.getInstance().getHomeURL()
				+ ((Article) list.get(0)).getDetailURL());
	}
}
