/*
 * Base support-library fragment that inflates its layout by name instead of by resource ID. On
 * view creation it takes the lowercased class name as module name, uses that as layout name unless
 * one was set, and asks the application's layout loader for the matching resource ID. Subclasses
 * hook in through onCreateInject right after inflation, and get helpers to add or replace
 * fragments and to start activities.
 */
package com.elmeria.core.ui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmeria.core.app.GXPApplication;

public class BaseFragment extends Fragment {
	
	protected View fragmentView;
	private String moduleName = "";
	private String layoutName = "";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run before getDefaultLayout so layoutName is filled; setLayoutName and
		// setModuleName only take effect when called before onCreateView.
		this.initFragment();
		
		fragmentView = inflater.inflate(this.getDefaultLayout(), container,false);
		this.onCreateInject(this.fragmentView);
		
		return fragmentView;
	}

	/**
	 * 在onCreateView中调用
	 * 1.inflate layout 之后 2 构造view树之前，
	 * @param fragmentView
	 */
	protected void onCreateInject(View fragmentView){
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public GXPApplication getAPP() {
		// The cast requires the application class to be GXPApplication.
		return (GXPApplication) (this.getActivity().getApplication());
	}

	/**
	 * Any exception from the loader lookup is printed and -1 is returned, and that value goes
	 * straight to inflate.
	 */
	private int getDefaultLayout() {
		int iResourceID = -1;
		try {
			iResourceID = this.getAPP().getLayoutLoader().getLayoutID(this.layoutName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iResourceID;
	}
	
	private void initFragment() {
		this.getModuleName();
		this.getLayoutName();
	}
	/**
	 * 获取module的name
	 * 
	 * @return String
	 */
	private String getModuleName() {
		if (this.moduleName == null || this.moduleName.equalsIgnoreCase("")) {
			// getClass is the runtime subclass here, e.g. com.app.HomeFragment splits on dots to
			// the last segment and becomes homefragment.
			String s = super.getClass().getName();
			String ss[] = super.getClass().getName()
					.substring(0, s.length()).split("\\.");
			this.moduleName = ss[ss.length - 1].toLowerCase();
		}
		return this.moduleName;
	}
	
	public void setModuleName(String name){
		this.moduleName = name;
	}
	
	private String getLayoutName() {
		if (this.layoutName == null || this.layoutName.equalsIgnoreCase("")) {
			// With no explicit layout name, the layout is looked up by that lowercased class name.
			this.layoutName = this.moduleName;
		}
		return this.layoutName;		
	}
	
	public void setLayoutName(String name){
		this.layoutName = name;
	}
	
	/**  
	 * Fragment跳转  
	 * @return none
	 */  
	protected void startFragment(Fragment fragment, Bundle bundle, int iID, boolean bToStack, FragmentActivity activity) {
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		FragmentTransaction transaction = activity.getSupportFragmentManager()
				.beginTransaction();
		// add leaves any fragments already in container iID in place, whereas replaceFragment
		// removes them; with bToStack the back button reverses the transaction.
		transaction.add(iID, fragment);
		if (bToStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	protected void replaceFragment(Fragment fragment, Bundle bundle, int iID, boolean bToStack, FragmentActivity activity) {
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		FragmentTransaction transaction = activity.getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(iID, fragment);
		if (bToStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	protected void startActivity(Class<?> descActivity) {
        this.startActivity(descActivity, null);
    }

	protected void startActivity(Class<?> descActivity, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null)
            intent.putExtras(bundle);
        // The host activity is the context, so the fragment must be attached when this runs.
        intent.setClass(BaseFragment.this.getActivity(), descActivity);
        this.startActivity(intent);
    }
	
}
