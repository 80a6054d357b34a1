/*
 * Binds Article objects to news rows that show a title, a summary and an icon loaded through the
 * passed ImageLoader. Rows are inflated once and their views cached in a ViewHolder tag. Each bind
 * makes the icon visible again and starts a load with the shared options and a listener that hides
 * the icon when loading fails. The options and listener are instance field initializers, so they
 * exist before the constructor body runs and before any getView call.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.common.utils.AnimateFirstDisplayListener;
import com.selberix.xdet.R;
import com.selberix.xdet.entity.Article;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class SchoolNewAdapter extends BaseAdapter {
	public static final String TAG = "SchoolNewAdapter";
	private Context context;
	private ArrayList articles;
	private ImageLoader imageLoader;
	public SchoolNewAdapter(Context context, ArrayList articles,ImageLoader imageLoader) {
		this.context = context;
		this.articles = articles;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.school_news_item, parent, false);

			holder = new ViewHolder();

			holder.titleText = (TextView) convertView
					.findViewById(R.id.school_news_title);
			holder.remarkText = (TextView) convertView
					.findViewById(R.id.school_news_remark);
			holder.newItemImage = (ImageView) convertView
					.findViewById(R.id.newItemImage);
			holder.dateTitle = (TextView) convertView
					.findViewById(R.id.school_news_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Restoring visibility is needed because the failure listener sets the icon GONE, and a
		// recycled row would otherwise keep hiding the icon of a later article that loads fine.
		holder.newItemImage.setVisibility(View.VISIBLE);
		imageLoader.displayImage(((Article) articles.get(position)).getIconURL(), holder.newItemImage,options,animateFirstListener);

		final Article article = (Article) articles.get(position);
		holder.titleText.setText(article.getTitle());
		holder.remarkText.setText(article.getSummary());

		return convertView;
	}

	static class ViewHolder {
		TextView titleText;
		TextView remarkText;
		TextView dateTitle;
		ImageView newItemImage;
	}

	/**
	 * Images are cached in memory and on disk and drawn with a zero-pixel corner radius, and the
	 * target view is cleared before each load so a recycled row does not show the previous
	 * article's icon.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisc(true)
	.displayer(new RoundedBitmapDisplayer(0))
	.resetViewBeforeLoading(true).build();

	protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener() {
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// The parent handler runs first, then the view passed to the listener is hidden when
			// it is non-null.
			super.onLoadingFailed(imageUri, view, failReason);
			ImageView imageView = (ImageView) view;
			if(imageView!=null){
				imageView.setVisibility(View.GONE);
			}
		}
	};

}
