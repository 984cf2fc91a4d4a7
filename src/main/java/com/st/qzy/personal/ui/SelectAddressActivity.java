/*
 * Lets the user pick an address by dragging a map under a fixed pin and returns the chosen address
 * text to the caller. A single location fix centres the map on the device once and shows the SDK's
 * address. After that, every finished map move reverse-geocodes the map centre into
 * mapAddressText. Confirm returns that text as the "address" extra with RESULT_OK. Map lifecycle
 * calls are forwarded to the MapView, and the location client and geocoder are released in
 * onDestroy.
 */
package com.st.qzy.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.personal.model.UserModel;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择地址的页面
 */
public class SelectAddressActivity extends CommonActivity implements OnGetGeoCoderResultListener {

	private UserModel userModel;
	private String ActivityName;
	private GeoCoder geoCoder;

	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	@ViewInject(R.id.park_address_mapView)
	private MapView mMapView;// 百度地图
	@ViewInject(R.id.park_address_mapAddress)
	private TextView mapAddressText;
	@ViewInject(R.id.park_address_mapImg)
	private ImageView mapImg;

	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	MyLocationData locData = null;
	/**
	 * Limits the centring and initial address text to the first fix; later fixes only update the
	 * location dot and geocode.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	BaiduMap mBaiduMap;
	LatLng latlng;

	private Animation animationImg;

	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("选择地址");
		title_right_btn.setVisibility(View.VISIBLE);
		title_right_btn.setText("确认");
		// 地标的动画
		animationImg = AnimationUtils.loadAnimation(SelectAddressActivity.this, R.anim.map_img_anime);
		init();
	}

	@Event(type = View.OnClickListener.class, value = { R.id.title_back_btn, R.id.title_right_btn })
	private void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.title_back_btn:
				SelectAddressActivity.this.finish();
				break;

			case R.id.title_right_btn:
				Intent intent = new Intent(SelectAddressActivity.this, SettingActivity.class);
				// Returns whatever the label shows at that moment, which may be empty or an older
				// result if a geocode failed. The Intent's target class does not affect delivery
				// to the caller.
				intent.putExtra("address", mapAddressText.getText().toString());
				setResult(RESULT_OK, intent);
				SelectAddressActivity.this.finish();
				break;
			default:
				break;
		}

	}

	/**
	 * 初始化结构
	 */
	private void init() {

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(1);

		// 设置地图的缩放显示基本参数
		MapStatus mMapStatus = new MapStatus.Builder().zoom(18).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		mBaiduMap.setMyLocationEnabled(true);// 开启定位图层
		MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
		// One reverse geocoder for the screen, ready before the map can move.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(SelectAddressActivity.this);
		// 设置地图状态改变监听器
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			// 地图状态改变开始
			public void onMapStatusChangeStart(MapStatus mapStatus) {
			}

			// 地图状态改变结束，地标动画并逆地理编码地图中心点
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Each settled pan or zoom bounces the pin, then geocodes the new centre. Results
				// arrive in onGetReverseGeoCodeResult.
				mapImg.startAnimation(animationImg);
				animationImg.start();

				LatLng cenpt = mapStatus.target;
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
			}

			public void onMapStatusChange(MapStatus mapStatus) {// 状态改变中
			}
		});

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(0);// 单次定位
		option.setIsNeedAddress(true);// 需要地址信息
		mLocClient.setLocOption(option);
		mLocClient.start();

	}

	/**
	 * 地址定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Direction is fixed at 100 rather than taken from the fix.
			locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(ll, 18.0f);
				// Animating to the fix also ends in onMapStatusChangeFinish, so the centre gets
				// geocoded again there.
				mBaiduMap.animateMapStatus(msu);

				// The SDK's own address is shown straight away. The reverse geocode result
				// replaces it when it arrives. A missing address shows nothing.
				mapAddressText.setText(location.getAddrStr() == null ? "" : location.getAddrStr());
			}
			// Every fix is geocoded as well, not only the first.
			ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
			reverseGeoCodeOption.location(new LatLng(location.getLatitude(), location.getLongitude()));
			geoCoder.reverseGeoCode(reverseGeoCodeOption);

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	/**
	 * 地址逆编译后显示的结果
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure the label keeps its previous text, so confirming still returns the last good
		// address.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(SelectAddressActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}

		// 更改地址后，清除所有覆盖物
		mBaiduMap.clear();
		mapAddressText.setText("" + result.getAddress());
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (mMapView != null) {
			// Stops location updates whenever the screen is hidden; onResume does not restart
			// them.
			mLocClient.stop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops and drops the location client, turns off the location layer, and destroys the map
		// view. Nulling mMapView is what makes the listener's null check take effect.
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient = null;
		}
		if (mMapView != null) {
			// 當activity销毁后，将是否显示定位图层关闭，将地图控制层销毁
			mBaiduMap.setMyLocationEnabled(false);
			mMapView.onDestroy();
			mMapView = null;
		}
		// Releases the geocoder created in init.
		geoCoder.destroy();
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String apiCode, String status) {

	}
}
