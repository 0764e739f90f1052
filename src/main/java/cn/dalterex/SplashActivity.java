package cn.dalterex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.ImageView;

import cn.dalterex.dao.AlterInfoDao;
import cn.dalterex.service.UpdateService;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.PrefUtils;

/**
 * Launcher: shows the splash image, initializes Vitamio and binds the update service, whose
 * start-up check (9906) goes on to the index or the first-run help screen.
 */
public class SplashActivity extends Activity {

	ServiceConnection serviceConnection = null;
	ImageView splashImage;
	UpdateService updateService = null;
	private long introId = -1;

	/**
	 * Id of the content the launch intent asks for ("introid"), or -1.
	 */
	public long getIntroId() {
		return introId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		splashImage = (ImageView) findViewById(R.id.splash_image);
		AppNavigator.trackActivity(this);
		// The update service keeps the splash at least 2 s after this time.
		AppNavigator.lastActionTime = System.currentTimeMillis();

		Intent intent = getIntent();
		if (intent != null) {
			// Without a launch intent introId stays -1.
			introId = intent.getLongExtra("introid", -1);
		}
		YunNanTV app = (YunNanTV) getApplication();

		// The welcome image saved from an earlier start is shown once it has loaded.
		String img = PrefUtils.getString(this, "welcome_img");
		// When no welcome image was saved, nothing is loaded and the layout's own splash image
		// stays.
		if (img != null && img.length() > 0) {
			BitmapHelper.displayWithCallback(splashImage, img, new SplashImageCallback(this));
		}
		AlterInfoDao.clearOldAlterInfo();

		new VitamioInitThread(this, app).start();

		serviceConnection = new SplashServiceConnection(this);
		bindService(new Intent(this, UpdateService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppNavigator.trackActivity(this);
		// updateService is null until the binding has delivered it; until then a resume does
		// nothing here.
		if (updateService != null) {
			updateService.launchIfReady();
		}
	}

	@Override
	protected void onDestroy() {
		// Unbound before super.onDestroy, while the connection is still held.
		new ServiceUnbinder(this).run();
		super.onDestroy();
	}
}
