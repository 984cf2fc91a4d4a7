// Stand-in for the multi-image-selector library's picker screen (me.nereo.multi_image_selector),
// written from the app's callers: lists the jpg/jpeg/png files under external storage, lets the user
// tick up to the asked count (single mode returns on the first tap) and returns their absolute paths.
// It offers no camera.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MultiImageSelectorActivity extends Activity {

	/**
	 * This extra is never read in this stub, so no camera tile appears whatever value is passed;
	 * the library shows one when it is true.
	 */
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_RESULT = "select_result";
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;

	private final List<File> images = new ArrayList<File>();
	private ArrayAdapter<String> adapter;
	private ListView listView;
	private TextView emptyView;
	private Button doneBtn;
	private int maxCount;
	private boolean multi;
	private String rootPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9));
		multi = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_MULTI;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("选择图片");
		title.setTextSize(18);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		title.setPadding(pad, pad, pad, pad);
		root.addView(title);

		emptyView = new TextView(this);
		emptyView.setText("正在查找图片...");
		emptyView.setPadding(pad, pad, pad, pad);
		root.addView(emptyView);

		listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, multi ? android.R.layout.simple_list_item_multiple_choice
				: android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onImageClick(position);
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		doneBtn = new Button(this);
		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnSelection();
			}
		});
		doneBtn.setVisibility(multi ? View.VISIBLE : View.GONE);
		root.addView(doneBtn);
		updateDoneButton();
		setContentView(root);

		// This stub walks the storage folders itself and picks files by extension, while the
		// library asks the MediaStore for its images, so the two can list different files.
		File storage = Environment.getExternalStorageDirectory();
		rootPath = storage.getAbsolutePath();
		scanInBackground(storage);
	}

	private void scanInBackground(final File storage) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<File> found = new ArrayList<File>();
				collectImages(storage, found);
				// Newest first, as a gallery shows them.
				Collections.sort(found, new Comparator<File>() {
					@Override
					public int compare(File a, File b) {
						long d = b.lastModified() - a.lastModified();
						return d != 0 ? (d > 0 ? 1 : -1) : a.getPath().compareTo(b.getPath());
					}
				});
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showImages(found);
					}
				});
			}
		}, "image-scan").start();
	}

	private static void collectImages(File dir, List<File> out) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				collectImages(f, out);
			} else {
				String name = f.getName().toLowerCase(Locale.ROOT);
				if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
					out.add(f);
				}
			}
		}
	}

	private void showImages(List<File> found) {
		if (isFinishing()) {
			return;
		}
		images.clear();
		images.addAll(found);
		adapter.clear();
		for (File f : images) {
			String path = f.getAbsolutePath();
			// Rows show each path as text, relative to storage where it lies under it, while the
			// library shows a grid of thumbnails.
			adapter.add(path.startsWith(rootPath + "/") ? path.substring(rootPath.length() + 1) : path);
		}
		emptyView.setText("没有找到图片");
		emptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void onImageClick(int position) {
		if (!multi) {
			ArrayList<String> result = new ArrayList<String>();
			result.add(images.get(position).getAbsolutePath());
			finishWith(result);
			return;
		}
		if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
			listView.setItemChecked(position, false);
			Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
		}
		updateDoneButton();
	}

	private void updateDoneButton() {
		int count = multi ? listView.getCheckedItemCount() : 0;
		doneBtn.setText("完成(" + count + "/" + maxCount + ")");
		doneBtn.setEnabled(count > 0);
	}

	private void returnSelection() {
		ArrayList<String> result = new ArrayList<String>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < images.size(); i++) {
			if (checked.get(i)) {
				result.add(images.get(i).getAbsolutePath());
			}
		}
		if (!result.isEmpty()) {
			finishWith(result);
		}
	}

	private void finishWith(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra(EXTRA_RESULT, paths);
		setResult(RESULT_OK, data);
		finish();
	}
}
