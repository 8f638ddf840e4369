package ie.telrelix.gticket.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import ie.telrelix.clientlib.nfc.NdefMessageHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.activity.StartupSplash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the phone's part for the app under Robolectric: it starts the launcher activity, brings
 * each activity the app starts to the front and hands results back to its caller, runs the
 * services the app starts, and turns each line a person would do on the phone into the event
 * Android would give the app. Used by the job tests and, through PhoneHostMain, from the README.
 */
public class PhoneHost {

	private static class Screen {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final Activity caller;
		final int requestCode;

		Screen(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.caller = caller;
			this.requestCode = requestCode;
		}
	}

	static {
		// On a phone the VM is Dalvik, and there Retrofit hands each answer to the main thread.
		String vm = System.getProperty("java.vm.name");
		System.setProperty("java.vm.name", "Dalvik");
		try {
			Class.forName("retrofit2.Platform");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		} finally {
			System.setProperty("java.vm.name", vm);
		}
	}

	/**
	 * The part of the phone's media provider an app meets when it hands a file:// address to the
	 * camera app (Android scans the file first, Intent.maybeConvertFileToContentUri): the scan
	 * answers with the file itself, which the camera app then writes (see photo(file)).
	 */
	public static class MediaScanner extends android.content.ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final Deque<Screen> screens = new ArrayDeque<>();
	private final Map<String, Service> services = new HashMap<>();
	/** Every service started in this run: a new process runs none of the last one's. */
	private static final List<Service> started = new ArrayList<>();
	/** A request for another app (the camera), waiting for its answer. */
	private Screen outside;
	/** The newest activity: Robolectric's record of started activities is read through it. */
	private Activity last;
	private int shots;
	/** Surface views whose surfaces have been given. */
	private final java.util.Set<View> surfaced = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
	private android.net.NetworkInfo connected;

	private static ie.telrelix.backoffice.BackOfficeServer backOffice;

	/**
	 * The back office of the whole test run, started on first use: the app's Retrofit clients keep
	 * their address in statics, as in one process.
	 */
	public static synchronized ie.telrelix.backoffice.BackOfficeServer backOffice() throws Exception {
		if (backOffice == null) {
			backOffice = ie.telrelix.backoffice.BackOfficeServer.start(0);
		}
		return backOffice;
	}

	private static String picture;

	/** A plain JPEG file, as the camera app gives a picture (one for the whole run). */
	public static synchronized String picture() throws Exception {
		if (picture == null) {
			File jpeg = File.createTempFile("picture", ".jpg");
			jpeg.deleteOnExit();
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
			picture = jpeg.getPath();
		}
		return picture;
	}

	/** A picture of a QR code holding the text, as a file. */
	public static String qrCode(String text) throws Exception {
		com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 240; x++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File file = File.createTempFile("qrcode", ".png");
		file.deleteOnExit();
		javax.imageio.ImageIO.write(image, "png", file);
		return file.getPath();
	}

	/** Points the app at the back office, as a run's settings do, and starts the launcher. */
	public PhoneHost boot(String backOfficeUrl) {
		Consts.PHONE_HOME_SERVICE_URL = backOfficeUrl.endsWith("/") ? backOfficeUrl : backOfficeUrl + "/";
		// A new process runs none of the last one's threads: its services' timers and executors
		// stop with it, even where their onDestroy fails first on receivers gone with the last run.
		for (Service service : started) {
			for (java.lang.reflect.Field field : service.getClass().getDeclaredFields()) {
				Object value = org.robolectric.util.ReflectionHelpers.getField(service, field.getName());
				if (value instanceof java.util.Timer) {
					((java.util.Timer) value).cancel();
				} else if (value instanceof java.util.concurrent.ExecutorService) {
					((java.util.concurrent.ExecutorService) value).shutdownNow();
				}
			}
			try {
				service.onDestroy();
			} catch (RuntimeException gone) {
				// Its receivers went with the last run.
			}
		}
		started.clear();
		services.clear();
		// Nor any database opened in an earlier run (tests share one class loader).
		ie.telrelix.gticket.data.DataService.closeDatabase();
		ie.telrelix.gticket.data.DatabaseHelper.closeDatabase();
		ie.telrelix.gticket.application.GApplication.setDataSource(null);
		// The phone's SIM is Irish, and the phone has its IMEI; its shared storage is mounted.
		shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimCountryIso("ie");
		shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// A phone always holds the battery's sticky broadcast.
		battery(false);
		// A phone has a back camera, turned a quarter round as most are.
		android.hardware.Camera.CameraInfo backCamera = new android.hardware.Camera.CameraInfo();
		backCamera.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
		backCamera.orientation = 90;
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, backCamera);
		// A phone has a camera app that answers picture requests (photo(file) gives its answer).
		android.content.pm.ResolveInfo cameraApp = new android.content.pm.ResolveInfo();
		cameraApp.activityInfo = new android.content.pm.ActivityInfo();
		cameraApp.activityInfo.packageName = "com.android.camera";
		cameraApp.activityInfo.name = "com.android.camera.CaptureActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
		// The phone's media provider scans the files an app hands to the camera app (see MediaScanner).
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		// The phone has started: it tells the receivers in the manifest.
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED), false);
		shadowOf(Looper.getMainLooper()).idle();
		// The app opens itself at boot; without that the person opens it from the launcher.
		Intent opened = shadowOf(app).getNextStartedActivity();
		launch(opened != null ? opened : new Intent(app, StartupSplash.class), null, -1);
		settle();
		return this;
	}

	/** From the launcher to the main menu: the handheld activated with the code, then the user logged in. */
	public PhoneHost login(String backOfficeUrl, String activationCode, String loginName, String password) {
		boot(backOfficeUrl);
		tap("edit_activation_code");
		keys(activationCode);
		tap("button_activate_device");
		type("edit_user_login_name_login", loginName);
		type("edit_user_password_login", password);
		tap("button_login");
		return this;
	}

	/** Each letter and digit tapped on the app's full-screen keyboard (letters or digits), then its accept key. */
	public void keys(String text) {
		for (char key : text.toUpperCase().toCharArray()) {
			tap(Character.isDigit(key) ? (shows("keyDigit" + key) ? "keyDigit" : "buttonDigit") + key : "keyLetter" + key);
		}
		tap(shows("keyACCEPT") ? "keyACCEPT" : "buttonOK");
	}

	private boolean shows(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		return id != 0 && top().findViewById(id) != null;
	}

	/** The phone's data connection switched on or off. */
	public void network(boolean on) {
		android.net.ConnectivityManager manager = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		if (connected == null) {
			connected = manager.getActiveNetworkInfo();
		}
		shadowOf(manager).setActiveNetworkInfo(on ? connected : null);
		// A phone tells each switch.
		broadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION).putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on), false);
		settle();
	}

	/** The Wi-Fi networks in range. */
	private final List<android.net.wifi.ScanResult> inRange = new ArrayList<>();

	/** A Wi-Fi network comes in range: the phone's scans find it (each scan the app starts tells it), and one finishing now does. */
	public void wifi(String ssid, String bssid, int level) {
		android.net.wifi.ScanResult network = new android.net.wifi.ScanResult();
		network.SSID = ssid;
		network.BSSID = bssid;
		network.level = level;
		inRange.add(network);
		shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setScanResults(new ArrayList<>(inRange));
		broadcast(new Intent(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), false);
		settle();
	}

	/** The charger plugged in or out: the battery's sticky broadcast says so, and the power broadcast tells it. */
	public void power(boolean on) {
		battery(on);
		broadcast(new Intent(on ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED), false);
		settle();
	}

	private void battery(boolean plugged) {
		broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PRESENT, true)
				.putExtra(BatteryManager.EXTRA_STATUS, plugged ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0), true);
	}

	/**
	 * A broadcast as the phone sends it: each receiver registered for it gets it on the main thread
	 * with the context it was registered from (Robolectric's sending gives every receiver the
	 * sender's); a sticky one is kept for the receivers registered later.
	 */
	private void broadcast(Intent intent, boolean sticky) {
		if (sticky) {
			Map<String, Intent> kept = org.robolectric.util.ReflectionHelpers.getField(
					org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation()), "stickyIntents");
			kept.put(intent.getAction(), intent);
		}
		for (org.robolectric.shadows.ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			if (receiver.getIntentFilter().match(app.getContentResolver(), intent, false, "PhoneHost") >= 0) {
				new android.os.Handler(Looper.getMainLooper()).post(() -> receiver.getBroadcastReceiver().onReceive(receiver.getContext(), intent));
			}
		}
	}

	public Activity top() {
		return screens.isEmpty() ? null : screens.peek().controller.get();
	}

	/** What `am start` does. */
	public void start(String activity) throws ClassNotFoundException {
		start(activity, new String[0]);
	}

	/**
	 * What `am start --es key value ...` does: string extras given as key=value; key:long=value and
	 * key:int=value give what --el and --ei give.
	 */
	public void start(String activity, String... extras) throws ClassNotFoundException {
		Intent intent = new Intent(app, activityClass(activity)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		for (String extra : extras) {
			String key = extra.substring(0, extra.indexOf('='));
			String value = extra.substring(extra.indexOf('=') + 1);
			if (key.endsWith(":long")) {
				intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
			} else if (key.endsWith(":int")) {
				intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
			} else {
				intent.putExtra(key, value);
			}
		}
		launch(intent, null, -1);
		settle();
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent, Activity caller, int requestCode) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			component = intent.resolveActivity(app.getPackageManager());
		}
		Class<? extends Activity> type;
		try {
			type = component == null ? null : (Class<? extends Activity>) Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			type = null;
		}
		if (type == null) {
			outside = new Screen(null, intent, caller, requestCode);
			return;
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			while (!screens.isEmpty()) {
				screens.pop().controller.pause().stop().destroy();
			}
		}
		if (!screens.isEmpty()) {
			screens.peek().controller.pause().stop();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		screens.push(new Screen(controller, intent, caller, requestCode));
		last = controller.get();
		// As Android's launch does: the activity is its context's outer context (see ShadowOuterContextImpl).
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(last.getBaseContext(), "setOuterContext",
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Context.class, last));
		controller.setup();
	}

	/** Runs the app until it waits for the person: started screens and services, results, answers. */
	public void settle() {
		long quietSince = System.currentTimeMillis();
		long deadline = quietSince + 60_000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (step()) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 500) {
				return;
			} else {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private boolean step() {
		boolean busy = false;
		// Robolectric keeps each start twice: with its request code, and plainly for the application.
		ShadowActivity.IntentForResult started;
		while (last != null && (started = shadowOf(last).getNextStartedActivityForResult()) != null) {
			shadowOf(app).getNextStartedActivity();
			launch(started.intent, top(), started.requestCode);
			busy = true;
		}
		// A finished screen stops before the work it started has answered, as on a phone.
		for (Screen screen : new ArrayList<>(screens)) {
			if (screen.controller.get().isFinishing()) {
				finish(screen);
				busy = true;
			}
		}
		// A service stopped by the app or by itself is destroyed: a later start creates it again.
		Intent stopped;
		while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
			busy |= destroy(stopped.getComponent().getClassName());
		}
		for (Map.Entry<String, Service> running : new ArrayList<>(services.entrySet())) {
			if (shadowOf(running.getValue()).isStoppedBySelf()) {
				busy |= destroy(running.getKey());
			}
		}
		// One service start at a time: the screens see what each one did before the next.
		Intent service = shadowOf(app).getNextStartedService();
		if (service != null) {
			run(service);
			busy = true;
		}
		busy |= top() != null && surfaces(top().getWindow().getDecorView());
		return busy || !shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** The window manager gives each shown surface view its surface, once its holder has callbacks, and tells them. */
	private boolean surfaces(View view) {
		boolean given = false;
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = view instanceof android.view.SurfaceView
				? shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder() : null;
		if (holder != null && !holder.getCallbacks().isEmpty() && surfaced.add(view)) {
			for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, android.graphics.PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
			}
			given = true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				given |= surfaces(((ViewGroup) view).getChildAt(i));
			}
		}
		return given;
	}

	private void finish(Screen screen) {
		boolean wasTop = screen == screens.peek();
		Activity activity = screen.controller.get();
		screens.remove(screen);
		screen.controller.pause().stop().destroy();
		if (screen.caller != null && screen.requestCode >= 0 && !screen.caller.isDestroyed()) {
			ShadowActivity finished = shadowOf(activity);
			shadowOf(screen.caller).receiveResult(screen.intent, finished.getResultCode(), finished.getResultIntent());
		}
		if (wasTop && !screens.isEmpty()) {
			screens.peek().controller.restart().resume();
		}
	}

	@SuppressWarnings("unchecked")
	private void run(Intent intent) {
		try {
			Class<?> type = Class.forName(intent.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(type)) {
				Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent().destroy();
				return;
			}
			Service service = services.get(type.getName());
			if (service == null) {
				service = Robolectric.buildService((Class<? extends Service>) type, intent).create().get();
				services.put(type.getName(), service);
				started.add(service);
			}
			service.onStartCommand(intent, 0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean destroy(String service) {
		Service running = services.remove(service);
		if (running != null) {
			started.remove(running);
			running.onDestroy();
		}
		return running != null;
	}

	/** When each pending job was first seen scheduled, by the phone's clock. */
	private final Map<Integer, Long> jobsSince = new HashMap<>();

	/**
	 * The phone left alone for the seconds: its clocks and main looper run, due alarms fire and
	 * jobs whose delay has passed run, on a network when they need one.
	 */
	public void idle(int seconds) throws InterruptedException {
		org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
		android.app.job.JobScheduler scheduler = (android.app.job.JobScheduler) app.getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);
		long then = System.currentTimeMillis();
		long end = then + seconds * 1000L;
		while (then < end) {
			Thread.sleep(100);
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - then));
			then = now;
			for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
				boolean wallClock = alarm.getType() == android.app.AlarmManager.RTC || alarm.getType() == android.app.AlarmManager.RTC_WAKEUP;
				if (alarm.getTriggerAtMs() <= (wallClock ? now : SystemClock.elapsedRealtime())) {
					alarms.fireAlarm(alarm);
				}
			}
			boolean online = ((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
			for (android.app.job.JobInfo job : scheduler.getAllPendingJobs()) {
				long since = jobsSince.computeIfAbsent(job.getId(), id -> SystemClock.elapsedRealtime());
				if (SystemClock.elapsedRealtime() - since >= job.getMinLatencyMillis() && (online || job.getNetworkType() == android.app.job.JobInfo.NETWORK_TYPE_NONE)) {
					jobsSince.remove(job.getId());
					run(job);
				}
			}
			while (step()) {
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		settle();
	}

	/** The job scheduler's turn: each pending job runs once in its service, as when its time comes. */
	public void jobs() {
		android.app.job.JobScheduler scheduler = (android.app.job.JobScheduler) app.getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);
		for (android.app.job.JobInfo job : scheduler.getAllPendingJobs()) {
			run(job);
		}
		settle();
	}

	private void run(android.app.job.JobInfo job) {
		try {
			// The platform's JobParameters for this job: its id (the first int), extras, the rest unset.
			java.lang.reflect.Constructor<?> make = null;
			for (java.lang.reflect.Constructor<?> c : android.app.job.JobParameters.class.getDeclaredConstructors()) {
				make = make == null || c.getParameterCount() > make.getParameterCount() ? c : make;
			}
			Object[] args = new Object[make.getParameterCount()];
			boolean idSet = false;
			for (int i = 0; i < args.length; i++) {
				Class<?> p = make.getParameterTypes()[i];
				if (p == int.class) {
					args[i] = idSet ? 0 : job.getId();
					idSet = true;
				} else if (p == boolean.class) {
					args[i] = false;
				} else if (p == android.os.PersistableBundle.class) {
					args[i] = job.getExtras();
				} else if (p == Bundle.class) {
					args[i] = job.getTransientExtras();
				}
			}
			make.setAccessible(true);
			@SuppressWarnings("unchecked")
			Class<? extends android.app.job.JobService> type = (Class<? extends android.app.job.JobService>) Class.forName(job.getService().getClassName());
			Robolectric.buildService(type).create().get().onStartJob((android.app.job.JobParameters) make.newInstance(args));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- what a person does -------------------------------------------------------------------

	/** The n-th floating button of the top screen (the check screens' QR, ANPR, search): they have neither id nor text. */
	public View floatingButton(int n) {
		ViewGroup content = top().findViewById(android.R.id.content);
		for (int i = 0, k = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof ie.telrelix.clientui.widgets.FloatingActionButton && k++ == n) {
				return content.getChildAt(i);
			}
		}
		throw new IllegalStateException("no floating button " + n);
	}

	/** The text the view with that id shows. */
	public String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}

	/** The top screen's activity, by its simple class name. */
	public String topName() {
		return top().getClass().getSimpleName();
	}

	public View view(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		if (id == 0) {
			id = app.getResources().getIdentifier(idName, "id", "android");
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		View dialogDecor = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
		View found = dialogDecor != null ? dialogDecor.findViewById(id) : null;
		if (found == null) {
			found = top().getWindow().getDecorView().findViewById(id);
		}
		// A view with no id is found by the text it shows, as a person finds it.
		if (found == null && dialogDecor != null) {
			found = withText(dialogDecor, idName);
		}
		if (found == null) {
			found = withText(top().getWindow().getDecorView(), idName);
		}
		if (found == null) {
			throw new IllegalArgumentException("No view " + idName + " on " + top().getClass().getSimpleName());
		}
		return found;
	}

	private static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger down and up on the middle of the view, as a touch screen gives it. */
	public void tap(String idName) {
		// A finger there reaches the clickable view holding the one named (a tab holds its label).
		View named = view(idName);
		View holder = named;
		while (!holder.isClickable() && holder.getParent() instanceof View) {
			holder = (View) holder.getParent();
		}
		tap(holder.isClickable() ? holder : named);
	}

	/** A tap on a view the screen shows with neither id nor text (found by the caller). */
	public void tap(View target) {
		float x = target.getWidth() / 2f;
		float y = target.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		boolean handled = target.dispatchTouchEvent(down) | target.dispatchTouchEvent(up);
		if (!handled) {
			target.performClick();
		}
		settle();
	}

	public void type(String idName, String text) {
		((TextView) view(idName)).setText(text);
		settle();
	}

	public void item(String idName, int position) {
		AdapterView<?> list = (AdapterView<?>) view(idName);
		View row = list.getAdapter().getView(position, null, list);
		if (!list.performItemClick(row, position, list.getItemIdAtPosition(position))) {
			list.setSelection(position);
		}
		settle();
	}

	/** A tap on the item at the position in the list of the pop-up window showing last (a ListPopupWindow). */
	public void popup(int position) {
		List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
				.extract(top().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
		List<View> screenWindows = new ArrayList<>();
		for (Screen screen : screens) {
			screenWindows.add(screen.controller.get().getWindow().getDecorView());
		}
		for (int i = windows.size() - 1; i >= 0; i--) {
			AdapterView<?> list = screenWindows.contains(windows.get(i)) ? null : adapterView(windows.get(i));
			if (list != null && windows.get(i).isAttachedToWindow()) {
				View row = list.getAdapter().getView(position, null, list);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				settle();
				return;
			}
		}
		throw new IllegalStateException("No pop-up list shows");
	}

	private static AdapterView<?> adapterView(View view) {
		if (view instanceof AdapterView) {
			return (AdapterView<?>) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AdapterView<?> found = adapterView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void back() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.onBackPressed();
		} else {
			top().onBackPressed();
		}
		settle();
	}

	/** A tag held to the phone: its id, and an NDEF text record when one is given. */
	public void nfc(String hexId, String text) throws Exception {
		byte[] id = new byte[hexId.length() / 2];
		for (int i = 0; i < id.length; i++) {
			id[i] = (byte) Integer.parseInt(hexId.substring(2 * i, 2 * i + 2), 16);
		}
		Tag tag = Tag.createMockTag(id, new int[] {1}, new Bundle[] {new Bundle()}, 0L);
		Intent intent = new Intent(text == null ? NfcAdapter.ACTION_TAG_DISCOVERED : NfcAdapter.ACTION_NDEF_DISCOVERED);
		intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
		intent.putExtra(NfcAdapter.EXTRA_ID, id);
		if (text != null) {
			NdefMessage message = NdefMessageHelper.createTextMessage(text).getNdefMessage();
			intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message});
		}
		screens.peek().controller.newIntent(intent);
		settle();
	}

	/** What each Mifare card shown to the phone holds between taps, by tag id. */
	private final Map<String, Object[]> cards = new HashMap<>();

	/**
	 * A Mifare card held to the phone: "classic" (1K, NDEF formatted) or "ultralight" (EV1). The
	 * card keeps what the app writes to it (its NDEF message, or its pages) for the next tap, as
	 * the NFC service of a phone does for the card in the field.
	 */
	public void card(String hexId, String type) throws Exception {
		boolean classic = "classic".equalsIgnoreCase(type);
		Object[] memory = cards.computeIfAbsent(hexId.toUpperCase() + type, k -> new Object[] {null, new byte[4 * 64]});
		byte[] id = new byte[hexId.length() / 2];
		for (int i = 0; i < id.length; i++) {
			id[i] = (byte) Integer.parseInt(hexId.substring(2 * i, 2 * i + 2), 16);
		}
		Bundle nfcA = new Bundle();
		nfcA.putShort("sak", (short) (classic ? 0x08 : 0x00));
		nfcA.putByteArray("atqa", new byte[] {0x44, 0x00});
		Bundle ndef = new Bundle();
		ndef.putParcelable("ndefmsg", (NdefMessage) memory[0]);
		ndef.putInt("ndefmaxlength", 716);
		ndef.putInt("ndefcardstate", 2);
		ndef.putInt("ndeftype", 101);
		// NfcA 1, Ndef 6, MifareClassic 8, MifareUltralight 9 (android.nfc.tech.TagTechnology)
		int[] techs = classic ? new int[] {1, 8, 6} : new int[] {1, 9};
		Bundle[] extras = classic ? new Bundle[] {nfcA, new Bundle(), ndef} : new Bundle[] {nfcA, new Bundle()};
		Class<?> service = Class.forName("android.nfc.INfcTag");
		Object card = java.lang.reflect.Proxy.newProxyInstance(Tag.class.getClassLoader(), new Class<?>[] {service}, (proxy, method, args) -> {
			byte[] pages = (byte[]) memory[1];
			switch (method.getName()) {
				case "isNdef": return classic;
				case "isPresent": case "ndefIsWritable": case "isTagUpToDate": return true;
				case "canMakeReadOnly": case "getExtendedLengthApdusSupported": return false;
				case "getMaxTransceiveLength": return 253;
				case "getTechList": return techs;
				case "ndefRead": return memory[0];
				case "ndefWrite": memory[0] = args[1]; return 0;
				case "transceive": {
					byte[] command = (byte[]) args[1];
					int page = command[1] & 0xff;
					byte[] answer;
					if (command[0] == (byte) 0x30) { // READ: four pages
						answer = new byte[16];
						for (int i = 0; i < 16; i++) {
							answer[i] = pages[(page * 4 + i) % pages.length];
						}
					} else { // WRITE (0xA2): one page
						System.arraycopy(command, 2, pages, page * 4, 4);
						answer = new byte[] {0x0A};
					}
					return Class.forName("android.nfc.TransceiveResult").getConstructor(int.class, byte[].class).newInstance(0, answer);
				}
				case "hashCode": return System.identityHashCode(proxy);
				case "equals": return proxy == args[0];
				case "toString": return "card " + hexId;
				default: return method.getReturnType() == int.class ? 0 : null;
			}
		});
		Tag tag = (Tag) Tag.class.getConstructor(byte[].class, int[].class, Bundle[].class, int.class, long.class, service)
				.newInstance(id, techs, extras, 1, 1L, card);
		// Robolectric's shadow of BasicTagTechnology.connect() does not mark the tag connected, which
		// the framework's read and write calls check: the tag is marked connected to the technology
		// the app uses on this card (Ndef on a Classic card, MifareUltralight on an Ultralight).
		Tag.class.getMethod("setConnectedTechnology", int.class).invoke(tag, classic ? 6 : 9);
		Intent intent = new Intent(memory[0] != null ? NfcAdapter.ACTION_NDEF_DISCOVERED : NfcAdapter.ACTION_TECH_DISCOVERED);
		intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
		intent.putExtra(NfcAdapter.EXTRA_ID, id);
		if (memory[0] != null) {
			intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {(NdefMessage) memory[0]});
		}
		screens.peek().controller.newIntent(intent);
		settle();
	}

	/** A location fix from the GPS. */
	public void gps(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
		settle();
	}

	/** The camera app's answer to the pending capture request, or with none waiting what the phone's own camera sees next: the given file. */
	public void photo(String file) throws Exception {
		if (outside == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(outside.intent.getAction())) {
			// No capture request: the picture is put before the phone's own camera, for the app's next shot.
			PhoneCameraShadow.scene = Files.readAllBytes(new File(file).toPath());
			// A running preview (a scanner) sees it at once.
			PhoneCameraShadow.showScene();
			settle();
			return;
		}
		Uri target = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Intent data = new Intent();
		if (target != null && "file".equals(target.getScheme())) {
			// The camera app writes the picture to the file named.
			Files.copy(new File(file).toPath(), new File(target.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} else if (target != null) {
			try (InputStream in = Files.newInputStream(new File(file).toPath());
					OutputStream out = app.getContentResolver().openOutputStream(target)) {
				in.transferTo(out);
			}
		} else {
			data.putExtra("data", android.graphics.BitmapFactory.decodeFile(file));
		}
		Screen request = outside;
		outside = null;
		shadowOf(request.caller).receiveResult(request.intent, Activity.RESULT_OK, data);
		settle();
	}

	// ---- what the screen shows ----------------------------------------------------------------

	/** The activity, any dialog, and their visible texts; a picture of it goes to the given folder. */
	public String screen(File pictures) throws Exception {
		StringBuilder shown = new StringBuilder();
		Activity activity = top();
		if (activity == null) {
			return "(no activity)";
		}
		shown.append("[").append(activity.getClass().getSimpleName()).append("]");
		// The brightness the screen shows at, where the app set its window's.
		float brightness = activity.getWindow().getAttributes().screenBrightness;
		if (brightness >= 0) {
			shown.append(" brightness ").append(Math.round(brightness * 100)).append("%");
		}
		View decor = activity.getWindow().getDecorView();
		texts(decor, shown);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View dialogDecor = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
		if (dialogDecor != null) {
			shown.append("\n  [dialog]");
			texts(dialogDecor, shown);
		}
		String toast = toast();
		if (toast != null) {
			shown.append("\n  [toast]").append(toast);
		}
		if (outside != null) {
			shown.append("\n  [waiting for another app: ").append(outside.intent.getAction()).append("]");
		}
		if (pictures != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
			pictures.mkdirs();
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			decor.draw(canvas);
			if (dialogDecor != null && dialogDecor.getWidth() > 0) {
				canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
				dialogDecor.draw(canvas);
			}
			File png = new File(pictures, String.format("%03d-%s.png", ++shots, activity.getClass().getSimpleName()));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			shown.append("\n  picture: ").append(png.getPath());
		}
		return shown.toString();
	}

	/** The texts of the latest toast, or null when none has shown. */
	public String toast() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		StringBuilder shown = new StringBuilder();
		if (toast.getView() != null) {
			texts(toast.getView(), shown);
		} else {
			shown.append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		}
		return shown.toString();
	}

	private static void texts(View view, StringBuilder shown) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			CharSequence text = textView.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod
					? textView.getText().toString().replaceAll(".", "\u2022") : textView.getText();
			if (text != null && text.length() > 0) {
				String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
				shown.append("\n  ").append(name.isEmpty() ? "" : name + ": ").append(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), shown);
			}
		}
	}

	private Class<?> activityClass(String name) throws ClassNotFoundException {
		try {
			for (android.content.pm.ActivityInfo info : app.getPackageManager()
					.getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
				if (info.name.equals(name) || info.name.endsWith("." + name)) {
					return Class.forName(info.name);
				}
			}
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		throw new ClassNotFoundException(name);
	}
}
