package com.sohu.blog.lzn1007.pvz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a run: starts the launcher, launches the activities the game starts and hands
 * back their results, gives each SurfaceView a surface that draws into a bitmap, and lets the main
 * looper run while it waits. It prints each activity as it opens, each dialog's message and each toast.
 */
public class Host {
	/** A surface for the game's SurfaceViews: its canvas draws into a bitmap. */
	@Implements(SurfaceView.class)
	public static class ShadowGameSurface extends ShadowSurfaceView {
		final Holder holder = new Holder();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	public static class Holder implements SurfaceHolder {
		final Set<Callback> callbacks = new LinkedHashSet<>();
		final ReentrantLock lock = new ReentrantLock();
		Bitmap bmp;
		boolean created;
		Canvas locked;
		/** lockCanvas calls that found no surface, and frames posted */
		volatile int missed, posted;

		public synchronized void addCallback(Callback c) { callbacks.add(c); }
		public synchronized void removeCallback(Callback c) { callbacks.remove(c); }
		synchronized List<Callback> callbacks() { return new ArrayList<>(callbacks); }
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int w, int h) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean on) {}
		public Canvas lockCanvas() { return lockCanvas(null); }
		public Canvas lockCanvas(Rect dirty) {
			if (!created) { missed++; return null; }
			lock.lock();
			return locked = new Canvas(bmp);
		}
		/** As a device's surface: only the canvas that lockCanvas gave may be posted. */
		public void unlockCanvasAndPost(Canvas c) {
			if (c == null || c != locked) throw new IllegalArgumentException("canvas was not locked");
			locked = null;
			posted++;
			lock.unlock();
		}
		public Rect getSurfaceFrame() { return new Rect(0, 0, bmp.getWidth(), bmp.getHeight()); }
		public Surface getSurface() { return null; }
	}

	static class Screen {
		final ActivityController<? extends Activity> ctl;
		final Intent request;
		final boolean forResult;
		Screen(ActivityController<? extends Activity> ctl, Intent request, boolean forResult) {
			this.ctl = ctl; this.request = request; this.forResult = forResult;
		}
		Activity a() { return ctl.get(); }
	}

	static Host current;
	final List<Screen> stack = new ArrayList<>();
	final List<String> log = new ArrayList<>();
	final File shots;
	Dialog lastDialog;
	int toasts;

	public Host(File shots) {
		this.shots = shots;
	}

	void say(String line) {
		log.add(line);
		System.out.println(line);
	}

	/** Starts the launcher activity pvz and settles. */
	public Host start() {
		// the game's threads of an earlier run in this JVM stop with its screens
		if (current != null) current.end();
		current = this;
		// the device plays the game's sounds: every data source is an hour's clip (at each end of
		// a looping clip this Robolectric posts the next loop twice, so short ones flood the looper)
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// the app keeps the toasts of an earlier start: print only those shown after this one
		toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
		open(new Intent(RuntimeEnvironment.getApplication(), pvz.class), false);
		settle();
		return this;
	}

	@SuppressWarnings("unchecked")
	void open(Intent intent, boolean forResult) {
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (Exception e) {
			say("intent " + intent.getAction() + " " + intent.getData());
			return;
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = 0; i < stack.size(); i++)
				if (stack.get(i).a().getClass() == cls) {
					while (stack.size() > i) close(stack.remove(stack.size() - 1));
					break;
				}
		}
		if (!stack.isEmpty()) {
			Screen below = top();
			below.ctl.pause();
			surfaces(below.a(), false);
		}
		ActivityController<? extends Activity> ctl = Robolectric.buildActivity(cls, intent).setup();
		stack.add(new Screen(ctl, intent, forResult));
		say("activity " + cls.getSimpleName());
	}

	void close(Screen s) {
		surfaces(s.a(), false);
		try {
			s.ctl.pause().stop().destroy();
		} catch (RuntimeException e) {
			// already paused or stopped
			try { s.ctl.destroy(); } catch (RuntimeException e2) { }
		}
	}

	public Screen top() {
		return stack.get(stack.size() - 1);
	}

	public Activity activity() {
		return stack.isEmpty() ? null : top().a();
	}

	/** Closes every screen, top first. */
	public void end() {
		while (!stack.isEmpty()) close(stack.remove(stack.size() - 1));
	}

	/** Launches what was started, closes what finished, hands back results, gives surfaces. */
	void settle() {
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean changed = false;
			ShadowActivity.IntentForResult fr = stack.isEmpty() ? null
					: shadowOf(activity()).peekNextStartedActivityForResult();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			if (fr != null) {
				shadowOf(activity()).getNextStartedActivityForResult();
				if (next == fr.intent) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				open(fr.intent, true);
				changed = true;
			} else if (next != null) {
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				open(next, false);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Screen s = stack.get(i);
				if (!s.a().isFinishing()) continue;
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				close(s);
				changed = true;
				if (wasTop && !stack.isEmpty()) {
					Screen below = top();
					if (s.forResult) {
						ShadowActivity sa = shadowOf(s.a());
						shadowOf(below.a()).receiveResult(s.request, sa.getResultCode(), sa.getResultIntent());
					}
					below.ctl.restart().resume();
					say("back to " + below.a().getClass().getSimpleName());
				}
			}
			if (!stack.isEmpty()) { surfaces(activity(), true); frame(); }
			report();
			if (!changed) break;
		}
	}

	Bitmap frame;

	/** Draws the top window's views when they ask for it (invalidate), as a device's frame does. */
	void frame() {
		View d = activity().getWindow().getDecorView();
		if (!d.isDirty() || d.getWidth() <= 0) return;
		if (frame == null || frame.getWidth() != d.getWidth() || frame.getHeight() != d.getHeight())
			frame = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(frame));
	}

	/** Gives (or takes away) the surfaces of an activity's SurfaceViews, firing the callbacks. */
	void surfaces(Activity a, boolean give) {
		for (SurfaceView v : find(a.getWindow().getDecorView(), SurfaceView.class)) {
			Holder h = ((ShadowGameSurface) Shadow.extract(v)).holder;
			if (h.created == give) continue;
			if (give) {
				int w = v.getWidth() > 0 ? v.getWidth() : Glb.win_w;
				int hh = v.getHeight() > 0 ? v.getHeight() : Glb.win_h;
				if (h.bmp == null || h.bmp.getWidth() != w || h.bmp.getHeight() != hh)
					h.bmp = Bitmap.createBitmap(w, hh, Bitmap.Config.ARGB_8888);
				h.created = true;
				for (SurfaceHolder.Callback c : h.callbacks()) {
					c.surfaceCreated(h);
					c.surfaceChanged(h, PixelFormat.RGBA_8888, w, hh);
				}
			} else {
				for (SurfaceHolder.Callback c : h.callbacks()) c.surfaceDestroyed(h);
				h.lock.lock();
				h.created = false;
				h.lock.unlock();
			}
		}
	}

	static <T> List<T> find(View v, Class<T> cls) {
		List<T> out = new ArrayList<>();
		if (cls.isInstance(v)) out.add(cls.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(find(((ViewGroup) v).getChildAt(i), cls));
		return out;
	}

	/** Prints a dialog that newly shows and each new toast. */
	void report() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d != lastDialog && d.isShowing()) {
			lastDialog = d;
			CharSequence msg = d instanceof AlertDialog
					? ((org.robolectric.shadows.ShadowAlertDialog) Shadow.extract(d)).getMessage() : null;
			say("dialog " + (msg == null ? "" : msg));
		}
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++)
			say("toast " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
	}

	/** The dialog on top, or null. */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	public Host tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		Activity a = activity();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
		return this;
	}

	/** A finger put down at x1,y1, moved to x2,y2 and lifted there. */
	public Host drag(int x1, int y1, int x2, int y2) {
		long t = SystemClock.uptimeMillis();
		Activity a = activity();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
		settle();
		return this;
	}

	public Host back() {
		Dialog d = dialog();
		if (d != null) {
			d.onBackPressed();
		} else {
			Activity a = activity();
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		settle();
		return this;
	}

	/**
	 * Runs r between two frames of the top screen's game thread, which draws holding its surface
	 * holder: the game's state holds still while r reads or changes it, and r sees all of it.
	 */
	public Host inFrame(Runnable r) {
		List<SurfaceView> v = stack.isEmpty() ? new ArrayList<>()
				: find(activity().getWindow().getDecorView(), SurfaceView.class);
		if (v.isEmpty()) {
			r.run();
		} else {
			synchronized (v.get(0).getHolder()) { r.run(); }
		}
		return this;
	}

	Holder holder() {
		return ((ShadowGameSurface) Shadow.extract(
				find(activity().getWindow().getDecorView(), SurfaceView.class).get(0))).holder;
	}

	/**
	 * The app goes to the background and comes back: the top screen pauses and loses its surfaces,
	 * resumes, and its game thread runs a while (until it finds no surface, at most 5 s) before the
	 * surfaces come back.
	 */
	public Host background() {
		Holder g = holder();
		int missed = g.missed;
		top().ctl.pause();
		surfaces(activity(), false);
		top().ctl.resume();
		long end = System.currentTimeMillis() + 5000;
		while (g.missed == missed && System.currentTimeMillis() < end)
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		settle();
		return this;
	}

	/**
	 * True if the top screen's game thread posts two new frames within 20 s (one may be under way
	 * as the game stops drawing).
	 */
	public boolean draws() {
		Holder g = holder();
		int posted = g.posted;
		return until(() -> g.posted > posted + 1);
	}

	/** Lets the game run until c holds between two of its frames; false if it does not within 20 s. */
	public boolean until(BooleanSupplier c) {
		long end = System.currentTimeMillis() + 20000;
		boolean[] held = new boolean[1];
		while (true) {
			inFrame(() -> held[0] = c.getAsBoolean());
			if (held[0] || System.currentTimeMillis() > end) return held[0];
			waitMs(20);
		}
	}

	/** Lets the game's threads run for ms of real time while the main looper runs. */
	public Host waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			try { Thread.sleep(20); } catch (InterruptedException e) { }
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			settle();
		} while (System.currentTimeMillis() < end);
		return this;
	}

	public Host button(String which) {
		int b = which.equals("ok") ? AlertDialog.BUTTON_POSITIVE
				: which.equals("cancel") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
		((AlertDialog) dialog()).getButton(b).performClick();
		settle();
		return this;
	}

	public Host type(String text) {
		find(dialog().getWindow().getDecorView(), EditText.class).get(0).setText(text);
		return this;
	}

	/** The screen as it shows now: the window, each surface's picture, and a dialog on top. */
	public Bitmap screen() {
		View decor = activity().getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		decor.draw(c);
		for (SurfaceView v : find(decor, SurfaceView.class)) {
			Holder h = ((ShadowGameSurface) Shadow.extract(v)).holder;
			if (h.bmp == null) continue;
			int[] at = new int[2];
			v.getLocationInWindow(at);
			h.lock.lock();
			try { c.drawBitmap(h.bmp, at[0], at[1], null); } finally { h.lock.unlock(); }
		}
		Dialog d = dialog();
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			c.save();
			c.translate((b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f);
			dv.draw(c);
			c.restore();
		}
		return b;
	}

	public Host shot(String name) throws Exception {
		shots.mkdirs();
		File f = new File(shots, name + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		say("shot " + f.getPath());
		return this;
	}

	/** Runs one line of a play file. */
	public void run(String line) throws Exception {
		String[] w = line.trim().split("\\s+", 2);
		switch (w[0]) {
		case "tap": String[] xy = w[1].split("\\s+"); tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])); break;
		case "drag": int[] d = java.util.Arrays.stream(w[1].split("\\s+")).mapToInt(Integer::parseInt).toArray();
			drag(d[0], d[1], d[2], d[3]); break;
		case "back": back(); break;
		case "wait": waitMs(Long.parseLong(w[1])); break;
		case "shot": shot(w[1]); break;
		case "button": button(w[1]); break;
		case "type": type(w[1]); break;
		case "": break;
		default: if (!w[0].startsWith("#")) throw new IllegalArgumentException("unknown line: " + line);
		}
	}
}
