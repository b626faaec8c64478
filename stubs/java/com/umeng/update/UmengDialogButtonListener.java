// Stand-in for the Umeng update SDK's UmengDialogButtonListener: told which button of the update
// dialog was pressed. The stand-in never has an update, so it never shows that dialog.
package com.umeng.update;

public interface UmengDialogButtonListener {

	void onClick(int status);
}
