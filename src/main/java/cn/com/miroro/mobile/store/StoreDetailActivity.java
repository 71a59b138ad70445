/*
 * Shows one store's short name, full name, opening hours, address and telephone. The data comes
 * from the StoreEntity passed as the serializable "intent_storeEntity" extra, and the back button
 * closes the screen.
 */
package cn.com.miroro.mobile.store;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;

public class StoreDetailActivity extends BaseActivity {
	private ImageButton backButton;
	private TextView storeNameView, storeLongNameView, operateTimeView,
			addressView, telephoneView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_details);
		backButton = (ImageButton) findViewById(R.id.backImageButton);
		storeNameView = (TextView) findViewById(R.id.storeNameTextView);
		operateTimeView = (TextView) findViewById(R.id.operateTimeTextView);
		storeLongNameView = (TextView) findViewById(R.id.storelongNameTextView);
		addressView = (TextView) findViewById(R.id.addressTextView);
		telephoneView = (TextView) findViewById(R.id.telTextView);
		
		// The extra must be present, because its getters are called below without a null check.
		StoreEntity currentStore = (StoreEntity) getIntent().getSerializableExtra("intent_storeEntity");
		storeNameView.setText(currentStore.getShortNameCn());
		operateTimeView.setText(currentStore.getOperateTime());
		storeLongNameView.setText(currentStore.getNameCn());
		addressView.setText(currentStore.getAddressCn());
		telephoneView.setText(currentStore.getTelephone());
		// The base class sends taps to onNoDoubleClick, where only the back button has an action.
		setOnNoDoubleClick(backButton);
	}
	
	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.backImageButton:
			finish();
			break;
		default:
			break;
		}
	}
}
