/*
 * Displays the details of one invoice passed in the base class bundle under
 * "invoiceInfoWithDetail". initView binds the seven text views, and initData fills them once,
 * showing the amount divided by 100 and turning each null text field into an empty string.
 * onResume only sets the title.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.bean.invoice.InvoiceContentTypeEnum;
import com.zennotro.cloudpracticepartner.bean.invoice.InvoiceInfoWithDetail;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

/**
 * 发票详情
 * 
 */
public class InvoiceInfoFragment extends BaseActivity {
	private TextView invoicing_money, invoicing_text_content,invoicing_name,invoicing_addressee, 
	invoicing_phone, invoicing_address, invoicing_code;
	@Override
	public View initView(LayoutInflater inflater) {
		View layout =  inflater.inflate(R.layout.fragment_invoice_info, null);
		invoicing_money = (TextView) layout.findViewById(R.id.invoicing_money);
		invoicing_text_content = (TextView)layout.findViewById(R.id.invoicing_text_content); 
		invoicing_name = (TextView)layout.findViewById(R.id.invoicing_name); 
		invoicing_addressee = (TextView)layout.findViewById(R.id.invoicing_addressee);  
		invoicing_phone = (TextView)layout.findViewById(R.id.invoicing_phone);  
		invoicing_address = (TextView)layout.findViewById(R.id.invoicing_address); 
		invoicing_code = (TextView)layout.findViewById(R.id.invoicing_code);
		return layout;
	}

	@Override
	public void initData() {
		// With no bundle or an empty one, every text view keeps its layout default.
		if (bundle != null && !bundle.isEmpty()) {
			InvoiceInfoWithDetail invoiceInfoWithDetail = (InvoiceInfoWithDetail) bundle
					.getSerializable("invoiceInfoWithDetail");
			// The stored amount is divided by 100 before formatting, so 5000 is shown as 50 in
			// StrUtil.doubleLeaveTwoPlace's two-place form.
			invoicing_money.setText(new StringBuilder().append(StrUtil.doubleLeaveTwoPlace(invoiceInfoWithDetail.getAmount()/100.0)).toString());
			InvoiceContentTypeEnum contentType = invoiceInfoWithDetail.getContentType();
			// A null content type leaves the content text unchanged, while a null description
			// shows as empty.
			if(contentType!=null){
				invoicing_text_content.setText(contentType.getDescription() ==null ? "" :contentType.getDescription());
			}
			// Each remaining field falls back to an empty string so a null getter never shows the
			// text "null".
			invoicing_name.setText(invoiceInfoWithDetail.getTitle() ==null ? "" : invoiceInfoWithDetail.getTitle());
			invoicing_addressee.setText(invoiceInfoWithDetail.getContactName() ==null ? "" :invoiceInfoWithDetail.getContactName());
			invoicing_phone.setText(invoiceInfoWithDetail.getContactMobile() ==null ? "" : invoiceInfoWithDetail.getContactMobile());
			invoicing_address.setText(invoiceInfoWithDetail.getContactAddress() ==null ? "" : invoiceInfoWithDetail.getContactAddress());
			invoicing_code.setText(invoiceInfoWithDetail.getContactPostalcode() ==null ? "" : invoiceInfoWithDetail.getContactPostalcode());
		}
	}
	
	@Override
	public void onResume() {
		// The title is reapplied on every resume, before the base class onResume.
		setTitleBar(0, 0, "发票详情", 4, null);
		super.onResume();
	}
	
	
}
