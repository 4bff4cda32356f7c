/*
 * Tests for login and sign-up against the server awaited once per class. Sign-ups use fresh
 * addresses from App.newEmail, and a second sign-up with the same address checks the duplicate
 * refusal. A good login finishes the login screen, opens the main menu and fills Utility's session
 * fields and LoginActivity's URL values, which the last test reads back.
 */
package com.renrero.insuremate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.SignUpSuccessActivity;
import com.renrero.insuremate.login.SignupActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@BeforeClass
	public static void server() throws Exception {
		App.awaitServer();
	}

	@Test
	public void blankLoginAndSignUpAreRefused() throws Exception {
		LoginActivity login = App.launch();
		// Only the username is filled, so the missing password alone triggers the refusal.
		App.type(login, R.id.username, "someone@example.com");
		App.click(login, R.id.loginbtn);
		assertEquals("Please Enter Username and Password", App.dialog());

		App.click(login, R.id.signbtn);
		SignupActivity signup = App.next(SignupActivity.class);
		App.type(signup, R.id.emailadd, "someone@example.com");
		// The submit handler is called directly with a null view.
		signup.submitSignUpVal(null);
		assertEquals("Fields can not be blank!", App.dialog());
	}

	@Test
	public void signUpOpensSuccessAndTakenEmailIsRefused() throws Exception {
		String email = App.newEmail();
		App.signUp(email, "secret");
		Activity success = App.next(SignUpSuccessActivity.class);
		App.click(success, R.id.successsubmit);
		App.next(LoginActivity.class);

		// The same address with a different password is still refused.
		App.signUp(email, "other");
		assertEquals("This E-mail id is already registered!!", App.dialog());

		// with the server out of reach the sign-up's progress dialog closes
		App.offline(() -> App.signUp(App.newEmail(), "secret"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void logInOpensMenuAndWrongPasswordIsRefused() throws Exception {
		String email = App.newEmail();
		App.signUp(email, "secret");
		App.next(SignUpSuccessActivity.class);

		// A wrong password for a registered address gets the refusal dialog and no menu.
		App.logIn(email, "wrong");
		assertEquals("User Name or password is wrong!", App.dialog());

		LoginActivity login = App.logIn(email, "secret");
		assertTrue(login.isFinishing());
		App.next(InsuremateActivity.class);
		assertTrue(Utility.session_userid.matches("\\d+"));
		assertEquals("user", Utility.session_usertype);
		assertEquals("free", Utility.session_usertype_version);
		assertEquals("http://app.example/demo/", LoginActivity.web_url);
		// The upload path ends with the numeric user id that the session now holds.
		assertEquals("/public_html/demo/scripts/uploads/" + Utility.session_userid, LoginActivity.upload_image_url);
	}
}
