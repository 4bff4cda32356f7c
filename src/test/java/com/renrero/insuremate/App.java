package com.renrero.insuremate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.renrero.insuremate.login.LoginActivity;

import java.net.Socket;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's own screens, from its launcher, against the running stand-in server. */
public final class App {
	private static int users;

	/** Waits for the stand-in server, which the build starts in its own JVM. */
	public static void awaitServer() throws Exception {
		for (int i = 0; i < 600; i++) {
			try (Socket s = new Socket("app.example", 80)) {
				return;
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
		fail("the stand-in server is not running");
	}

	/** Runs the main looper until the condition holds: the app posts to it from its own threads. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		if (!condition.getAsBoolean()) fail("timed out");
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen that the app started last, opened as the app would open it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> expected) throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(expected, intent);
	}

	public static LoginActivity launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.renrero.insuremate");
		assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
		return start(LoginActivity.class, launcher);
	}

	/** The message of the last message dialog shown (progress dialogs aside), or null. */
	public static String dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
				return shadowOf((AlertDialog) shown.get(i)).getMessage().toString();
			}
		}
		return null;
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	public static void clickRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	public static String newEmail() {
		return "user" + (++users) + "." + System.nanoTime() + "@example.com";
	}

	/** Signs up from the login screen's sign-up button; leaves the screen that the submit opened. */
	public static void signUp(String email, String password) throws Exception {
		LoginActivity login = launch();
		click(login, R.id.signbtn);
		Activity signup = next(com.renrero.insuremate.login.SignupActivity.class);
		type(signup, R.id.emailadd, email);
		type(signup, R.id.passwordsignup, password);
		((com.renrero.insuremate.login.SignupActivity) signup).submitSignUpVal(null);
	}

	/** Logs in from the launcher and waits for the login's answer. */
	public static LoginActivity logIn(String email, String password) throws Exception {
		LoginActivity login = launch();
		type(login, R.id.username, email);
		type(login, R.id.password, password);
		int shown = ShadowDialog.getShownDialogs().size();
		click(login, R.id.loginbtn);
		waitFor(() -> login.isFinishing() || ShadowDialog.getShownDialogs().stream().skip(shown)
				.anyMatch(d -> d instanceof AlertDialog && !(d instanceof ProgressDialog)
						&& shadowOf((AlertDialog) d).getMessage().toString().matches("User Name.*|Login Incorrect.*")));
		return login;
	}

	/** A user that signed up and logged in as a new user would, on the main menu. */
	public static InsuremateActivity newUser() throws Exception {
		String email = newEmail();
		signUp(email, "secret");
		next(com.renrero.insuremate.login.SignUpSuccessActivity.class);
		logIn(email, "secret");
		return next(InsuremateActivity.class);
	}

	/** Opens a module from the main menu through the property list, choosing Property1. */
	public static <T extends Activity> T openModule(InsuremateActivity menu, int button, Class<T> module) throws Exception {
		click(menu, button);
		PropertyListActivity properties = next(PropertyListActivity.class);
		clickRow(properties, R.id.list_of_values, 0);
		return next(module);
	}
}
