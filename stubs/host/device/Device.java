// Device/host stand-in for running the app under Robolectric (not part of the app): plays the Android
// host (launcher, activity stack, started services, camera app, permission grants) and the user
// (typing, taps, list rows, drawer, menu, dialogs, back). Use it inside a Robolectric test.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SearchView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

public class Device {

	/** Code that, anywhere on a thread's stack, means work in flight (a request, also while it
	 * sleeps before a retry; an S3 transfer; an AsyncTask's background part; a text filter of a drop-down). */
	private static final String[] IN_FLIGHT = {"com.loopj.android.http.AsyncHttpRequest", "com.amazonaws.mobileconnectors.s3.transferutility.DownloadTask",
			"com.amazonaws.mobileconnectors.s3.transferutility.UploadTask", "android.os.AsyncTask$", "android.widget.Filter$RequestHandler"};
	/** Code that, on a running (not waiting or sleeping) thread, means the app is still working. */
	private static final String[] WORK = {"com.loopj.", "com.amazonaws.", "com.Main."};
	private static final long QUIET_MS = 300;
	private static final ComponentName CAMERA = new ComponentName("device.camera", "device.camera.Capture");

	public long settleTimeoutMs = 30000;
	private final Application app = RuntimeEnvironment.getApplication();
	private final PackageManager pm = app.getPackageManager();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private final List<String> events = new ArrayList<>();
	private final List<Intent> external = new ArrayList<>();
	private final List<Activity> translucent = new ArrayList<>();
	private final Map<String, Boolean> translucentClass = new HashMap<>();
	private Intent cameraRequest;
	private Activity cameraRequester;
	private int serviceStarts;
	private final List<Object> tickers = new ArrayList<>();
	private long clock = System.currentTimeMillis();

	/** Grants the permissions the manifest asks for and installs a camera app; launches nothing. */
	public Device() {
		try {
			String[] asked = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			if (asked != null) {
				shadowOf(app).grantPermissions(asked);
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = CAMERA.getPackageName();
		camera.activityInfo.name = CAMERA.getClassName();
		shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
	}

	/** Starts the manifest's launcher activity, as the home screen does, and settles. */
	public Device launch() {
		Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
		if (intent == null) {
			throw new IllegalStateException("the manifest has no launcher activity");
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(intent);
		return settle();
	}

	/** Takes a granted permission back, as the user does in the system's settings, and marks it
	 * as one whose rationale the app is to show when it asks again. */
	public Device deny(String permission) {
		shadowOf(app).denyPermissions(permission);
		shadowOf(pm).setShouldShowRequestPermissionRationale(permission, true);
		return this;
	}

	// ---- what is shown ----

	/** The top (resumed) activity, or null when none runs. */
	public Activity activity() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The popup window (a drop-down list, a popup menu) that is showing, or null. */
	public PopupWindow popup() {
		PopupWindow p = shadowOf(app).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	/** The topmost dialog that is showing, or null. */
	public Dialog dialog() {
		List<Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Intents the app sent outside itself (ACTION_VIEW, ACTION_DIAL, ...), oldest first. */
	public List<Intent> externalIntents() {
		return external;
	}

	/** The camera request waiting for camera(...) or cameraCancel(), or null. */
	public Intent cameraRequest() {
		return cameraRequest;
	}

	/** Host events since the last call (activities started/finished, services, intents), oldest first. */
	public List<String> takeEvents() {
		List<String> out = new ArrayList<>(events);
		events.clear();
		return out;
	}

	/** The text of the last toast shown, or null. */
	public String lastToast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** The app's usage records (app_firehose/roomchecker-usage.records in its data), oldest first. */
	public List<String> records() {
		File f = new File(app.getDir("firehose", 0), "roomchecker-usage.records");
		try {
			return f.exists() ? Files.readAllLines(f.toPath()) : Collections.<String>emptyList();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** What the screen shows now, as text. */
	public String screen() {
		return Screen.render(this);
	}

	/** The shown view whose id name, text or description is idOrText (dialog first); throws when none. */
	public View find(String idOrText) {
		View v = Screen.find(roots(), idOrText);
		if (v == null) {
			throw new IllegalArgumentException("nothing shown is named or reads '" + idOrText + "'");
		}
		return v;
	}

	// ---- user actions (each settles afterwards) ----

	public Device type(String id, String text) {
		View v = find(id);
		if (!(v instanceof EditText)) {
			throw new IllegalArgumentException(id + " is no text field");
		}
		v.requestFocus();
		((EditText) v).setText(text);
		return settle();
	}

	/** Taps the view named idOrText: a view listening to touches gets the finger's down, and its up
	 * only when it took the down (as Android delivers them), else its first clickable ancestor is
	 * clicked, or its list row picked. */
	public Device tap(String idOrText) {
		View v = find(idOrText);
		Object listeners = ReflectionHelpers.getField(v, "mListenerInfo");
		if (listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null) {
			long t = SystemClock.uptimeMillis();
			if (v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0))) {
				v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
			}
			return settle();
		}
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			if (c.getParent() instanceof AdapterView && !c.hasOnClickListeners()) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				int pos = list.getPositionForView(c);
				list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
				return settle();
			}
			if (c.hasOnClickListeners() || c.isClickable()) {
				c.performClick();
				return settle();
			}
		}
		v.performClick();
		return settle();
	}

	/** Picks row n (0 = first) of the list named listId (an AdapterView or RecyclerView). */
	public Device row(String listId, int n) {
		View v = find(listId);
		if (v instanceof AdapterView) {
			clickRow((AdapterView<?>) v, n);
		} else if (v instanceof android.support.v7.widget.RecyclerView) {
			android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) v;
			rv.scrollToPosition(n);
			settle();
			android.support.v7.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
			if (h == null) {
				throw new IllegalArgumentException(listId + " has no row " + n);
			}
			h.itemView.performClick();
		} else {
			throw new IllegalArgumentException(listId + " is no list");
		}
		return settle();
	}

	/** Opens the navigation drawer and picks its row n (0 = first). */
	public Device drawer(int n) {
		DrawerLayout dl = Screen.first(activity().getWindow().getDecorView(), DrawerLayout.class, true);
		View drawer = dl == null || dl.getChildCount() < 2 ? null : dl.getChildAt(dl.getChildCount() - 1);
		AdapterView<?> list = drawer == null ? null : Screen.first(drawer, AdapterView.class, false);
		if (list == null) {
			throw new IllegalArgumentException("this screen has no drawer list");
		}
		dl.openDrawer(drawer, false);
		settle();
		clickRow(list, n);
		return settle();
	}

	/** Chooses the options-menu item whose id name or title is idOrTitle. */
	public Device menu(String idOrTitle) {
		Menu menu = optionsMenu();
		MenuItem item = menu == null ? null : Screen.menuItem(menu, idOrTitle, activity());
		if (item != null) {
			if (!menu.performIdentifierAction(item.getItemId(), 0)) {
				activity().onOptionsItemSelected(item);
			}
		} else {
			int id = activity().getResources().getIdentifier(idOrTitle, "id", app.getPackageName());
			if (id == 0 || !shadowOf(activity()).clickMenuItem(id)) {
				throw new IllegalArgumentException("no menu item '" + idOrTitle + "'");
			}
		}
		return settle();
	}

	/** Types text into the shown search field (or the menu's search action) and submits it. */
	public Device search(String text) {
		SearchView sv = Screen.first(activity().getWindow().getDecorView(), SearchView.class, true);
		Menu menu = optionsMenu();
		for (int i = 0; sv == null && menu != null && i < menu.size(); i++) {
			if (menu.getItem(i).getActionView() instanceof SearchView) {
				menu.getItem(i).expandActionView();
				sv = (SearchView) menu.getItem(i).getActionView();
			}
		}
		if (sv == null) {
			throw new IllegalArgumentException("this screen has no search field");
		}
		sv.setIconified(false);
		sv.setQuery(text, true);
		return settle();
	}

	/** Answers the waiting camera request: copies image into its EXTRA_OUTPUT and returns RESULT_OK. */
	public Device camera(File image) {
		Intent request = takeCameraRequest();
		Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			if (out != null) {
				OutputStream os = "file".equals(out.getScheme()) ? Files.newOutputStream(new File(out.getPath()).toPath())
						: app.getContentResolver().openOutputStream(out);
				os.write(Files.readAllBytes(image.toPath()));
				os.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("camera could not write " + out + ": " + e, e);
		}
		return answer(request, Activity.RESULT_OK);
	}

	/** The user backs out of the camera: RESULT_CANCELED. */
	public Device cameraCancel() {
		return answer(takeCameraRequest(), Activity.RESULT_CANCELED);
	}

	/** Taps the button or item of the open dialog that reads text (or has that id name). */
	public Device dialog(String text) {
		if (dialog() == null) {
			throw new IllegalArgumentException("no dialog is open");
		}
		return tap(text);
	}

	/** The back key: closes an open dialog, else goes to the activity as a key press (down, up),
	 * as a device sends it, so an activity's onKeyDown sees it before any onBackPressed. */
	public Device back() {
		Dialog d = dialog();
		if (d != null) {
			d.onBackPressed();
		} else if (activity() != null) {
			activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		return settle();
	}

	/** Lets the given seconds pass with the app running. */
	public Device waitFor(double seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			pump();
			sleep(20);
		}
		return settle();
	}

	/** Runs the app until its main looper and its working threads have been quiet for a while. */
	public Device settle() {
		long deadline = System.currentTimeMillis() + settleTimeoutMs;
		long quietSince = System.currentTimeMillis();
		int quietRounds = 0; // a pause of the whole JVM (a long GC) must not pass for quiet: count rounds too
		while (true) {
			boolean busy = pump() | backgroundBusy();
			long now = System.currentTimeMillis();
			if (busy) {
				quietSince = now;
				quietRounds = 0;
			} else if (++quietRounds >= QUIET_MS / 20 && now - quietSince >= QUIET_MS) {
				return this;
			}
			if (now > deadline) {
				events.add("still busy after " + settleTimeoutMs / 1000 + " s");
				return this;
			}
			sleep(20);
		}
	}

	/** Ends every running activity and service. */
	public void close() {
		while (!stack.isEmpty()) {
			ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
			c.pause().stop().destroy();
		}
		for (ServiceController<? extends Service> s : services.values()) {
			s.destroy();
		}
		services.clear();
	}

	/** Runs one line of the action language; returns what the screen shows afterwards. */
	public String run(String line) {
		String[] w = line.trim().split("\\s+", 3);
		String rest = line.trim().contains(" ") ? line.trim().substring(w[0].length()).trim() : "";
		switch (w[0]) {
		case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
		case "tap": tap(rest); break;
		case "row": row(w[1], Integer.parseInt(w[2])); break;
		case "drawer": drawer(Integer.parseInt(rest)); break;
		case "menu": menu(rest); break;
		case "search": search(rest); break;
		case "camera":
			if (rest.equals("cancel")) {
				cameraCancel();
			} else {
				camera(new File(rest));
			}
			break;
		case "dialog": dialog(rest); break;
		case "back": back(); break;
		case "wait": waitFor(Double.parseDouble(rest)); break;
		case "launch": launch(); break;
		case "deny": deny(rest); break;
		case "records":
			List<String> r = settle().records();
			return r.isEmpty() ? "(no usage records)\n" : String.join("\n", r) + "\n";
		case "screen": case "": settle(); break;
		default: throw new IllegalArgumentException("unknown action '" + w[0]
				+ "' (type tap row drawer menu search camera dialog back wait launch deny records screen quit)");
		}
		return screen();
	}

	// ---- the host ----

	/** One round: runs what is due on the main looper (the clock follows real time) and brings up
	 * what the app started. Returns whether anything was due or started. */
	private boolean pump() {
		long now = System.currentTimeMillis();
		boolean worked = runMain(Math.max(1, now - clock));
		clock = now;
		if (activity() != null) {
			scroll(activity().getWindow().getDecorView());
		}
		worked |= startActivities() | startServices() | finishActivities();
		return worked;
	}

	/** Runs what falls due on the main looper over ms of its clock, one task after another as a
	 * device's main thread does, so that a task posting itself again without delay (a ticking
	 * timer) runs every few clock milliseconds instead of holding the looper forever. Returns
	 * whether a task ran that is no such ticker (frames count only while no ticker runs: a
	 * ticker that sets a text redraws all the time). */
	private boolean runMain(long ms) {
		ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
		MessageQueue queue = Looper.getMainLooper().getQueue();
		long end = SystemClock.uptimeMillis() + ms;
		boolean worked = false;
		boolean frames = false;
		boolean ticking = false;
		while (true) {
			List<Object> ranNow = new ArrayList<>();
			while (!main.isIdle()) {
				Message head = ReflectionHelpers.getField(queue, "mMessages");
				Object task = head == null ? null : head.getCallback();
				if (task != null && ranNow.contains(task)) {
					tickers.add(task);
					break;
				}
				ranNow.add(task);
				ticking |= tickers.contains(task);
				if (head == null || head.getTarget() == null || String.valueOf(task).startsWith("android.view.Choreographer")) {
					frames = true;
				} else {
					worked |= !tickers.contains(task);
				}
				main.runOneTask();
			}
			long cur = SystemClock.uptimeMillis();
			if (cur >= end) {
				return worked || (frames && !ticking);
			}
			long next = ReflectionHelpers.getField(queue, "mMessages") == null ? end : main.getNextScheduledTaskTime().toMillis();
			ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(1, Math.min(next <= cur ? cur + 10 : next, end) - cur)));
		}
	}

	/** Robolectric draws nothing, so what views animate in computeScroll (the drawer sliding in
	 * and out) is stepped here, as drawing a frame would. */
	private static void scroll(View v) {
		v.computeScroll();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			scroll(((ViewGroup) v).getChildAt(i));
		}
	}

	private boolean startActivities() {
		List<Intent> started = new ArrayList<>();
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			started.add(i);
		}
		Collections.reverse(started);
		for (Intent intent : started) {
			ComponentName c = intent.getComponent();
			if (c == null) {
				ResolveInfo ri = pm.resolveActivity(intent, 0);
				c = ri == null ? null : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
			}
			if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
				answerPermissions(); // the system's permission dialog
			} else if (CAMERA.equals(c)) {
				cameraRequest = intent;
				cameraRequester = activity();
				events.add("camera opened: waiting for 'camera <file>' or 'camera cancel'");
				stack.get(stack.size() - 1).pause().stop();
			} else if (c != null && loadable(c.getClassName())) {
				launch(intent, c);
			} else {
				external.add(intent);
				events.add("sent out: " + intent.getAction() + " " + intent.getData());
			}
		}
		return !started.isEmpty();
	}

	/** Answers the top activity's permission request, as the system's dialog does, with what is
	 * granted now (the user's choice in that dialog is not modelled). */
	private void answerPermissions() {
		Activity a = activity();
		ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
		int[] results = new int[r.requestedPermissions.length];
		for (int i = 0; i < results.length; i++) {
			results[i] = app.checkSelfPermission(r.requestedPermissions[i]);
		}
		a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
		events.add("permission request answered with the current grants");
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent, ComponentName c) {
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(c.getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		try {
			singleTop |= pm.getActivityInfo(c, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
		} catch (PackageManager.NameNotFoundException e) {
			// declared by a library's manifest only
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			int at = -1;
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).get().getClass() == cls) {
					at = i;
				}
			}
			while (at >= 0 && stack.size() > at + 1) {
				stack.remove(stack.size() - 1).pause().stop().destroy();
			}
		}
		Activity top = activity();
		if (singleTop && top != null && top.getClass() == cls) {
			stack.get(stack.size() - 1).newIntent(intent);
			events.add("new intent to " + cls.getSimpleName());
			return;
		}
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			below.pause();
		}
		boolean declared = declared(c); // asked before buildActivity, which declares the class
		ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent);
		stack.add(next);
		if (!translucentClass.containsKey(cls.getName())) {
			translucentClass.put(cls.getName(), !declared || isTranslucent(next.get()));
		}
		if (translucentClass.get(cls.getName())) {
			translucent.add(next.get());
		}
		next.setup();
		events.add("started " + cls.getSimpleName());
		if (below != null && !translucent.contains(next.get())) {
			below.stop();
		}
	}

	/** Translucent activities leave the one below started. Activities that only a library's
	 * manifest declares (the permission helper's, whose manifest makes it translucent) count as such. */
	private static boolean isTranslucent(Activity a) {
		TypedArray t = a.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
		boolean yes = t.getBoolean(0, false);
		t.recycle();
		return yes;
	}

	private boolean declared(ComponentName c) {
		try {
			pm.getActivityInfo(c, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private boolean finishActivities() {
		boolean any = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				boolean coveredBelow = wasTop && !translucent.remove(c.get());
				stack.remove(i);
				c.pause().stop().destroy();
				events.add("finished " + c.get().getClass().getSimpleName());
				if (wasTop && !stack.isEmpty()) {
					ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
					if (coveredBelow) {
						back.restart();
					}
					back.resume();
				}
				any = true;
			}
		}
		return any;
	}

	@SuppressWarnings("unchecked")
	private boolean startServices() {
		boolean any = false;
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			any = true;
			String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
			if (name == null || !loadable(name)) {
				events.add("service not found: " + intent);
				continue;
			}
			ServiceController<? extends Service> s = services.get(name);
			try {
				if (s == null) {
					s = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
					services.put(name, s);
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			s.withIntent(intent).startCommand(0, ++serviceStarts);
			events.add("service " + name.substring(name.lastIndexOf('.') + 1) + " " + intent.getAction());
		}
		return any;
	}

	/** True while a request or transfer is in flight, or a thread of the app or its libraries runs. */
	private boolean backgroundBusy() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread.State s = e.getKey().getState();
			if (e.getKey() == Thread.currentThread()) {
				continue;
			}
			boolean running = s == Thread.State.RUNNABLE || s == Thread.State.BLOCKED;
			for (StackTraceElement f : e.getValue()) {
				if (startsWith(f.getClassName(), IN_FLIGHT) || (running && startsWith(f.getClassName(), WORK))) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean startsWith(String name, String[] prefixes) {
		for (String p : prefixes) {
			if (name.startsWith(p)) {
				return true;
			}
		}
		return false;
	}

	private Menu optionsMenu() {
		if (activity() == null) {
			throw new IllegalStateException("no activity runs");
		}
		return shadowOf(activity()).getOptionsMenu();
	}

	private void clickRow(AdapterView<?> list, int n) {
		if (n < 0 || list.getAdapter() == null || n >= list.getAdapter().getCount()) {
			throw new IllegalArgumentException("the list has no row " + n);
		}
		View row = list.getChildAt(n - list.getFirstVisiblePosition());
		if (row == null) {
			list.setSelection(n);
			settle();
			row = list.getChildAt(n - list.getFirstVisiblePosition());
		}
		list.performItemClick(row, n, list.getItemIdAtPosition(n));
	}

	private Intent takeCameraRequest() {
		if (cameraRequest == null) {
			throw new IllegalArgumentException("the camera is not open");
		}
		Intent r = cameraRequest;
		cameraRequest = null;
		return r;
	}

	private Device answer(Intent request, int result) {
		ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
		c.restart();
		shadowOf(cameraRequester).receiveResult(request, result, new Intent());
		c.resume();
		events.add("camera closed: " + (result == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED"));
		return settle();
	}

	private List<View> roots() {
		List<View> r = new ArrayList<>();
		if (popup() != null) {
			r.add(popup().getContentView());
		}
		Dialog d = dialog();
		if (d != null) {
			r.add(d.getWindow().getDecorView());
		} else if (activity() != null) {
			r.add(activity().getWindow().getDecorView());
		}
		return r;
	}

	private static boolean loadable(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	List<ActivityController<? extends Activity>> stack() {
		return stack;
	}

	Menu menuOrNull() {
		return activity() == null ? null : shadowOf(activity()).getOptionsMenu();
	}
}
