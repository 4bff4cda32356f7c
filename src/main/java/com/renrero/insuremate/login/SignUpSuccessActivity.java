/*
 * Shows the sign-up confirmation screen without a title bar. Its only button opens the login
 * screen and closes this one.
 */
package com.renrero.insuremate.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.renrero.insuremate.R;

public class SignUpSuccessActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signupsuccess);

		Button successsubmit = (Button) findViewById(R.id.successsubmit);
		successsubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), com.renrero.insuremate.login.LoginActivity.class);
				startActivity(intent);
				// Finishing takes this screen off the back stack, so Back from login cannot return
				// here.
				finish();
			}
		});
	}
}
