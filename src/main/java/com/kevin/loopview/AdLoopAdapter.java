/*
 * Supplies the pages of a looping ViewPager banner. Each page is a new full-size ImageView, and
 * when its URL is not empty the image is loaded through xUtils with the application's image
 * options. With two or more items, getCount reports Integer.MAX_VALUE so the pager can keep
 * scrolling without reaching an end. instantiateItem folds every raw position back onto the list
 * with modulo. Set the optional click listener before pages are created, because only pages built
 * afterwards get it.
 */
package com.kevin.loopview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kevin.loopview.internal.LoopAD;
import com.st.qzy.common.SysApplication;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 轮播图的适配器
 * 
 */
public class AdLoopAdapter extends PagerAdapter {

	Map<Integer, SoftReference<View>> instantiateViewMap = new HashMap<Integer, SoftReference<View>>();

	private List<LoopAD> mLoopData;

	private Context mContext;

	private OnItemClickListener mOnItemClickListener;

	public AdLoopAdapter(Context context, List<LoopAD> loopData) {
		this.mContext = context;
		this.mLoopData = loopData;
	}

	public void setLoopData(List<LoopAD> loopData) {
		this.mLoopData = loopData;
	}

	@Override
	public int getCount() {
		// With zero or one item the real size is returned, so a single banner does not loop and an
		// empty list yields no pages.
		return mLoopData.size() <= 1 ? mLoopData.size() : Integer.MAX_VALUE; // 设置成最大，使用户看不到边界
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// For example, with 3 items raw position 7 maps to index 1. getCount returns 0 for an
		// empty list, so this line is not reached then.
		final int index = position % mLoopData.size();
		final String imageUrl = mLoopData.get(index).picurl;

		final View view = instantiateItemView(imageUrl, index);

		if (mOnItemClickListener != null) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mOnItemClickListener.onItemClick(AdLoopAdapter.this, view,
							index, position);
				}
			});
		}

		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}

	public View instantiateItemView(String imageUrl, final int position) {
		ImageView mImageView = new ImageView(mContext);

		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// A null or empty URL leaves the page as a blank ImageView.
		if (!TextUtils.isEmpty(imageUrl)) {
			x.image()
					.bind(mImageView, imageUrl,
							SysApplication.getInstance()
									.getXImageOptions());
		}

		return mImageView;
	}

	/**
	 * 设置选项的点击事件
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public static interface OnItemClickListener {

		public void onItemClick(PagerAdapter adapter, View view, int position,
				int rawPosition);
	}
}
