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

	private final Application app = RuntimeEnvironment.getApplication();
	private final Deque<Screen> screens = new ArrayDeque<>();
	private final Map<String, Service> services = new HashMap<>();
	/** A request for another app (the camera), waiting for its answer. */
	private Screen outside;
	/** The newest activity: Robolectric's record of started activities is read through it. */
	private Activity last;
	private int shots;

	/** Points the app at the back office, as a run's settings do, and starts the launcher. */
	public PhoneHost boot(String backOfficeUrl) {
		Consts.PHONE_HOME_SERVICE_URL = backOfficeUrl.endsWith("/") ? backOfficeUrl : backOfficeUrl + "/";
		// A phone always holds the battery's sticky broadcast.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
		launch(new Intent(app, StartupSplash.class), null, -1);
		settle();
		return this;
	}

	public Activity top() {
		return screens.isEmpty() ? null : screens.peek().controller.get();
	}

	/** What `am start` does. */
	public void start(String activity) throws ClassNotFoundException {
		launch(new Intent(app, activityClass(activity)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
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
			} else if (System.currentTimeMillis() - quietSince > 1500) {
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
		// One service start at a time: the screens see what each one did before the next.
		Intent service = shadowOf(app).getNextStartedService();
		if (service != null) {
			run(service);
			busy = true;
		}
		return busy || !shadowOf(Looper.getMainLooper()).isIdle();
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
			}
			service.onStartCommand(intent, 0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- what a person does -------------------------------------------------------------------

	public View view(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		if (id == 0) {
			id = app.getResources().getIdentifier(idName, "id", "android");
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		View found = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
		if (found == null) {
			found = top().getWindow().getDecorView().findViewById(id);
		}
		if (found == null) {
			throw new IllegalArgumentException("No view " + idName + " on " + top().getClass().getSimpleName());
		}
		return found;
	}

	/** A finger down and up on the middle of the view, as a touch screen gives it. */
	public void tap(String idName) {
		View target = view(idName);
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
		Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class)
				.invoke(null, id, new int[] {1}, new Bundle[] {new Bundle()});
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

	/** The camera app's answer to the pending capture request: the picture is the given file. */
	public void photo(String file) throws Exception {
		if (outside == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(outside.intent.getAction())) {
			throw new IllegalStateException("No capture request is waiting");
		}
		Uri target = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Intent data = new Intent();
		if (target != null) {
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
		View decor = activity.getWindow().getDecorView();
		texts(decor, shown);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View dialogDecor = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
		if (dialogDecor != null) {
			shown.append("\n  [dialog]");
			texts(dialogDecor, shown);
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

	private static void texts(View view, StringBuilder shown) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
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
