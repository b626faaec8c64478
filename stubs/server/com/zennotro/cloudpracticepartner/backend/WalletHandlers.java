package com.zennotro.cloudpracticepartner.backend;

import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.invoice.InvoiceInfo;
import com.zennotro.cloudpracticepartner.bean.invoice.InvoiceInfoWithDetail;
import com.zennotro.cloudpracticepartner.bean.invoice.InvoiceStatusEnum;
import com.zennotro.cloudpracticepartner.bean.invoice.SaveUserInvoiceRequest;
import com.zennotro.cloudpracticepartner.bean.invoice.SaveUserInvoiceResponse;
import com.zennotro.cloudpracticepartner.bean.invoice.UserInvoiceListResponse;
import com.zennotro.cloudpracticepartner.bean.outbalance.BindPaymentAccountRequest;
import com.zennotro.cloudpracticepartner.bean.outbalance.BindPaymentAccountResponse;
import com.zennotro.cloudpracticepartner.bean.outbalance.PaymentAccountInfo;
import com.zennotro.cloudpracticepartner.bean.outbalance.QueryPaymentAccountResponse;
import com.zennotro.cloudpracticepartner.bean.user.BankInfo;
import com.zennotro.cloudpracticepartner.bean.user.BusinessInfo;
import com.zennotro.cloudpracticepartner.bean.user.RelievePaymentAccountResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserBusinessListResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserWithdrawRequest;
import com.zennotro.cloudpracticepartner.bean.user.UserWithdrawResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The wallet and invoice paths: the bill list, bound payment accounts, withdrawals (to the bound
 * Alipay account or to a bank card), invoices asked for and their list.
 */
public class WalletHandlers {

	/** A withdrawal's accountType: to the bound Alipay account, or to the bank card it names. */
	static final int TO_ALIPAY = 1, TO_BANK = 2;
	/** A payment account's type: Alipay. */
	static final int ALIPAY = 2;

	public static void register(Router router) {
		router.on(ConstantValue.URL_GET_BILL_OF_BALANCE, WalletHandlers::billList);
		router.on(ConstantValue.URL_QUERY_BOUND_ACCOUNT_INFO, WalletHandlers::accounts);
		router.on(ConstantValue.URL_BOUND_ALI, WalletHandlers::bindAccount);
		router.on(ConstantValue.URL_OUT_BOUND, WalletHandlers::relieveAccount);
		router.on(ConstantValue.URL_OUT_MONEY, call -> withdraw(call, TO_ALIPAY));
		router.on(ConstantValue.URL_OUT_MONEY_IN_BANK, call -> withdraw(call, TO_BANK));
		router.on(ConstantValue.URL_SUBMIT_INVOICE, WalletHandlers::saveInvoice);
		router.on(ConstantValue.URL_GET_INVOICE_LIST, WalletHandlers::invoiceList);
	}

	/**
	 * userid, businesstype (1 income, 2 expense, absent: both), starttime, endtime ("yyyy-MM-dd
	 * HH:mm:ss", a '+' standing for the space; both optional), index (page from 1), size: newest
	 * first.
	 */
	static Object billList(Call call) {
		Store.User user = call.user(call.param("userid"));
		int type = call.intParam("businesstype", 0);
		Date start = time(call.param("starttime"), 0);
		Date end = time(call.param("endtime"), 999);
		List<BusinessInfo> found = new ArrayList<BusinessInfo>();
		for (BusinessInfo bill : user.bills) {
			if ((type == 0 || bill.getType() == type) && (start == null || !bill.getCreateTime().before(start))
					&& (end == null || !bill.getCreateTime().after(end))) {
				found.add(bill);
			}
		}
		Collections.reverse(found);
		UserBusinessListResponse response = new UserBusinessListResponse();
		response.setTotalCount(found.size());
		response.setBusinessInfos(call.page(found, 10));
		return response;
	}

	/** A time parameter plus the given milliseconds (the wire drops them); null when absent. */
	private static Date time(String value, int millis) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		try {
			return new Date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value.replace('+', ' ')).getTime() + millis);
		} catch (ParseException e) {
			throw Call.refuse(2, "无效的时间");
		}
	}

	/** userid, accounttype (optional): the user's bound payment accounts of that type. */
	static Object accounts(Call call) {
		Store.User user = call.user(call.param("userid"));
		int type = call.intParam("accounttype", 0);
		List<PaymentAccountInfo> found = new ArrayList<PaymentAccountInfo>();
		for (PaymentAccountInfo account : user.paymentAccounts) {
			if (type == 0 || account.getPaymentAccountType() == type) {
				found.add(account);
			}
		}
		QueryPaymentAccountResponse response = new QueryPaymentAccountResponse();
		response.setAccountInfo(found);
		return response;
	}

	/** BindPaymentAccountRequest, operateType 1: binds the account; one account of each type. */
	static Object bindAccount(Call call) throws Exception {
		BindPaymentAccountRequest request = call.body(BindPaymentAccountRequest.class);
		Store.User user = call.user(request.getUserId());
		PaymentAccountInfo given = request.getPaymentAccount();
		if (request.getOperateType() != 1 || given == null || given.getAccount() == null
				|| given.getAccount().trim().isEmpty()) {
			throw Call.refuse(2, "无效的账户信息");
		}
		for (PaymentAccountInfo account : user.paymentAccounts) {
			if (account.getPaymentAccountType() == given.getPaymentAccountType()) {
				throw Call.refuse(120, "该账户已经存在");
			}
		}
		PaymentAccountInfo account = new PaymentAccountInfo();
		account.setAccountId(Integer.parseInt(call.store().nextId()));
		account.setPaymentAccountType(given.getPaymentAccountType());
		account.setAccount(given.getAccount().trim());
		account.setAccountName(given.getAccountName());
		user.paymentAccounts.add(account);
		return new BindPaymentAccountResponse();
	}

	/** userid, accountid: unbinds that account of the user. */
	static Object relieveAccount(Call call) {
		Store.User user = call.user(call.param("userid"));
		int accountId = call.intParam("accountid", -1);
		if (!user.paymentAccounts.removeIf(account -> account.getAccountId() == accountId)) {
			throw Call.refuse(121, "账户ID不存在");
		}
		return new RelievePaymentAccountResponse();
	}

	/**
	 * UserWithdrawRequest: takes the amount from the balance and records it. To Alipay it needs a
	 * bound Alipay account (121 otherwise); to a bank it needs the card's number, holder and bank. An
	 * amount above what may be withdrawn is refused (406).
	 */
	static Object withdraw(Call call, int way) throws Exception {
		UserWithdrawRequest request = call.body(UserWithdrawRequest.class);
		Store.User user = call.user(request.getUserId());
		if (request.getAmount() == null || request.getAmount() <= 0) {
			throw Call.refuse(450, "金额必须大于0");
		}
		if (request.getAccountType() != way) {
			throw Call.refuse(2, "无效的提现方式");
		}
		if (way == TO_ALIPAY) {
			boolean bound = false;
			for (PaymentAccountInfo account : user.paymentAccounts) {
				bound |= account.getPaymentAccountType() == ALIPAY;
			}
			if (!bound) {
				throw Call.refuse(121, "账户ID不存在");
			}
		} else {
			BankInfo bank = request.getBankInfo();
			if (bank == null || blank(bank.getBankCard()) || blank(bank.getBankName()) || blank(bank.getBankOpen())) {
				throw Call.refuse(2, "银行卡信息不完整");
			}
		}
		if (request.getAmount() > user.withdrawable()) {
			throw Call.refuse(406, "余额不足");
		}
		user.book(2, request.getAmount(), null);
		return new UserWithdrawResponse();
	}

	/**
	 * SaveUserInvoiceRequest: keeps the invoice and lowers the amount that may still be invoiced; an
	 * incomplete invoice is refused (420), an amount above what may be invoiced too (406).
	 */
	static Object saveInvoice(Call call) throws Exception {
		SaveUserInvoiceRequest request = call.body(SaveUserInvoiceRequest.class);
		Store.User user = call.user(request.getUserId());
		InvoiceInfo info = request.getInvoiceInfo();
		if (info == null || blank(info.getTitle()) || blank(info.getContactName()) || blank(info.getContactMobile())
				|| blank(info.getContactAddress()) || blank(info.getContactPostalcode())) {
			throw Call.refuse(420, "发票信息缺失或不完整");
		}
		if (info.getAmount() <= 0) {
			throw Call.refuse(450, "金额必须大于0");
		}
		if (info.getAmount() > user.invoiceable) {
			throw Call.refuse(406, "可开发票金额不足");
		}
		InvoiceInfoWithDetail invoice = new InvoiceInfoWithDetail();
		invoice.setType(info.getType());
		invoice.setTitleType(info.getTitleType());
		invoice.setTitle(info.getTitle());
		invoice.setContentType(info.getContentType());
		invoice.setAmount(info.getAmount());
		invoice.setContactName(info.getContactName());
		invoice.setContactMobile(info.getContactMobile());
		invoice.setContactAddress(info.getContactAddress());
		invoice.setContactPostalcode(info.getContactPostalcode());
		invoice.setCreateTime(new Date());
		invoice.setInvoiceStatus(InvoiceStatusEnum.HANDLED);
		user.invoiceable -= info.getAmount();
		user.invoices.add(invoice);
		return new SaveUserInvoiceResponse();
	}

	/** userid, index (page from 1), size: the user's invoices, newest first. */
	static Object invoiceList(Call call) {
		Store.User user = call.user(call.param("userid"));
		List<InvoiceInfoWithDetail> found = new ArrayList<InvoiceInfoWithDetail>(user.invoices);
		Collections.reverse(found);
		UserInvoiceListResponse response = new UserInvoiceListResponse();
		response.setTotalCount(found.size());
		response.setInvoiceInfos(call.page(found, 10));
		return response;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
