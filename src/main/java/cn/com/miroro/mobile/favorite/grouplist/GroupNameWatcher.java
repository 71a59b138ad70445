/*
 * Watches the add-group field for one special text taken from resources. When the whole text
 * matches it, the field is cleared and a dialog offers to send an error report, showing the device
 * id. Confirming goes to FeedbackErrorListener, and any other text is left alone.
 */
package cn.com.miroro.mobile.favorite.grouplist;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.networkAccess.ClientInfoEntity;

class GroupNameWatcher implements TextWatcher {
	final GroupListFragment fragment;
	GroupNameWatcher(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	public void afterTextChanged(Editable src) {
		if (src.toString().equals(fragment.getActivity().getString(R.string.error_send_num))) {
			fragment.addGroupEdit.setText("");
			ClientInfoEntity clientInfo = new ClientInfoEntity(fragment.activityContext);
			// The message joins a label, the device id, a comma and a question.
			CommonUtils.showMapSettingDialog(fragment.getActivity(), new StringBuilder()
					.append(fragment.getActivity().getString(R.string.deviceid_num))
					.append(clientInfo.deviceId)
					.append(",")
					.append(fragment.getActivity().getString(R.string.is_send_error_message)).toString(), 
					fragment.getActivity().getString(R.string.send_error_message), 
					fragment.getActivity().getString(R.string.dialog_cancel), 
					false, true, new FeedbackErrorListener(this));
		}
	}

	public void beforeTextChanged(CharSequence src, int start, int count, int after) {
		// do nothing
	}

	public void onTextChanged(CharSequence src, int start, int before, int count) {
		// do nothing
	}
}
