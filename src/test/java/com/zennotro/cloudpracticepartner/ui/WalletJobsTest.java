/*
 * Walks a logged-in user through the wallet, bill lists, Alipay binding, withdrawals and invoicing
 * under Robolectric. Values are set directly on the backend's Store.User, and the tests check both
 * what the screens show and what the store holds afterwards. Amounts in the store are in cents, so
 * a balance of 123456 is shown as ¥1234.56. The helpers chain screens: fromMyTab starts
 * MainActivity, opens the my tab, clicks an entry and follows the activity it started, and
 * billList, fromMyTabToInvoicing and fromMyTabToWithdraw build on it. Some tests change the store
 * after a screen has shown a value, to check that the backend refuses what the screen let through.
 */
package com.zennotro.cloudpracticepartner.ui;

import static com.zennotro.cloudpracticepartner.AppRun.click;
import static com.zennotro.cloudpracticepartner.AppRun.loginAs;
import static com.zennotro.cloudpracticepartner.AppRun.text;
import static com.zennotro.cloudpracticepartner.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.AppRun;
import com.zennotro.cloudpracticepartner.backend.BackendStandIn;
import com.zennotro.cloudpracticepartner.backend.Store;
import com.zennotro.cloudpracticepartner.bean.invoice.InvoiceContentTypeEnum;
import com.zennotro.cloudpracticepartner.bean.invoice.InvoiceInfoWithDetail;
import com.zennotro.cloudpracticepartner.bean.outbalance.PaymentAccountInfo;
import com.zennotro.cloudpracticepartner.bean.user.BusinessOrderInfo;
import com.zennotro.cloudpracticepartner.ui.activity.MainActivity;
import com.zennotro.cloudpracticepartner.ui.fragment.BoundAccountFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.BoundAliFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.InvoiceInfoFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.InvoiceOrderFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SelectOutBalanceWayFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserWalletFragment;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The wallet and invoices: balance, bills, bound Alipay account, withdrawals, invoices. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

	private BackendStandIn backend;
	/**
	 * The user the app is logged in as. Tests set its balance, frozen, invoiceable,
	 * paymentAccounts, bills and invoices fields directly and read them back.
	 */
	private Store.User user;

	@Before
	public void logIn() {
		backend = AppRun.backend();
		backend.reset();
		// The map is static and would otherwise still hold fragments from an earlier test's
		// MainActivity.
		FragmentFactory.mFragmentMap.clear();
		user = backend.store().addUser("13800001111", "abc123");
		// The token is issued before loginAs, so the user handed to it already has one in the
		// store.
		backend.store().issueToken(user);
		loginAs(user);
	}

	@After
	public void keepBackendUp() {
		BackendStandIn.start();
	}

	/** The screen that the "my" tab's entry opens. */
	private static Activity fromMyTab(int entry) {
		// Every call starts a new MainActivity, so each screen chain begins fresh, with whatever
		// the store holds at that moment.
		MainActivity main = AppRun.start(MainActivity.class, null);
		main.findViewById(R.id.rb_my_buttom_bar).performClick();
		AppRun.idle();
		main.findViewById(entry).performClick();
		return AppRun.follow(main);
	}

	/** The screen the given one started, kept under control to resume it later. */
	private static <T extends Activity> ActivityController<T> followControlled(Activity from, Class<T> screen) {
		// Unlike AppRun.follow, this keeps the controller, so the caller can pause and resume the
		// screen later to make it reload. If a different screen was started, the class-name
		// assertion fails.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
		AppRun.idle();
		return controller;
	}

	/** Confirms the notice dialog shown last, after checking what it says. */
	private static void confirm(String notice) {
		// Relies on the notice dialog being the latest one shown. Idling after the sure button
		// lets whatever the confirmation starts or sends finish first.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(notice, ((TextView) dialog.findViewById(R.id.tv_notice_view_notice_alert_dialog)).getText().toString());
		dialog.findViewById(R.id.tv_but_sure_view_notice_alert_dialog).performClick();
		AppRun.idle();
	}

	/** The bill list opened from the wallet through the given type's row. */
	private static Activity billList(Activity wallet, int typeRow) {
		// Two hops: the wallet's bill entry opens a screen of bill types, and the row clicked
		// there opens the list for that type.
		wallet.findViewById(R.id.ll_enter_balance_bill_fragment_user_wallet).performClick();
		Activity types = AppRun.follow(wallet);
		types.findViewById(typeRow).performClick();
		Activity list = AppRun.follow(types);
		AppRun.idle();
		return list;
	}

	private static List<String> rows(Activity billList) {
		// The list's visible texts as strings, so tests can check with contains and compare
		// positions with indexOf.
		return AppRun.visibleTexts(billList.findViewById(R.id.lv_fragment_bill_list_of_balance));
	}

	/** Opens the invoice form from the my tab's invoice entry. */
	private static Activity fromMyTabToInvoicing() {
		Activity invoiceHome = fromMyTab(R.id.ll_enter_user_invoice_fragment_my);
		click(invoiceHome, R.id.lin_invoice_open);
		return AppRun.follow(invoiceHome);
	}

	/** The withdrawal screen opened from the wallet, the amount typed and sent on. */
	private static Activity fromMyTabToWithdraw(String amount) {
		Activity wallet = fromMyTab(R.id.ll_enter_user_wallet_fragment_my);
		click(wallet, R.id.ll_enter_out_balance_fragment_user_wallet);
		Activity out = AppRun.follow(wallet);
		// The amount is typed as text, so a value such as "300.03" exercises the app's own parsing
		// of cents.
		type(out, R.id.et_out_balance_num, amount);
		click(out, R.id.but_out_balance);
		return out;
	}

	private static void bindAlipay(Store.User user, String account) {
		// Puts the account straight into the store with id 7 and type 2, without going through the
		// binding screens. The withdrawal screens then show it as the bound Alipay account.
		PaymentAccountInfo info = new PaymentAccountInfo();
		info.setAccountId(7);
		info.setPaymentAccountType(2);
		info.setAccount(account);
		user.paymentAccounts.add(info);
	}

	@Test
	public void theWalletShowsTheBalanceAndTheFrozenFeeTheBackendHolds() {
		// 123456 cents is shown as ¥1234.56, and the frozen 2000 cents as ¥20.00 under the
		// factorage label.
		user.balance = 123456;
		user.frozen = 2000;
		Activity wallet = fromMyTab(R.id.ll_enter_user_wallet_fragment_my);
		assertTrue(wallet instanceof UserWalletFragment);
		assertEquals("¥1234.56", text(wallet, R.id.tv_balance_num_fragment_user_wallet));
		assertEquals("¥20.00", text(wallet, R.id.tv_factorage_num_fragment_user_wallet));
	}

	@Test
	public void theBillListShowsTheRecordsOfOneType() {
		// A type 1 record of 500.00 and a type 2 record of 120.00 tied to order 9001. The
		// out-balance list must show only the type 2 row, "-120.00", with its running balance
		// 380.00 (500 − 120), and neither the "+500.00" row nor an income label.
		user.book(1, 50000, null);
		BusinessOrderInfo order = new BusinessOrderInfo();
		order.setOrderId("9001");
		user.book(2, 12000, order);
		Activity wallet = fromMyTab(R.id.ll_enter_user_wallet_fragment_my);
		List<String> shown = rows(billList(wallet, R.id.ll_enter_out_balance_bill_fragment_bill_of_balance));
		assertTrue(shown.toString(), shown.contains("-120.00") && shown.contains("余额：380.00元"));
		assertFalse(shown.contains("+500.00") || shown.contains("收入"));
	}

	@Test
	public void theWholeBillListHoldsBothTypesNewestFirstAndWithoutRecordsSaysThereAreNone() {
		Activity wallet = fromMyTab(R.id.ll_enter_user_wallet_fragment_my);
		// With no records the list shows its no-result view. The second billList runs after
		// booking from the same wallet, so the list asks the backend again.
		Activity none = billList(wallet, R.id.ll_enter_all_balance_bill_fragment_bill_of_balance);
		assertEquals(View.VISIBLE, none.findViewById(R.id.ll_view_notice_no_result).getVisibility());

		user.book(1, 50000, null);
		user.book(2, 12000, null);
		List<String> shown = rows(billList(wallet, R.id.ll_enter_all_balance_bill_fragment_bill_of_balance));
		// The -120.00 record was booked after the +500.00 one, so newest-first order puts it at
		// the lower index.
		assertTrue(shown.toString(), shown.contains("+500.00") && shown.indexOf("-120.00") < shown.indexOf("+500.00"));
	}

	@Test
	public void bindAnAlipayAccountThenUnbindIt() {
		Activity wallet = fromMyTab(R.id.ll_enter_user_wallet_fragment_my);
		click(wallet, R.id.ll_enter_bound_account_fragment_user_wallet);
		// The controller is kept because this screen must reload after the Alipay screen finishes.
		// The pause().resume() below triggers that reload.
		ActivityController<BoundAccountFragment> accounts = followControlled(wallet, BoundAccountFragment.class);
		Activity bound = accounts.get();
		assertEquals(View.VISIBLE, bound.findViewById(R.id.rl_enter_bound_ali_fragment_bound_account).getVisibility());

		click(bound, R.id.rl_enter_bound_ali_fragment_bound_account);
		Activity ali = AppRun.follow(bound);
		assertTrue(ali instanceof BoundAliFragment);
		type(ali, R.id.et_ali_account, "13900001111");
		click(ali, R.id.but_bound_account);
		assertEquals("绑定成功", AppRun.lastToast());
		assertTrue(ali.isFinishing());
		accounts.pause().resume();
		AppRun.idle();
		assertEquals("13900001111", text(bound, R.id.tv_account_fragment_bound_account));
		assertEquals(View.VISIBLE, bound.findViewById(R.id.ll_show_hava_bounded_fragment_bound_account).getVisibility());

		click(bound, R.id.out_bound_fragment_bound_account);
		// Unbinding goes through the confirm dialog. Afterwards the bind entry is visible again
		// and the store's account list is empty.
		confirm("是否确认解绑该账户？");
		assertEquals("解除绑定成功", AppRun.lastToast());
		assertEquals(View.VISIBLE, bound.findViewById(R.id.rl_enter_bound_ali_fragment_bound_account).getVisibility());
		assertTrue(user.paymentAccounts.isEmpty());
	}

	@Test
	public void withdrawToTheBoundAccountLowersTheBalanceAndAddsARecord() {
		user.balance = 100000;
		bindAlipay(user, "13900002222");
		Activity wallet = fromMyTab(R.id.ll_enter_user_wallet_fragment_my);
		click(wallet, R.id.ll_enter_out_balance_fragment_user_wallet);
		Activity out = AppRun.follow(wallet);
		// 100000 cents is ¥1000.00 that may be withdrawn. Withdrawing 400 leaves 60000 cents,
		// shown as ¥600.00 on the wallet and as the running balance in the out-balance list.
		assertEquals("¥1000.00", text(out, R.id.tv_balance_num_can_out));
		type(out, R.id.et_out_balance_num, "400");
		click(out, R.id.but_out_balance);
		Activity way = AppRun.follow(out);
		assertTrue(way instanceof SelectOutBalanceWayFragment);
		assertEquals("13900002222", text(way, R.id.tv_ali_account_fragment_out_balance_select_way));

		click(way, R.id.but_submit_fragment_out_balance_select_way);
		confirm("您的提现申请已受理，金额将在48小时内到账");
		// After the confirmation the way screen starts the wallet again, and that wallet shows the
		// lowered balance.
		Activity walletAgain = AppRun.follow(way);
		assertEquals("¥600.00", text(walletAgain, R.id.tv_balance_num_fragment_user_wallet));
		List<String> shown = rows(billList(walletAgain, R.id.ll_enter_out_balance_bill_fragment_bill_of_balance));
		assertTrue(shown.toString(), shown.contains("-400.00") && shown.contains("余额：600.00元"));
	}

	@Test
	public void aWithdrawalWithCentsTakesTheAmountTyped() {
		user.balance = 100000;
		bindAlipay(user, "13900002222");
		Activity way = AppRun.follow(fromMyTabToWithdraw("300.03"));
		click(way, R.id.but_submit_fragment_out_balance_select_way);
		confirm("您的提现申请已受理，金额将在48小时内到账");
		// "300.03" becomes 30003 cents in the new bill, and the balance drops from 100000 to
		// 69997.
		assertEquals(30003, user.bills.get(0).getExpenses());
		assertEquals(69997, user.balance);
	}

	@Test
	public void aWithdrawalAboveTheBalanceShowsItsMessage() {
		user.balance = 50000;
		bindAlipay(user, "13900002222");
		Activity out = fromMyTabToWithdraw("600");
		// 600 exceeds the 500.00 balance, so the app shows a toast and starts no further screen.
		assertEquals("可提现金额不足", AppRun.lastToast());
		assertNull(shadowOf(out).getNextStartedActivity());
	}

	@Test
	public void theBackendRefusesAWithdrawalAboveTheBalanceWhateverTheScreenShowed() {
		user.balance = 50000;
		bindAlipay(user, "13900002222");
		Activity out = fromMyTabToWithdraw("400");
		Activity way = AppRun.follow(out);
		// The balance is lowered after the screen accepted 400 against 500.00. The backend then
		// refuses, leaving the balance at 30000 and adding no bill.
		user.balance = 30000;
		click(way, R.id.but_submit_fragment_out_balance_select_way);
		assertEquals("余额不足", AppRun.lastToast());
		assertEquals(30000, user.balance);
		assertTrue(user.bills.isEmpty());
	}

	@Test
	public void withoutABoundAlipayAccountTheAppAsksToBindOneAndABankCardWithdrawalGoesThrough() {
		user.balance = 100000;
		Activity way = AppRun.follow(fromMyTabToWithdraw("300"));
		// With no bound account the label reads "未绑定". Submitting asks the user to bind one and
		// opens BoundAccountFragment, and the balance stays untouched.
		assertEquals("未绑定", text(way, R.id.tv_ali_account_fragment_out_balance_select_way));
		click(way, R.id.but_submit_fragment_out_balance_select_way);
		confirm("您还未绑定账户，请绑定账户");
		assertTrue(AppRun.follow(way) instanceof BoundAccountFragment);
		assertEquals(100000, user.balance);

		// The same way screen switches to the bank card option. The check dialog echoes the card
		// number, and its sure button leads on to the accepted notice. 300 leaves 70000 cents.
		click(way, R.id.ll_select_bank_fragment_out_balance_select_way);
		type(way, R.id.et_bank_card_fragment_out_balance_select_way, "6222 0000 1111 2222");
		type(way, R.id.et_bankuser_name_fragment_out_balance_select_way, "张三");
		type(way, R.id.et_bank_name_fragment_out_balance_select_way, "中国工商银行北京分行");
		click(way, R.id.but_submit_fragment_out_balance_select_way);
		Dialog check = ShadowDialog.getLatestDialog();
		assertEquals("银行卡号：6222 0000 1111 2222",
				((TextView) check.findViewById(R.id.tv_bankid_notice_view_notice_check_bank_info_alert_dialog)).getText().toString());
		check.findViewById(R.id.tv_but_sure_view_notice_check_bank_info_alert_dialog).performClick();
		AppRun.idle();
		confirm("您的提现申请已受理，金额将在48小时内到账");
		assertEquals(70000, user.balance);
		assertEquals(30000, user.bills.get(0).getExpenses());
	}

	@Test
	public void askForAnInvoiceAndSeeItInTheInvoiceRecordsWithItsDetails() {
		user.invoiceable = 20000;
		Activity invoiceHome = fromMyTab(R.id.ll_enter_user_invoice_fragment_my);
		// 20000 cents is shown as ¥200.00 on both the invoice home and the form. Invoicing 120
		// leaves 8000.
		assertEquals("¥200.00", text(invoiceHome, R.id.tv_can_out_invoice_fragment_invoice));
		click(invoiceHome, R.id.lin_invoice_open);
		Activity form = AppRun.follow(invoiceHome);
		assertEquals("¥200.00", text(form, R.id.invoicing_all_money_fragment_invoicing));
		type(form, R.id.invoicing_money_fragment_invoicing, "120");
		click(form, R.id.invoicing_lin_content_fragment_invoicing);
		// The content choice is a PopupWindow. Its first entry is stored as SERVICE and shown as
		// "服务费" in the details.
		PopupWindow contents = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		contents.getContentView().findViewById(R.id.pupop_invoicing_text1).performClick();
		type(form, R.id.invoicing_name_fragment_invoicing, "某某科技有限公司");
		type(form, R.id.invoicing_addressee_fragment_invoicing, "李四");
		type(form, R.id.invoicing_phone_fragment_invoicing, "13700003333");
		type(form, R.id.invoicing_address_fragment_invoicing, "北京市朝阳区建国路1号");
		type(form, R.id.invoicing_code_fragment_invoicing, "100020");
		click(form, R.id.invoicing_submit_fragment_invoicing);
		confirm("我们已收到您的开票需求，会按开票内容向您邮寄发票，发票将在3-7个工作日寄出");
		assertTrue(form.isFinishing());
		assertEquals(8000, user.invoiceable);

		click(invoiceHome, R.id.lin_invoice_order);
		Activity records = AppRun.follow(invoiceHome);
		assertTrue(records instanceof InvoiceOrderFragment);
		List<String> row = AppRun.visibleTexts(records.findViewById(R.id.list_invoice_order));
		assertTrue(row.toString(), row.contains("某某科技有限公司") && row.contains("¥120.00") && row.contains("状态：已处理"));
		// The item click goes to the inner ListView of the pull-to-refresh list. Row 0 is the new
		// invoice, and clicking it opens its details screen.
		ListView lv = ((PullToRefreshListView) records.findViewById(R.id.list_invoice_order)).getRefreshableView();
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity details = AppRun.follow(records);
		assertTrue(details instanceof InvoiceInfoFragment);
		assertEquals("120.00", text(details, R.id.invoicing_money));
		assertEquals("服务费", text(details, R.id.invoicing_text_content));
		assertEquals("李四", text(details, R.id.invoicing_addressee));
		assertEquals("北京市朝阳区建国路1号", text(details, R.id.invoicing_address));
		InvoiceInfoWithDetail kept = user.invoices.get(0);
		assertEquals(InvoiceContentTypeEnum.SERVICE, kept.getContentType());
		assertEquals("13700003333", kept.getContactMobile());
	}

	@Test
	public void anInvoiceAmountOfALoneDecimalPointIsRefusedWithAMessage() {
		user.invoiceable = 20000;
		Activity form = fromMyTabToInvoicing();
		// A lone "." is refused with a format toast, and no invoice reaches the store.
		type(form, R.id.invoicing_money_fragment_invoicing, ".");
		click(form, R.id.invoicing_submit_fragment_invoicing);
		assertEquals("开票金额格式不正确", AppRun.lastToast());
		assertTrue(user.invoices.isEmpty());
	}

	@Test
	public void theBackendRefusesAnInvoiceAboveWhatMayStillBeInvoiced() {
		user.invoiceable = 20000;
		Activity form = fromMyTabToInvoicing();
		// The form opened with ¥200.00 invoiceable, but only 5000 cents remain. Asking for 100
		// (10000 cents) with the third content entry is therefore refused by the backend, and
		// nothing in the store changes.
		user.invoiceable = 5000;
		type(form, R.id.invoicing_money_fragment_invoicing, "100");
		click(form, R.id.invoicing_lin_content_fragment_invoicing);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pupop_invoicing_text3).performClick();
		type(form, R.id.invoicing_name_fragment_invoicing, "王五");
		type(form, R.id.invoicing_addressee_fragment_invoicing, "王五");
		type(form, R.id.invoicing_phone_fragment_invoicing, "13700003333");
		type(form, R.id.invoicing_address_fragment_invoicing, "上海市浦东新区1号");
		type(form, R.id.invoicing_code_fragment_invoicing, "200120");
		click(form, R.id.invoicing_submit_fragment_invoicing);
		assertEquals("余额不足", AppRun.lastToast());
		assertTrue(user.invoices.isEmpty());
		assertEquals(5000, user.invoiceable);
	}
}
