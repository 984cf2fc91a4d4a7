/*
 * A drop-down popup that lists EvaluationProjectBig items through EvaluationProjectBigListAdapter.
 * The constructor builds the whole window: a fixed width, a height that wraps the list, and a
 * transparent background. showLocation then anchors the popup under a view of the given activity.
 * When a row is tapped, its position goes to the optional listener and the popup closes.
 */
package com.st.qzy.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.st.qzy.R;
import com.st.qzy.home.ui.adapter.EvaluationProjectBigListAdapter;
import com.st.qzy.home.ui.model.domain.EvaluationProjectBig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class PopupMenu_EvaPro_Big extends PopupWindow implements AdapterView.OnItemClickListener{

	private View popView;
	private ListView listView;
	private List<EvaluationProjectBig> evaluationProjectBigList = new ArrayList<EvaluationProjectBig>();
	private EvaluationProjectBigListAdapter adapter;
	
	private Activity activity;
	
	private PopupMenu_EvaPro_Big.OnPopupItemClickListener onItemClickListener;
	
	public enum MENUITEM {
		ITEM_collection, ITEM_share
	}
	
	public PopupMenu_EvaPro_Big(Activity activity,List<EvaluationProjectBig> evaluationProjectBigList){
		super(activity);
		this.activity=activity;
		this.evaluationProjectBigList=evaluationProjectBigList;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		popView =inflater.inflate(R.layout.popup_menu_evapro_big, null);
		setContentView(popView);
		// The width is fixed at 160 dp, converted to pixels for the screen density, while the
		// height follows the list's content.
		setWidth(DensityUtil.dip2px(160));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		// Being focusable lets the list get key events and the back key, and outside touches
		// combined with the background set below let a tap outside close the popup.
		setOutsideTouchable(true);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);
		
		listView=(ListView) popView.findViewById(R.id.popup_menu_evapro_big_listview);
		// The adapter receives the same list reference kept in this popup's field.
		adapter=new EvaluationProjectBigListAdapter(activity, evaluationProjectBigList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	public void showLocation(int resourId){
		// The anchor is looked up by ID in the activity's layout, and the popup opens under it
		// shifted 10 pixels to the left.
		showAsDropDown(activity.findViewById(resourId),-10, 0);
	}
	
	public void setOnPopupItemClickListener(
			PopupMenu_EvaPro_Big.OnPopupItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	// 定义一个接口，回调点击事件
	public interface OnPopupItemClickListener {
		public void onPopupItemClick(int position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A listener is optional; without one, picking a row only closes the popup.
		if (onItemClickListener != null) {
			onItemClickListener.onPopupItemClick(position);
		}
		// dismiss runs after the callback, so the listener still sees the popup showing.
		dismiss();
	}

}
