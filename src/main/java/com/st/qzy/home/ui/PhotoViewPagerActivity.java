/*
 * Full-screen pager over photo URLs passed in the intent, starting at the given index and showing
 * a "current/total" counter. Each page inflates its own zoomable photo view and loads the image
 * through xUtils. Tapping a photo closes the screen, and the counter is updated whenever another
 * page is selected.
 */
package com.st.qzy.home.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.widget.photoview.EasePhotoView;
import com.hyphenate.easeui.widget.photoview.PhotoViewAttacher;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.common.SysApplication;
import com.st.qzy.home.ui.view.PhotoViewPager;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PhotoViewPagerActivity extends CommonActivity implements PhotoViewAttacher.OnViewTapListener
{

	@ViewInject(R.id.photoview_view_pager)
	private PhotoViewPager mViewPager;
	@ViewInject(R.id.photoview_const_tv)
	private TextView const_tv;
	private PhotoViewAdapter mAdapter;
	/**
	 * Holds the view of the most recently created page only; each instantiateItem overwrites it.
	 */
	private EasePhotoView mPhotoView;
	private ArrayList<String> photos;
	private int position;

	@Override
	protected void onCreateAfter(Bundle savedInstanceState)
	{
		super.onCreateAfter(savedInstanceState);

		// The start index defaults to 0. The photos extra must be present, because its size is
		// read for the counter.
		position = getIntent().getIntExtra("position", 0);
		photos = getIntent().getStringArrayListExtra("photos");
		
		mAdapter = new PhotoViewAdapter();
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(position);
		
		// The counter is 1-based: index 0 of 5 photos shows "1/5".
		const_tv.setText((position+1)+"/"+photos.size());
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				
				const_tv.setText((position+1)+"/"+photos.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		
	}


	@Event(value = {R.id.title_back_btn},type = View.OnClickListener.class)
	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onViewTap(View view, float x, float y)
	{
		finish();
	}

	/**
	 * No requests are made here, so replies are ignored.
	 */
	@Override
	public void OnMessageResponse(String apiCode, String status)
	{
	}

	class PhotoViewAdapter extends PagerAdapter
	{

		/**
		 * Each page is inflated fresh and added to the container. The returned view is the key the
		 * pager later passes to destroyItem and isViewFromObject.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position)
		{
			View view = ViewGroup.inflate(PhotoViewPagerActivity.this, R.layout.item_photo_view,null);
            mPhotoView =  (EasePhotoView) view.findViewById(R.id.photo);
    		x.image().bind(mPhotoView, photos.get(position),SysApplication.getXImageOptions());
    		// Fits the image to the page at scale 1 so that each page starts unzoomed.
    		mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mPhotoView.setScale(1f);
    		mPhotoView.setOnViewTapListener(PhotoViewPagerActivity.this);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public int getCount()
		{
			return photos == null ? 0 : photos.size();
		}

		/**
		 * Besides the identity test the pager needs, this resets the photo to fit-center at scale
		 * 1 on every call, dropping any zoom.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			EasePhotoView galleryPhotoView = (EasePhotoView) view.findViewById(R.id.photo);
			galleryPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			galleryPhotoView.setScale(1f);
			return view == object;
		}
	}	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

}
