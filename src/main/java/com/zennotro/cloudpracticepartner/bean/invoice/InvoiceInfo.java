/*
 * Invoice request data: invoice type, title type and title text, content type, amount, contact
 * name, mobile, postal address and postal code, and a creation time.
 */
package com.zennotro.cloudpracticepartner.bean.invoice;

import java.io.Serializable;
import java.util.Date;

/**
 * 发票信息
 */
public class InvoiceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The enum fields start null, not at any UNSET constant; InvoiceTitleTypeEnum gives UNSET only
	 * through fromCode.
	 */
	private InvoiceTypeEnum type;
	private InvoiceTitleTypeEnum titleType;
	/** 发票抬头 */
	private String title;
	private InvoiceContentTypeEnum contentType;
	/** 金额，单位：分 */
	private int amount;
	/**
	 * The contact fields are plain strings with no format check, so a mobile number or postal code
	 * keeps any leading zeros.
	 */
	private String contactName;
	private String contactMobile;
	private String contactAddress;
	private String contactPostalcode;
	/**
	 * createTime is a mutable java.util.Date, stored and returned by reference.
	 */
	private Date createTime;

	public InvoiceTypeEnum getType() {
		return type;
	}

	public void setType(InvoiceTypeEnum type) {
		this.type = type;
	}

	public InvoiceTitleTypeEnum getTitleType() {
		return titleType;
	}

	public void setTitleType(InvoiceTitleTypeEnum titleType) {
		this.titleType = titleType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public InvoiceContentTypeEnum getContentType() {
		return contentType;
	}

	public void setContentType(InvoiceContentTypeEnum contentType) {
		this.contentType = contentType;
	}

	/**
	 * Returns whole fen: 12.50 yuan is stored as 1250, and an int caps the amount at 2147483647
	 * fen, about 21.47 million yuan.
	 */
	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getContactAddress() {
		return contactAddress;
	}

	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}

	public String getContactPostalcode() {
		return contactPostalcode;
	}

	public void setContactPostalcode(String contactPostalcode) {
		this.contactPostalcode = contactPostalcode;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
