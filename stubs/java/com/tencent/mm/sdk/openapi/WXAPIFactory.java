// Stand-in for the WeChat SDK's WXAPIFactory, the billing side of WeChat Pay. No payment can be
// made through the stand-in, so every answer it hands over is a payment response (type 5) with
// errCode -1 (error): the order stays unpaid, never success.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	static final int TYPE_PAY = 5;
	static final int ERR_COMM = -1;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || handler == null) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = ERR_COMM;
				handler.onResp(resp);
				return true;
			}
		};
	}

	static class PayResp extends BaseResp {
		@Override
		public int getType() {
			return TYPE_PAY;
		}
	}
}
