/*
 * Shows a list of server environments to choose from. onCreate inflates the layout, builds a fixed
 * list of host entries and hands it to HostAdapter for the list view. It then registers a
 * HostItemClickListener, built with this activity, to handle taps. Every entry is created in code
 * on each call to buildHosts, so the list is identical on every launch and nothing is read from
 * storage here.
 */
package cn.com.miroro.mobile;

import android.os.Bundle;
import android.widget.ListView;

import cn.com.miroro.mobile.common.baseClass.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Class:HostChooseActivity
 * Description: 切换host
 * @see BaseActivity
 */

public class HostChooseActivity extends BaseActivity {
	
	private ListView hostListView;
	
	/**
	 * Package-visible and filled by buildHosts; it holds the same list instance that onCreate
	 * passes to the adapter.
	 */
	List<HostEntity> hosts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_host_choose);
		
		hostListView = (ListView)findViewById(R.id.host_choose_list);
		// buildHosts runs before the adapter is created, so this field is already set when the
		// click listener is registered below.
		hostListView.setAdapter(new HostAdapter(buildHosts(),this));
		
		hostListView.setOnItemClickListener(new HostItemClickListener(this));
	}

	/**
	 * Replaces the field with a new list on each call and returns it. Entries keep the order they
	 * are added in, so the first entry built comes first in the list.
	 */
	private List<HostEntity> buildHosts(){
		
		hosts = new ArrayList<HostEntity>();
		
		// Each entry is a display label followed by four base URLs in the constructor's order. The
		// URLs of one entry need not share a scheme or host.
		HostEntity hostEntity = new HostEntity("stage环境", "http://203.0.113.10:443/MobileHD-0.0.1/", "http://203.0.113.10:443/MobileHD-0.0.1/", "http://203.0.113.10:443/MobileHD-0.0.1/items", "http://203.0.113.10:443/image/");
		hosts.add(hostEntity);
		
		hostEntity = new HostEntity("Development 内网", "http://192.168.23.4/MobileHD-0.0.1/", "http://192.168.23.4/MobileHD-0.0.1/", "http://192.168.23.4/MobileHD-0.0.1/items", "http://192.168.23.4/image/");
		hosts.add(hostEntity);
		
		hostEntity = new HostEntity( "CDN-mango", "https://cdn.shop.example/MobileHD/", "https://cdn.shop.example/MobileHD/", "https://cdn.shop.example/MobileHD/items", "https://cdn.shop.example/image/");
		hosts.add(hostEntity);
		
		hostEntity = new HostEntity( "CDN-searchEngine", "http://cdn.shop.example/MobileHD/", "https://cdn.shop.example/MobileHD/", "https://cdn.shop.example/mobile/search", "https://cdn.shop.example/image/");
		hosts.add(hostEntity);
		
		hostEntity = new HostEntity( "蓝汛-mango", "http://test1.cdn-staging.example:7700/MobileHD/", "https://test.secure-staging.example/MobileHD/", "http://test2.cdn-staging.example:7700/MobileHD/items", "http://test1.cdn-staging.example:7700/image/");
		hosts.add(hostEntity);
		
		hostEntity = new HostEntity( "蓝汛-searchEngine", "http://test1.cdn-staging.example:7700/MobileHD-0.0.1/", "https://test.secure-staging.example/MobileHD-0.0.1/", "http://test2.cdn-staging.example:7700/mobile/search", "http://test1.cdn-staging.example:7700/image/");
		hosts.add(hostEntity);
		
		hostEntity = new HostEntity("生产环境IP-https", "https://203.0.113.21/MobileHD-0.0.1/", "https://203.0.113.21/MobileHD-0.0.1/", "https://203.0.113.21/MobileHD-0.0.1/items", "https://203.0.113.21/image/");
		hosts.add(hostEntity);
		
		hostEntity = new HostEntity("生产环境IP443", "http://203.0.113.21:443/MobileHD-0.0.1/", "http://203.0.113.21:443/MobileHD-0.0.1/", "http://203.0.113.21:443/MobileHD-0.0.1/items", "http://203.0.113.21:443/image/");
		hosts.add(hostEntity);

		// Last entry. To add an environment, append another construct-and-add pair before the
		// return.
		hostEntity = new HostEntity("lena", "http://192.168.23.105:8080/", "http://192.168.23.105:8080/", "http://192.168.23.105:8080/items", "http://192.168.23.105:8080/image/");
		hosts.add(hostEntity);
		
		return hosts;
	}
}
