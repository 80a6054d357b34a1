/*
 * Base for the app's fragments that sets up shared image-loading pieces and the application
 * reference. The constructor builds the ImageLoader handle, display options and a failure
 * listener. onCreate then casts the host's Application to XDApplication and initializes the loader
 * with a default configuration. Subclasses hand imageLoader, options and animateFirstListener to
 * their adapters, so those adapters should be built only after onCreate.
 */
package com.selberix.xdet.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selberix.common.utils.AnimateFirstDisplayListener;
import com.selberix.xdet.R;
import com.selberix.xdet.XDApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class BaseFragment extends Fragment {
	protected XDApplication app;

	public  ImageLoader imageLoader ;
	public  DisplayImageOptions options ;
	public  ImageLoadingListener animateFirstListener;
	public BaseFragment(){
		imageLoader = ImageLoader.getInstance();
		// Empty URIs, failures and loading all show the default head drawable. Images are cached
		// in memory and on disk, and the view is reset before each load so a reused view does not
		// keep an older image.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.common_default_head).showImageOnFail(R.drawable.common_default_head).showImageOnLoading(R.drawable.common_default_head)
				.cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).resetViewBeforeLoading(true).build();
		
		animateFirstListener = new AnimateFirstDisplayListener(){
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				 // On failure the view falls back to the default head, so every view passed to
				 // this listener must be an ImageView or the cast throws.
				 if (view != null) ((ImageView) view).setImageResource(R.drawable.common_default_head);
			}
		};
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the host's Application to be an XDApplication; app stays null until this runs.
		app = (XDApplication)getActivity().getApplication();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	
}
