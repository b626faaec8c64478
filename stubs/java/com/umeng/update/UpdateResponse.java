// Stand-in for the Umeng update SDK's UpdateResponse: the answer of an update check. The app
// reads none of it; the stand-in's answer is always "no update".
package com.umeng.update;

public class UpdateResponse {

	UpdateResponse() {
	}
}
