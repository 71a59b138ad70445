/*
 * Shows the online orders as a pull-to-load list. onCreate wires the views, then showLoginDialog
 * opens a loading dialog whose action fetches the first 20 orders and replaces the list. Load-more
 * appends the next page, starting at the current count, through OrderPageLoadCallback. Results
 * from the login and details screens restart the load, replace an edited order, or set the static
 * needReload flag that onResume checks.
 */
package cn.com.miroro.mobile.order.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.widgets.pullcontainer.PullListener;
import cn.com.miroro.mobile.common.widgets.pullcontainer.PullableLayout;
import cn.com.miroro.mobile.order.OrderEntity;

import java.util.ArrayList;
import java.util.List;

public class OnlineOrdersActivity extends BaseActivity implements PullListener {
	PullableLayout listView;
	OrderListAdapter adapter;
	private ImageView backButton;

    /**
     * This list is shared by reference with the adapter and the load callbacks, so it must be
     * changed in place for the adapter to see the changes.
     */
    List<OrderEntity> orders = new ArrayList<OrderEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_order_list);
		initViews();
		showLoginDialog();
	}
	
	private void showLoginDialog() {
		// The flag is cleared first so that a pending reload is used up and onResume does not
		// start a second one.
		OrderListService.needReload=false;
		
		final DialogManager dialog=new DialogManager(OnlineOrdersActivity.this);
		
		dialog.showLoading();
		
		dialog.setLoadingCallback(new RetryLoginListener(OnlineOrdersActivity.this,dialog));

		dialog.setCancelCallback(new FinishOnCancelListener(this));
	}

	protected void initViews() {
		listView = (PullableLayout) findViewById(R.id.order_listview);
		backButton = (ImageView) findViewById(R.id.order_back_imageView);
		adapter = new OrderListAdapter(this, orders);
		listView.setOnRefreshListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OrderItemClickListener(OnlineOrdersActivity.this));
		backButton.setOnClickListener(new BackButtonListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the screen, and the key event still goes on to the base
			// implementation.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 209 is the login screen started by the load callbacks; a successful login
		// restarts the load and any other reply closes this screen.
		if (resultCode==RESULT_OK&&requestCode==209) {
			if (data==null) {
				Logger.printWarning("CART_TO_LOGIN result Error");
			}
			else {
				boolean isLoginSuccess = data.getBooleanExtra("isLoginSuccess", false);
				if(isLoginSuccess){
					showLoginDialog();
				}
				else {
					finish();
				}
			}
		}
		else if(resultCode==RESULT_OK&&requestCode==214){
			// Request code 214 is the order details screen; an OK result that carries an
			// orderEntity with an order replaces the matching row.
			if (data != null) {
				OrderEntity order = (OrderEntity) data.getSerializableExtra("orderEntity");
				if(order == null || order.getOrder() == null){
					return;
				}
				// replace the edited order in place
				for(int i = 0; i < orders.size(); i ++){
                    // Rows are matched by order id. Removing and then adding at the same index
                    // keeps the row's position, and only the first match is replaced.
                    if(order.getOrder().getOrderId().equals(orders.get(i).getOrder().getOrderId())){
                    	orders.remove(i);
                    	orders.add(i,order);
                        adapter.notifyDataSetChanged();
                        break;
                    }
				}

			}
		}else if(resultCode==224&&requestCode==214){
			// Result code 224 from details only flags a reload, which onResume then performs.
			OrderListService.needReload=true;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(OrderListService.needReload){			
			showLoginDialog();
		}
	}
	
	@Override
	public void onRefresh(PullableLayout layout) {
		// Pull-to-refresh ends at once with 0 and requests no data; only load-more fetches orders.
		listView.finishRefresh(0);
	}

	@Override
	public void onLoadMore(PullableLayout layout) {
		loadOrders();
	}
	
	private int getOrderCount() {
		if( orders == null ) {
			orders = new ArrayList<OrderEntity>();
		}
		return orders.size();
	}
	
	private void loadOrders() {
		// The current count is the start offset, so with 40 orders loaded the next request asks
		// for 20 starting at 40.
		new OrderListService(this).requestOrders(OnlineOrdersActivity.this, getOrderCount(), 20,new OrderPageLoadCallback(OnlineOrdersActivity.this));
	}

}
