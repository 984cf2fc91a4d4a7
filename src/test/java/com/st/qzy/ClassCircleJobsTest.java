/*
 * Robolectric tests that log in as seeded users, open the class circle or address book from the
 * home page, and drive those screens through AppDriver helpers, checking what they show against
 * the stub backend's store. Some tests edit the store partway through, such as dropping a post's
 * picture or deleting a class's students, and then reload the screen to see the change. The
 * helpers circle and head read the post list only after its rows are laid out. The other steps
 * chain activities with next and returnResult, so each step relies on the one before it having
 * run.
 */
package com.st.qzy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chatuidemo.cache.UserInfoCacheSvc;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.easeui.widget.photoview.EasePhotoView;
import com.st.qzy.home.ui.AddressBookInfoActivity;
import com.st.qzy.home.ui.AddressBookListActivity;
import com.st.qzy.home.ui.ClassCircleAddActivity;
import com.st.qzy.home.ui.ClassCircleListActivity;
import com.st.qzy.home.ui.PhotoViewPagerActivity;
import com.st.qzy.stub.BackendServer;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.st.qzy.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The class circle, the address book, calling and chatting. */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleJobsTest {

	@Before
	public void setUp() {
		// The returned server is not kept here; tests that edit the store reach it through
		// BackendServer.start() instead.
		backend();
	}

	private static ClassCircleListActivity circle(String user) {
		ClassCircleListActivity circle = openTile(user, R.id.home_classcircle_ll, ClassCircleListActivity.class);
		// The wait ends only once at least two row views are laid out, so callers never search a
		// list that has not filled yet.
		waitUntil("posts", () -> list(circle, R.id.classcirclelist_listview).getChildCount() > 1);
		return circle;
	}

	/** The colour in the middle of the head picture of the post's row on screen. */
	private static int head(ListView posts, String text) {
		// Only rows laid out as children are searched, so a post scrolled off screen raises the
		// AssertionError even though the adapter still holds it.
		for (int i = 0; i < posts.getChildCount(); i++) {
			if (texts(posts.getChildAt(i)).contains(text)) {
				ImageView head = posts.getChildAt(i).findViewById(R.id.classcircle_item_head_iv);
				// The cast assumes the head image holds a BitmapDrawable; any other drawable type
				// throws ClassCastException here.
				Bitmap picture = ((BitmapDrawable) head.getDrawable()).getBitmap();
				// One centre pixel is enough to tell the default head from a loaded picture; for
				// example, a 100x100 bitmap is sampled at (50, 50).
				return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
			}
		}
		throw new AssertionError("no row on screen shows " + text);
	}

	/**
	 * Runs under Robolectric's native graphics so that decoded pictures carry real pixels for head
	 * to compare.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void classCircleShowsNewestFirstAndTeacherSwitchesClass() {
		// (?s) lets .* match across the newlines in screenText, so the pattern only checks that
		// the newer post's author and text come before the older post's.
		assertTrue(screenText(circle("parent")).matches("(?s).*李小明\n谢谢王老师.*王芳\n今天的手工课.*"));
		// One seeded post loses its picture before the teacher's screen loads, so that row can be
		// expected to keep the default head at the end.
		BackendServer.start().store().find("classrings", "id", "3").remove("picture");
		ClassCircleListActivity circle = circle("teacher");
		ListView posts = list(circle, R.id.classcirclelist_listview);
		Bitmap none = ((BitmapDrawable) circle.getResources().getDrawable(R.drawable.default_head_image)).getBitmap();
		// The centre pixel of the default head drawable is the reference that every head result is
		// compared against.
		int noPicture = none.getPixel(none.getWidth() / 2, none.getHeight() / 2);
		// Both rows must differ from the default before continuing, which shows the remote head
		// pictures replaced the placeholder.
		waitUntil("head pictures", () -> head(posts, "谢谢王老师的耐心辅导。") != noPicture && head(posts, "今天的手工课大家都很认真！") != noPicture);
		switchClass(circle, "一年级(2)班");
		waitUntil("class 7 posts", () -> screenText(circle).contains("英语角活动开始报名啦。"));
		// A post of the first class must be gone after the switch, so the list was replaced rather
		// than appended to.
		assertFalse(screenText(circle).contains("今天的手工课"));
		// The same ListView is reused after the switch; this post lost its picture above, so its
		// row keeps the default head.
		assertEquals(noPicture, head(posts, "英语角活动开始报名啦。"));
	}

	@Test
	public void parentPostsEightPicturesAndViewsThem() throws Exception {
		ClassCircleListActivity circle = circle("parent");
		click(circle.findViewById(R.id.title_right_btn));
		ClassCircleAddActivity add = next(circle, ClassCircleAddActivity.class);
		click(add.findViewById(R.id.title_right_btn));
		// Sending with no text only toasts, and the add screen stays open for the steps that
		// follow.
		assertTrue(ShadowToast.showedToast("请填写内容"));

		// Each file's bytes are its own name, so the contents served later can be matched back to
		// the file that was picked.
		for (int i = 1; i <= 9; i++) {
			File f = new File(Environment.getExternalStorageDirectory(), "p" + i + ".png");
			Files.write(f.toPath(), ("p" + i).getBytes());
			// Each file is 1000 ms newer than the one before it, making p9 the newest; the
			// expected order p8 down to p1 below follows from this.
			f.setLastModified(1462000000000L + i * 1000);
		}
		GridView grid = add.findViewById(R.id.classcircleadd_gridView);
		tap(grid, 0);
		MultiImageSelectorActivity picker = next(add, MultiImageSelectorActivity.class);
		View root = picker.getWindow().getDecorView();
		ListView images = views(root, ListView.class).get(0);
		// Nine rows mean the picker has found every file written above.
		waitUntil("pictures found", () -> images.getCount() == 9);
		for (int i = 0; i < 9; i++) {
			// All nine are selected by position; the first Button under the picker's decor view
			// then confirms the choice.
			images.performItemClick(null, i, i);
		}
		click(views(root, Button.class).get(0));
		returnResult(picker, add);
		idle();
		// nine pictures leave no add tile; deleting the newest brings it back after eight
		assertEquals(9, grid.getCount());
		// Row 0 holds the newest picture, p9, so deleting it leaves p8 down to p1.
		click(grid.getChildAt(0).findViewById(R.id.certificates_item_del_iv));
		assertEquals(9, grid.getCount());

		type(add, R.id.classcircleadd_content_edt, "春游的照片");
		click(add.findViewById(R.id.title_right_btn));
		waitUntil("posted", add::isFinishing);
		returnResult(add, circle);
		waitUntil("new post", () -> screenText(circle).contains("春游的照片"));
		GridView pictures = row(list(circle, R.id.classcirclelist_listview), "春游的照片")
				.findViewById(R.id.classcircle_item_pic_gridview);
		String served = "";
		for (int i = 0; i < pictures.getCount(); i++) {
			// Each grid item is a URL string; reading every stream in grid order rebuilds the list
			// of file names.
			served += new String(new URL((String) pictures.getItemAtPosition(i)).openStream().readAllBytes()) + ",";
		}
		assertEquals("p8,p7,p6,p5,p4,p3,p2,p1,", served);

		// getView builds a fresh view for position 2, so clicking its image opens the viewer on
		// the third picture, shown as 3/8.
		click(pictures.getAdapter().getView(2, null, pictures).findViewById(R.id.classcircleimage_item_iv));
		PhotoViewPagerActivity viewer = next(circle, PhotoViewPagerActivity.class);
		TextView counter = viewer.findViewById(R.id.photoview_const_tv);
		assertEquals("3/8", counter.getText().toString());
		ViewPager pager = viewer.findViewById(R.id.photoview_view_pager);
		pager.beginFakeDrag();
		// A drag of 60% of the page width is more than half a page, so ending the drag settles on
		// the next photo, 4/8.
		pager.fakeDragBy(-pager.getWidth() * 0.6f);
		pager.endFakeDrag();
		idle();
		assertEquals("4/8", counter.getText().toString());
		// A tap on the photo itself closes the viewer.
		click(views(pager, EasePhotoView.class).get(0));
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void addressBookSearchNarrowsBothListsAndTeacherSwitchesClass() {
		AddressBookListActivity book = addressBook("parent");
		// The search hint is removed before comparing, leaving titles, section headers with their
		// counts, and rows in order.
		assertEquals("返回\n通讯录\n班主任、老师（2人）\n语文--王芳\n英语--陈静\n学生（3人）\n李小明\n赵一鸣\n孙悦",
				screenText(book).replace("搜索\n", ""));
		type(book, R.id.addressbooklist_search_edt, "明");
		idle();
		// The one-character query empties the teacher list completely while the student list keeps
		// one match.
		assertEquals(0, list(book, R.id.addressbooklist_tec_listview).getChildCount());
		assertEquals("李小明", String.join("\n", texts(list(book, R.id.addressbooklist_stu_listview))));

		AddressBookListActivity teacherBook = addressBook("teacher");
		switchClass(teacherBook, "一年级(2)班");
		waitUntil("class 7", () -> screenText(teacherBook).contains("张小红"));
		assertFalse(screenText(teacherBook).contains("李小明"));
		type(teacherBook, R.id.addressbooklist_search_edt, "刘");
		idle();
		AddressBookInfoActivity card = card(teacherBook, R.id.addressbooklist_tec_listview, "刘强");
		assertEquals("数学--刘强", ((TextView) card.findViewById(R.id.addressbookinfo_name_tv)).getText().toString());
		assertEquals(View.GONE, card.findViewById(R.id.addressbookinfo_tec_rl).getVisibility());

		// Every student with classid 3 is removed, so switching back to that class must show a
		// zero count and no student rows.
		BackendServer.start().store().table("students").removeIf(student -> "3".equals(((JSONObject) student).getString("classid")));
		// The search is cleared first so the reloaded lists are not still filtered by the old
		// query.
		type(teacherBook, R.id.addressbooklist_search_edt, "");
		switchClass(teacherBook, "一年级(1)班");
		waitUntil("class 3", () -> screenText(teacherBook).contains("陈静"));
		assertTrue(screenText(teacherBook).contains("学生（0人）"));
		assertEquals(0, list(teacherBook, R.id.addressbooklist_stu_listview).getChildCount());
	}

	@Test
	public void callIconsDialTheNumberShownOnTheCard() {
		AddressBookListActivity book = addressBook("parent");
		AddressBookInfoActivity teacher = card(book, R.id.addressbooklist_tec_listview, "王芳");
		assertTrue(screenText(teacher).contains("语文--王芳\n青藤小学\n电话：\n13800000001"));
		click(teacher.findViewById(R.id.addressbookinfo_tec_phone_iv));
		// A confirm dialog stands between the icon and the call, and no intent is started until
		// its ok button is pressed.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.agreeitemtask_dialog_ok_btn));
		// getNextStartedActivity takes the recorded intent off the queue, so each later check sees
		// only the newest start.
		Intent call = shadowOf(teacher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());

		AddressBookInfoActivity student = card(book, R.id.addressbooklist_stu_listview, "李小明");
		ListView relations = list(student, R.id.addressbookinfo_listview);
		// Relations load separately from the card, so the test waits for at least one row before
		// reading them.
		waitUntil("relations", () -> relations.getChildCount() > 0);
		assertEquals("父亲：\n李建国\n13700000001", String.join("\n", texts(relations)));
		click(relations.getChildAt(0).findViewById(R.id.addressbookinfostu_item_phone_iv));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.agreeitemtask_dialog_ok_btn));
		assertEquals("tel:13700000001", shadowOf(student).getNextStartedActivity().getDataString());
	}

	@Test
	public void sendMessageOpensChatOrRefusesOwnAndMissingId() {
		AddressBookListActivity book = addressBook("parent");
		AddressBookInfoActivity teacher = card(book, R.id.addressbooklist_tec_listview, "王芳");
		click(teacher.findViewById(R.id.addressbookinfo_sendmessage_btn));
		ChatActivity chat = next(teacher, ChatActivity.class);
		// The chat opens with the contact's chat id in the userId extra, and the user-info cache
		// already holds the display name.
		assertEquals("qzy_t1", chat.getIntent().getStringExtra("userId"));
		assertEquals("王芳", UserInfoCacheSvc.getUserInfo("qzy_t1").getDisplayname());

		click(card(book, R.id.addressbooklist_stu_listview, "李小明").findViewById(R.id.addressbookinfo_sendmessage_btn));
		// This student card belongs to the logged-in parent's own child account, so chatting is
		// refused with a toast.
		assertTrue(ShadowToast.showedToast("不能和自己聊天"));
		AddressBookInfoActivity noId = card(book, R.id.addressbooklist_stu_listview, "赵一鸣");
		click(noId.findViewById(R.id.addressbookinfo_sendmessage_btn));
		assertTrue(ShadowToast.showedToast("环信用户名不存在"));
		// No activity starts when the contact has no chat id.
		assertNull(shadowOf(noId).getNextStartedActivity());
	}
}
