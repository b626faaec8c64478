package com.zennotro.cloudpracticepartner.ui;

import static com.zennotro.cloudpracticepartner.AppRun.click;
import static com.zennotro.cloudpracticepartner.AppRun.text;
import static com.zennotro.cloudpracticepartner.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.AppRun;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.backend.BackendStandIn;
import com.zennotro.cloudpracticepartner.backend.Store;
import com.zennotro.cloudpracticepartner.bean.GenderEnum;
import com.zennotro.cloudpracticepartner.bean.auther.ExamineStatusEnum;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.dao.MsgSQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.ui.activity.MainActivity;
import com.zennotro.cloudpracticepartner.ui.fragment.GuideActivity;
import com.zennotro.cloudpracticepartner.ui.fragment.MessageFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.MoreFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.ResetPasswordFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SuijiaoFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.TwoDimensionCodeFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserAgreementFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserAttestFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserInfoEditFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserInfoFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserLogingFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserRegSuccessFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserRegisterFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserRegisterInputUserInfoFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.WebviewRegistFragment;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The account jobs: register, login, reset password, profile, real-name attest, logout, messages, pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private BackendStandIn backend;
	/**
	 * Its store, where tests add users and check what the app sent.
	 */
	private Store store;
	/**
	 * The app's preferences, read to check what login, logout and edits leave behind.
	 */
	private MySp sp;

	@Before
	public void startBackend() {
		backend = AppRun.backend();
		// The store is taken after the reset, so each test sees the state the reset leaves, not
		// one left by an earlier test.
		backend.reset();
		store = backend.store();
		// The map is static and outlives each test. Clearing it keeps entries made by earlier
		// tests' screens out of this one.
		FragmentFactory.mFragmentMap.clear();
		sp = new MySp(RuntimeEnvironment.getApplication());
	}

	@After
	public void keepBackendUp() {
		BackendStandIn.start();
	}

	/** Presses the positive button of the dialog shown last. */
	private static void confirmDialog() {
		// Idling after the click runs the work the button posted, such as a logout request.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_but_sure_view_notice_alert_dialog).performClick();
		AppRun.idle();
	}

	/** Taps a choice of the popup shown last. */
	private static void popupChoice(int id) {
		// Reads the popup from the application's shadow, because popups are not attached to the
		// activity under test.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		AppRun.idle();
	}

	/** The screen the given one started last, with its controller (to pause and resume it). */
	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
		// Checks that the started intent names the expected class before building that class.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Built directly rather than through AppRun, so it stays out of AppRun's task list. The
		// caller gets a controller to pause and resume, as the profile test does.
		ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
		AppRun.idle();
		return controller;
	}

	private static MainActivity myTab() {
		MainActivity main = AppRun.start(MainActivity.class, null);
		// Taps the bottom-bar button that shows the "my" tab, which has the login entry and the
		// profile links.
		main.findViewById(R.id.rb_my_buttom_bar).performClick();
		AppRun.idle();
		return main;
	}

	/** A user of the stand-in, logged in on the app the way the login screen leaves it. */
	private Store.User loggedIn(String phone, String name) {
		Store.User user = store.addUser(phone, "abc123");
		user.displayName = name;
		user.gender = GenderEnum.MALE;
		sp.putString("userId", user.userId);
		sp.putString("token", store.issueToken(user));
		sp.putString("userName", name);
		sp.putString("userPhoneNum", phone);
		// Code 1 goes with the MALE gender set above. The login test expects the same code for a
		// male user.
		sp.putInt("genderCode", 1);
		sp.putBoolean("isLoging", true);
		sp.commit();
		return user;
	}

	/** The device's gallery: the pictures it holds, by the id in their content address. */
	public static class Gallery extends ContentProvider {
		/**
		 * Maps gallery id to file path. pickPhoto fills it, and mount clears it, so ids restart at
		 * 1 after each mount.
		 */
		static final Map<String, String> files = new HashMap<String, String>();

		/** Mounts the external storage and puts an empty gallery in place. */
		static void mount() {
			// Sets the external storage state to mounted before a pick.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			files.clear();
			// Registers this provider under the MediaStore authority, so the app's queries on
			// media URIs reach query below.
			Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A single DATA column, holding the file path of the picked image.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// Finds the file by the URI's last segment. An unknown id gives an empty cursor rather
			// than null.
			if (files.containsKey(uri.getLastPathSegment())) {
				cursor.addRow(new Object[] { files.get(uri.getLastPathSegment()) });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as a PNG, matching the files pickPhoto writes.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert gives null, while delete and update report 0 rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps the photo slot, chooses "从相册选择" and picks a picture in the gallery. */
	private static void pickPhoto(Activity screen, int slot) throws Exception {
		// The next id is the map's size plus one. After a mount, the first pick is "1" and the
		// second is "2".
		String id = String.valueOf(Gallery.files.size() + 1);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture" + id + ".png");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// Writes a real 40×25 PNG, so the app decodes an actual image from the path.
			Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Gallery.files.put(id, picture.getPath());
		click(screen, slot);
		popupChoice(R.id.tv_but_select_pictrue_pupop_window);
		// The pick is started for a result, and the test checks it is a PICK action before
		// answering it.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// For id "1", this is the external images URI with "/1" added, and Gallery.query finds the
		// file by that last segment.
		Intent picked = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
		// Returns RESULT_OK with that URI, as the gallery app would, and idling lets the screen
		// handle it.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
		AppRun.idle();
	}

	@Test
	public void aNewPhoneRegistersThroughTheCodeAndTheProfileScreenAndIsLoggedIn() {
		UserLogingFragment login = AppRun.start(UserLogingFragment.class, null);
		click(login, R.id.loging_btn_registering);
		Activity register = AppRun.follow(login);
		type(register, R.id.register_edit_phone_fragment_register, "13800001111");
		click(register, R.id.register_btn_message_fragment_register);
		type(register, R.id.register_edit_message_fragment_register, store.lastCodeSentTo("13800001111"));
		click(register, R.id.but_check_regist_code);

		Activity profile = AppRun.follow(register);
		assertTrue(profile instanceof UserRegisterInputUserInfoFragment);
		type(profile, R.id.register_edit_name, "小林");
		type(profile, R.id.register_edit_password, "pass1234");
		// Chooses female, which the store is expected to hold as FEMALE after registration.
		click(profile, R.id.rb_female_fragment_regeister_input_userinfo);
		click(profile, R.id.register_btn);

		assertTrue(AppRun.follow(profile) instanceof UserRegSuccessFragment);
		Store.User user = store.userByPhone("13800001111");
		assertEquals("小林", user.displayName);
		assertEquals(GenderEnum.FEMALE, user.gender);
		assertEquals("pass1234", user.password);
		assertTrue(sp.getBoolean("isLoging", false));
		assertEquals(user.userId, sp.getString("userId", null));
		assertEquals(user.token, sp.getString("token", null));
	}

	@Test
	public void theRightPasswordLogsInBackToTheMyTabAndStoresTheUser() {
		Store.User user = store.addUser("13800002222", "abc123");
		user.displayName = "老周";
		user.gender = GenderEnum.MALE;
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Sets the location on the application before login. The login request is expected to
		// carry it to the user's record, as asserted below.
		app.latitude = 39.91;
		app.longitude = 116.40;

		MainActivity main = myTab();
		click(main, R.id.but_enter_login_fragment_my);
		Activity login = AppRun.follow(main);
		type(login, R.id.login_edit_phone, "13800002222");
		type(login, R.id.login_edit_password, "abc123");
		click(login, R.id.loging_btn_loging);

		// back on the one main screen, whose my tab shows the user
		assertSame(main, AppRun.follow(login));
		// The login screen finishes, and the one main screen stays the same instance.
		assertTrue(login.isFinishing());
		assertEquals("老周", text(main, R.id.tv_user_name_fragment_my));
		assertTrue(sp.getBoolean("isLoging", false));
		assertEquals(user.userId, sp.getString("userId", null));
		assertEquals(user.token, sp.getString("token", null));
		assertEquals("老周", sp.getString("userName", null));
		assertEquals(1, sp.getInt("genderCode", 0));
		// The login also sends the push registration id the device got from JPush.
		assertEquals(JPushInterface.getRegistrationID(app), user.pushRegId);
		assertEquals(116.40, user.longitude, 1e-9);
		assertEquals(39.91, user.latitude, 1e-9);
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		store.addUser("13800003333", "abc123");
		UserLogingFragment login = AppRun.start(UserLogingFragment.class, null);
		type(login, R.id.login_edit_phone, "13800003333");
		type(login, R.id.login_edit_password, "abc999");
		click(login, R.id.loging_btn_loging);

		assertEquals("密码错误", AppRun.lastToast());
		// A refused login stores no login and starts no screen.
		assertFalse(sp.getBoolean("isLoging", false));
		assertNull(AppRun.follow(login));
	}

	@Test
	public void anEmptyPhoneIsRefusedAndNothingIsSent() {
		UserLogingFragment login = AppRun.start(UserLogingFragment.class, null);
		type(login, R.id.login_edit_password, "abc123");
		click(login, R.id.loging_btn_loging);

		// The screen refuses the empty phone itself and shows its own message.
		assertEquals("账号不能为空", AppRun.lastToast());
		// LoginEngine keeps the phone of every answered login; nothing answered, nothing kept.
		assertNull(sp.getString("userPhoneNum", null));
	}

	@Test
	public void aResetPasswordLogsInWithTheNewOne() {
		store.addUser("13800004444", "old123");
		UserLogingFragment login = AppRun.start(UserLogingFragment.class, null);
		click(login, R.id.login_text_forget);
		Activity reset = AppRun.follow(login);
		// Forgetting the password opens the reset screen, and the login screen stays open
		// underneath.
		assertTrue(reset instanceof ResetPasswordFragment);
		type(reset, R.id.register_edit_phone, "13800004444");
		click(reset, R.id.register_btn_message);
		type(reset, R.id.register_edit_message, store.lastCodeSentTo("13800004444"));
		type(reset, R.id.register_edit_password, "new456");
		type(reset, R.id.register_edit_password_again, "new456");
		click(reset, R.id.register_btn);
		assertEquals("修改密码成功", AppRun.lastToast());
		// After a successful reset, the reset screen finishes and leaves the login screen open.
		assertTrue(reset.isFinishing());

		// Types into the first login screen, which stayed open under the reset screen.
		type(login, R.id.login_edit_phone, "13800004444");
		type(login, R.id.login_edit_password, "new456");
		click(login, R.id.loging_btn_loging);
		assertTrue(sp.getBoolean("isLoging", false));
		assertEquals(store.userByPhone("13800004444").token, sp.getString("token", null));
	}

	@Test
	public void anEditedProfileShowsOnTheProfileScreen() {
		Store.User user = loggedIn("13800005555", "阿明");
		MainActivity main = myTab();
		click(main, R.id.rl_my_icon);
		// Opened with open rather than AppRun, so the test keeps the controller it uses to pause
		// and resume this screen below.
		ActivityController<UserInfoFragment> info = open(main, UserInfoFragment.class);
		assertEquals("阿明", text(info.get(), R.id.user_info_name));

		// tv_right_titlebar is the title bar's right-hand button. On this screen it opens the edit
		// screen.
		info.get().tv_right_titlebar.performClick();
		ActivityController<UserInfoEditFragment> edit = open(info.get(), UserInfoEditFragment.class);
		type(edit.get(), R.id.user_info_name_edit, "明明");
		click(edit.get(), R.id.ll_select_sex_fragment_user_info_edit);
		// The sex popup uses the same choice id as the photo popup. Here that choice gives FEMALE,
		// as asserted below.
		popupChoice(R.id.tv_but_select_pictrue_pupop_window);
		edit.get().tv_right_titlebar.performClick();
		AppRun.idle();
		assertEquals("提交信息成功！", AppRun.lastToast());
		// A successful submit finishes the edit screen and writes the new name and gender to the
		// store.
		assertTrue(edit.get().isFinishing());
		assertEquals("明明", user.displayName);
		assertEquals(GenderEnum.FEMALE, user.gender);

		// Pausing and resuming the profile screen makes it show the new name and sex, as the next
		// assertions check.
		info.pause().resume();
		AppRun.idle();
		assertEquals("明明", text(info.get(), R.id.user_info_name));
		assertEquals("女", text(info.get(), R.id.user_info_sex));
	}

	@Test
	public void anUnsetGenderStaysUnsetWhenOnlyTheNameIsEdited() {
		Store.User user = loggedIn("13800005656", "阿静");
		user.gender = GenderEnum.UNKNOWN;
		// Code -1 is stored for a gender that was never set, next to UNKNOWN in the store.
		sp.putInt("genderCode", -1);
		sp.commit();
		UserInfoEditFragment edit = AppRun.start(UserInfoEditFragment.class, null);
		// With code -1, the edit screen shows the label for an unset gender.
		assertEquals("未设定", text(edit, R.id.user_info_sex_edit));
		type(edit, R.id.user_info_name_edit, "静静");
		edit.tv_right_titlebar.performClick();
		AppRun.idle();
		assertEquals("提交信息成功！", AppRun.lastToast());
		assertEquals("静静", user.displayName);
		// Submitting only a new name must not turn the unset gender into male or female.
		assertEquals(GenderEnum.UNKNOWN, user.gender);
	}

	@Test
	public void aSubmittedAttestIsUnderExaminationWhenReadBack() throws Exception {
		// Mounted first, because pickPhoto needs the gallery to answer the app's query.
		Gallery.mount();
		Store.User user = loggedIn("13800006666", "阿红");
		UserInfoFragment info = AppRun.start(UserInfoFragment.class, null);
		click(info, R.id.lin_user_info_attest);
		Activity attest = AppRun.follow(info);
		assertTrue(attest instanceof UserAttestFragment);
		// A user who never submitted sees the not-submitted status.
		assertEquals("未提交", text(attest, R.id.user_attest_verify));

		type(attest, R.id.user_attest_name, "王小红");
		type(attest, R.id.user_attest_card, "11010519900101123X");
		// The two picks get gallery ids 1 and 2, one for each ID-card slot, and the store later
		// holds both photos.
		pickPhoto(attest, R.id.user_attest_crad1);
		pickPhoto(attest, R.id.user_attest_crad2);
		((UserAttestFragment) attest).tv_right_titlebar.performClick();
		AppRun.idle();
		assertEquals("提交信息成功", AppRun.lastToast());

		// The submit sets the attest to INEXAMINE in the store, with two ID-card photo addresses.
		assertEquals(ExamineStatusEnum.INEXAMINE, user.attest.getStatus());
		assertEquals(2, user.attest.getIdCardPhotoUrls().size());
		// A fresh attest screen reads the status back. It shows under examination and disables the
		// name field.
		Activity again = AppRun.start(UserAttestFragment.class, null);
		assertEquals("审核中", text(again, R.id.user_attest_verify));
		assertEquals("王小红", text(again, R.id.user_attest_name));
		assertFalse(again.findViewById(R.id.user_attest_name).isEnabled());
	}

	@Test
	public void loggingOutForgetsTheStoredUser() {
		loggedIn("13800007777", "阿强");
		MainActivity main = myTab();
		click(main, R.id.ll_enter_more_fragment_my);
		Activity more = AppRun.follow(main);
		assertTrue(more instanceof MoreFragment);
		click(more, R.id.ll_out_login_fragment_more);
		// Logout asks first, and only confirming the dialog clears the stored user.
		confirmDialog();

		assertFalse(sp.getBoolean("isLoging", false));
		assertNull(sp.getString("userId", null));
		assertNull(sp.getString("token", null));
		// After logout, the more screen opens the login screen.
		assertTrue(AppRun.follow(more) instanceof UserLogingFragment);
	}

	@Test
	public void theMessageCenterListsTheUsersStoredMessages() {
		Store.User user = loggedIn("13800008888", "阿亮");
		MsgSQLiteDao dao = new MsgSQLiteDao();
		// Two messages for the logged-in user and one for user "-1". The list must show only the
		// user's two.
		dao.insertMsg(user.userId, "您的练单已被接受", "2015-08-08 12:00:00");
		dao.insertMsg(user.userId, "陪练员已出发", "2015-08-09 08:30:00");
		dao.insertMsg("-1", "游客消息", "2015-08-09 09:00:00");

		MainActivity main = AppRun.start(MainActivity.class, null);
		click(main, R.id.ll_enter_msg_manager_fragment_head);
		Activity messages = AppRun.follow(main);
		assertTrue(messages instanceof MessageFragment);
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.pulv_msg_list_fragment_message))
				.getRefreshableView();
		// Two items, newest first: the 08-09 message comes before the 08-08 one.
		assertEquals(2, list.getAdapter().getCount());
		// The displayed time drops the seconds: "2015-08-09 08:30:00" shows as "2015-08-09 08:30".
		assertEquals("[2015-08-09 08:30, 陪练员已出发]",
				AppRun.visibleTexts(list.getAdapter().getView(0, null, list)).toString());
		assertEquals("[2015-08-08 12:00, 您的练单已被接受]",
				AppRun.visibleTexts(list.getAdapter().getView(1, null, list)).toString());
	}

	@Test
	public void eachAgreementAndHelpPageLoadsItsAddress() throws Exception {
		MoreFragment more = AppRun.start(MoreFragment.class, null);
		click(more, R.id.ll_enter_webview_common_question);
		// Each help or agreement page opens as a WebviewRegistFragment with its own title and
		// address. assertPage checks both.
		assertPage(AppRun.follow(more), "常见问题", ConstantValue.URL_AGREEMENT_HELP);

		click(more, R.id.ll_enter_user_agreement_fragment_my);
		Activity agreements = AppRun.follow(more);
		assertTrue(agreements instanceof UserAgreementFragment);
		// The agreement list stays open underneath, so both of its entries are tapped from the
		// same screen.
		click(agreements, R.id.ll_enter_user_regest_fragment_user_agreement);
		assertPage(AppRun.follow(agreements), "会员注册协议", ConstantValue.URL_AGREEMENT_USER_REGIST);
		click(agreements, R.id.ll_enter_pay_fragment_user_agreement);
		assertPage(AppRun.follow(agreements), "支付授权协议", ConstantValue.URL_AGREEMENT_PAY_AUTHORIZATION);

		Activity profile = AppRun.start(UserRegisterInputUserInfoFragment.class, null);
		Spanned protocol = (Spanned) ((TextView) profile.findViewById(R.id.register_protocol)).getText();
		// The protocol text on the registration profile screen holds two clickable spans. The
		// first opens the registration agreement and the second the payment agreement.
		ClickableSpan[] links = protocol.getSpans(0, protocol.length(), ClickableSpan.class);
		links[0].onClick(profile.findViewById(R.id.register_protocol));
		assertPage(AppRun.follow(profile), "会员注册协议", ConstantValue.URL_AGREEMENT_USER_REGIST);
		links[1].onClick(profile.findViewById(R.id.register_protocol));
		assertPage(AppRun.follow(profile), "支付授权协议", ConstantValue.URL_AGREEMENT_PAY_AUTHORIZATION);
	}

	@Test
	public void aRegisteredPhoneGetsNoCodeAndAWrongOrExpiredCodeIsRefused() {
		store.addUser("13800001212", "abc123");
		UserRegisterFragment register = AppRun.start(UserRegisterFragment.class, null);
		type(register, R.id.register_edit_phone_fragment_register, "13800001212");
		click(register, R.id.register_btn_message_fragment_register);
		// A phone that is already registered is refused, and the store keeps no code for it.
		assertEquals("该手机号已注册", AppRun.lastToast());
		assertNull(store.lastCodeSentTo("13800001212"));
		// The code button is still clickable after the refusal, so the user can try another phone.
		assertTrue(register.findViewById(R.id.register_btn_message_fragment_register).isClickable());

		type(register, R.id.register_edit_phone_fragment_register, "13800001313");
		click(register, R.id.register_btn_message_fragment_register);
		String code = store.lastCodeSentTo("13800001313");
		// Chooses a code that is sure to differ from the real one: "1111" if the real code is
		// "0000", and "0000" otherwise.
		type(register, R.id.register_edit_message_fragment_register, code.equals("0000") ? "1111" : "0000");
		click(register, R.id.but_check_regist_code);
		assertEquals("无效的验证码", AppRun.lastToast());
		// Setting every sent code's expiresAt to 0 makes the real code expired. Typing it now
		// should give the expired-code message, not the wrong-code one.
		store.sentCodes.values().forEach(sent -> sent.expiresAt = 0);
		type(register, R.id.register_edit_message_fragment_register, code);
		click(register, R.id.but_check_regist_code);
		assertEquals("验证码已过期", AppRun.lastToast());
		// Neither failure started a screen.
		assertNull(AppRun.follow(register));
	}

	@Test
	public void anUnknownPhoneIsRefusedAndALoginFromAnotherScreenReturnsToIt() {
		UserLogingFragment login = AppRun.start(UserLogingFragment.class, null);
		type(login, R.id.login_edit_phone, "13800009999");
		type(login, R.id.login_edit_password, "abc123");
		click(login, R.id.loging_btn_loging);
		// A phone with no user gets the server's not-found message.
		assertEquals("用户名不存在", AppRun.lastToast());

		store.addUser("13800009999", "abc123");
		((MyApplication) RuntimeEnvironment.getApplication()).currToLoginActivityClzz = SuijiaoFragment.class;
		// With currToLoginActivityClzz set, a successful login finishes the login screen and
		// starts no activity, as the assertions below check.
		click(login, R.id.loging_btn_loging);
		assertTrue(sp.getBoolean("isLoging", false));
		assertTrue(login.isFinishing());
		assertNull(AppRun.follow(login));
	}

	@Test
	public void aResetNeedsARegisteredPhoneAndTheSamePasswordTwice() {
		ResetPasswordFragment reset = AppRun.start(ResetPasswordFragment.class, null);
		type(reset, R.id.register_edit_phone, "13800002323");
		click(reset, R.id.register_btn_message);
		// An unknown phone is refused, and no code is stored for it.
		assertEquals("该帐号不存在", AppRun.lastToast());
		assertNull(store.lastCodeSentTo("13800002323"));

		store.addUser("13800002323", "old123");
		// The phone now has a user, so the same button gets a code.
		click(reset, R.id.register_btn_message);
		type(reset, R.id.register_edit_message, store.lastCodeSentTo("13800002323"));
		type(reset, R.id.register_edit_password, "new456");
		type(reset, R.id.register_edit_password_again, "new457");
		click(reset, R.id.register_btn);
		// Passwords that don't match are refused before anything is sent, and the stored password
		// stays old123.
		assertEquals("两次输入的密码不一致", AppRun.lastToast());
		assertEquals("old123", store.userByPhone("13800002323").password);
	}

	@Test
	public void anExpiredTokenSendsTheUserToLoginAndForgetsThem() {
		Store.User user = loggedIn("13800003434", "阿东");
		// A second token for the user means the token loggedIn stored is no longer the latest. The
		// app is expected to treat it as expired.
		store.issueToken(user);
		Activity attest = AppRun.start(UserAttestFragment.class, null);
		assertEquals("因长时间未登录，请重新登录", AppRun.lastToast());
		assertFalse(sp.getBoolean("isLoging", false));
		assertNull(sp.getString("userId", null));
		// The expired-token path clears the stored user and opens the login screen from the screen
		// that hit it.
		assertTrue(AppRun.follow(attest) instanceof UserLogingFragment);
	}

	@Test
	public void aNewHeadPictureIsUploadedAndTheProfileKeepsItsServedAddress() throws Exception {
		Gallery.mount();
		Store.User user = loggedIn("13800004545", "阿芳");
		UserInfoEditFragment edit = AppRun.start(UserInfoEditFragment.class, null);
		// The gallery holds a PNG, but the address served after the upload is expected to answer
		// with a JPEG.
		pickPhoto(edit, R.id.user_info_icon_edit);
		edit.tv_right_titlebar.performClick();
		AppRun.idle();

		assertEquals("提交信息成功！", AppRun.lastToast());
		assertNotNull(user.portrait);
		assertEquals(user.portrait.getUri(), sp.getString("headPhotoUrl", null));
		HttpURLConnection served = (HttpURLConnection) new URL(user.portrait.getUri()).openConnection();
		// The served portrait answers HTTP 200 with a JPEG content type.
		assertEquals(200, served.getResponseCode());
		assertEquals("image/jpeg", served.getContentType());
	}

	@Test
	public void aNewHeadPictureWithEveryLifePhotoDeletedRemovesThemFromTheProfile() throws Exception {
		Gallery.mount();
		Store.User user = loggedIn("13800004646", "阿兰");
		// Life photo id 7 is put both in the store and in MySp, where the edit screen reads its
		// photos from the two strings.
		Image life = new Image();
		life.setId(7);
		life.setUri(ConstantValue.URL + "/life/7.jpg");
		user.lifePhotos.add(life);
		sp.putString("lifePhotoUrlStr", life.getUri());
		sp.putString("lifePhotoIdStr", "7");
		sp.commit();
		UserInfoEditFragment edit = AppRun.start(UserInfoEditFragment.class, null);
		pickPhoto(edit, R.id.user_info_icon_edit);
		((ViewGroup) edit.findViewById(R.id.ll_all_life_imageview_edit)).getChildAt(0).performClick();
		// Taps the first life photo and then its delete choice, so the edit removes every life
		// photo.
		popupChoice(R.id.iv_delete_image_popup_window_show_image);
		edit.tv_right_titlebar.performClick();
		AppRun.idle();

		assertEquals("提交信息成功！", AppRun.lastToast());
		assertNotNull(user.portrait);
		// A new portrait with every life photo deleted still clears the life photos from the
		// profile.
		assertTrue(user.lifePhotos.isEmpty());
	}

	@Test
	public void theMoreScreenShowsTheQrCodeAndSaysTheVersionIsCurrent() {
		MoreFragment more = AppRun.start(MoreFragment.class, null);
		click(more, R.id.ll_enter_two_dimension_code_fragment_more);
		Activity code = AppRun.follow(more);
		assertTrue(code instanceof TwoDimensionCodeFragment);
		// The QR code image view must be visible.
		assertEquals(View.VISIBLE, code.findViewById(R.id.iv_two_dimension_code_fragment_two_dimension_code).getVisibility());

		click(more, R.id.ll_version_fragment_more);
		// Tapping the version entry shows a dialog that says the version is current.
		assertTrue(AppRun.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前已是最新版本"));
	}

	@Test
	public void theSuccessScreenLeadsIntoTheAppOrTheCoachGuide() {
		UserRegSuccessFragment success = AppRun.start(UserRegSuccessFragment.class, null);
		click(success, R.id.reg_success_btn1);
		// The first button on the success screen goes into the main screen.
		assertTrue(AppRun.follow(success) instanceof MainActivity);
		click(success, R.id.reg_success_btn2);
		Activity guide = AppRun.follow(success);
		assertTrue(guide instanceof GuideActivity);
		// The second button opens the guide, with the guide's title shown.
		assertEquals("成为陪练引导", text(guide, R.id.tv_middle_activity_guide_user));
	}

	/**
	 * Checks four things: the page is a WebviewRegistFragment, it has the expected title, its
	 * WebView last loaded the given address, and that address answers HTTP 200 when fetched
	 * directly.
	 */
	private static void assertPage(Activity page, String title, String address) throws Exception {
		assertTrue(page instanceof WebviewRegistFragment);
		assertEquals(title, ((WebviewRegistFragment) page).tv_middle_titlebar.getText().toString());
		WebView web = (WebView) page.findViewById(R.id.webview_fragment_webview_regist);
		assertEquals(address, shadowOf(web).getLastLoadedUrl());
		HttpURLConnection served = (HttpURLConnection) new URL(address).openConnection();
		assertEquals(200, served.getResponseCode());
	}
}
