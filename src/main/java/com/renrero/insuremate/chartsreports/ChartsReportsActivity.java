/*
 * Runs the charts-and-reports screen. Its click handlers either open other report screens or build
 * a PDF or CSV report off the UI thread and pass the file to an outside viewer.
 * Report_Action_Taken reads five radio buttons into selected and acts on it. For pdf or csv it
 * starts BackgroundAsyncTask, whose doInBackground calls writeReport on PDFGeneration or
 * CSVGeneration and whose onPostExecute calls openFile. For quickview it opens AllItemsByRoom. The
 * menu, button and back-key handlers go to home, login or the property list, and the handlers that
 * navigate away also finish this activity.
 */
package com.renrero.insuremate.chartsreports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renrero.insuremate.InsuremateActivity;
import com.renrero.insuremate.PropertyListActivity;
import com.renrero.insuremate.R;
import com.renrero.insuremate.Utility;
import com.renrero.insuremate.login.LoginActivity;

import java.io.File;

import org.json.JSONArray;

public class ChartsReportsActivity extends Activity{
	
	private Button btnsave, btncan;
	private TextView headertext;
	JSONArray notification_array;
	RadioButton rb1,rb2,rb3,rb4,rb5;
	/**
	 * Only this dialog is dismissed in onPause. It is set only by getAllItemsByRoom and the
	 * quickview branch, just before they finish.
	 */
	ProgressDialog settingsprogressdialog;
	ProgressDialog settingsnewprogressdialog;
	ProgressDialog roomprogressdialog;
	String utility_usertype;
	
	public String propertyvalue;
	
	boolean result;
	String clickedIcon;
	
	/**
	 * As a field it keeps its value between calls, so a choice made on an earlier click stays in
	 * force until another button is read.
	 */
	String selected="";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chartsreport);
		
		WebView adsDisplay=(WebView)findViewById(R.id.adsDisplay);
		adsDisplay.getSettings().setJavaScriptEnabled(true);
		adsDisplay.loadUrl("https://ads.example/ad.html");
		btnsave=(Button) findViewById(R.id.btnsave);
		btncan=(Button) findViewById(R.id.btncan);
		
		// The shared layout holds save and cancel buttons that this screen does not use, so they
		// are hidden.
		btnsave.setVisibility(View.GONE);
		btncan.setVisibility(View.GONE);
		
		
		Utility utility=new Utility();
	    propertyvalue=utility.get_only_charts_and_reports_selected_value();
	    System.out.println("Activity propertyvalue "+propertyvalue);

	}
	
	
	 // Method to create option menu
	 
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) 
	 {
		 getMenuInflater().inflate(R.menu.optionmenu, menu);
		 return true;
	 }
	 
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) 
		 {
		    // Handle item selection
		    switch (item.getItemId()) 
		    {
		        
		        // Reads the session user type into a field but does not add it to the intent.
		        case R.id.home:
		            
		            Intent homeIntent = new Intent(getApplicationContext(), InsuremateActivity.class);
		            
		            Utility utility=new Utility();
					utility_usertype=utility.get_session_usertype();
					
		            startActivity(homeIntent);
		            finish();
		            break;
		            
		       
		        // Clears only the session user id, unlike backToExit, which also clears the user
		        // type.
		        case R.id.logout:
		        	
		        	Utility utility1=new Utility();
					 utility1.set_session_userid("");
		        	String userid=new Utility().get_session_userid();
		        	System.out.println("userid---"+userid);
		        	
		        	 Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);		            
			         startActivity(loginIntent);
			         finish();
		        	
		            break;
        
		        default:
		            break;
		    }
		    
		    // Returns true for every item, so ids with no case here are consumed too.
		    return true;
	 }

	public void getAllItemsByRoom(View view)
	{
		// Shown just before finish(). onPause, which runs as this activity leaves, dismisses it.
		settingsprogressdialog=ProgressDialog.show(ChartsReportsActivity.this, "", "Loading. Please wait...");
		Intent roomIntent=new Intent(getApplicationContext(),AllItemsByRoom.class);
		startActivity(roomIntent);
		finish();
	}
	
	public void development_not_complete(View v)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ChartsReportsActivity.this);
		builder.setMessage("This portion is under development!");
        builder.setPositiveButton("Ok", null);
		builder.show();
	}
	
	public void getAllItemsByCategory(View view)
	{
		Intent allItemIntent=new Intent(getApplicationContext(),AllItemsByCategory.class).putExtra("param","add");
		startActivity(allItemIntent);
		finish();
	}
	
	public void Report_Action_Taken(View v)
	{
		
		rb1=(RadioButton) findViewById(R.id.radioButton1);
		rb2=(RadioButton) findViewById(R.id.radioButton2);
		rb3=(RadioButton) findViewById(R.id.radioButton3);
		rb4=(RadioButton) findViewById(R.id.radioButton4);
		rb5=(RadioButton) findViewById(R.id.radioButton5);
		
		System.out.println(rb1.isChecked()+"==="+rb2.isChecked()+"==="+rb3.isChecked()+"==="+rb4.isChecked()+"==="+rb5.isChecked());
		
		//against quickview
		if ((rb1.isChecked()==true)) {
			selected="quickview";
		} 
		//against pdf
		else if(rb2.isChecked()==true){
			selected="pdf";
		}
		//against csv
		else if(rb3.isChecked()==true){
			selected="csv";
		}
		//against summary
		else if(rb4.isChecked()==true){
			selected="summary";
		}
		//against detailed
		else if(rb5.isChecked()==true){
			selected="detail";
		}
		else if((rb1.isChecked()==false) && (rb2.isChecked()==false) && (rb3.isChecked()==false) && (rb4.isChecked()==false) && (rb5.isChecked()==false))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(ChartsReportsActivity.this);
			builder.setMessage("Please select a radio button ");
			builder.setPositiveButton("Ok", null);
			builder.show();
		}
		
			//against pdf
		if ((selected.equals("pdf"))) {
			getGeneratedPdf(v);
		}  
		//against CSV
		else if(selected.equals("csv"))
		{
			getGeneratedCSV(v);
		}
		else if(selected.equals("quickview"))
		{
			
			settingsprogressdialog=ProgressDialog.show(ChartsReportsActivity.this, "", "Loading. Please wait...");
			Intent roomIntent=new Intent(getApplicationContext(),AllItemsByRoom.class);
			startActivity(roomIntent);
			finish();	
		}
		
		
	
	}
	
	public void getGeneratedPdf(View v)
	{
		// execute() runs onPreExecute on the UI thread, then doInBackground on a worker thread.
		new BackgroundAsyncTask().execute("pdf");
		
	}
	
	
	public void getGeneratedCSV(View v)
	{
		new BackgroundAsyncTask().execute("csv");
	}
		
	/**
	 * A non-static inner class, so it can reach the activity to build its dialog and call
	 * openFile.
	 */
	public class BackgroundAsyncTask extends AsyncTask<String, Void, Void> 
	{

		private ProgressDialog Dialog =new ProgressDialog(ChartsReportsActivity.this);
		
		/**
		 * Written in doInBackground and read in onPostExecute to choose which file to open.
		 */
		String reportType="";
		@Override
		protected void onPreExecute() 
		{
			Dialog.setMessage("Please wait...");
			Dialog.show();
		
		}
		
		
		@Override
		protected void onPostExecute(Void result) 
		{
			try
			{
				
				System.out.println("under post execute");
				
				if(Dialog.isShowing())
				{
					Dialog.dismiss();
				}
				// Any type other than pdf, whatever its case, opens the CSV file.
				if(reportType.equalsIgnoreCase("pdf"))
				{
					openFile("pdf");
				}
				else
				{
					openFile("csv");
				}
				
				
			}
			catch(Exception exception)
			{
				
			}
		}


		@Override
		protected Void doInBackground(String... params) 
		{
		
			// Needs one argument; both callers pass exactly one.
			reportType=params[0];
			System.out.println("reportType==="+reportType);			
			// Any value other than pdf, matched by exact case, builds the CSV report.
			if(params[0].equals("pdf"))
			{
				PDFGeneration pdf_generation=new PDFGeneration();
				pdf_generation.writeReport();
			}			
			else
			{
				CSVGeneration csv_generation=new CSVGeneration();
				csv_generation.writeReport();
			}
			
			return null;
		}
		
	}
	
	
	
	
	 
	// Opens the generated report file in an external viewer
	 
	 public void openFile(String filetype)
		{
				// ACTION_VIEW with a file Uri and a MIME type lets the system choose an installed
				// viewer.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				File file=null;
				Uri path=null;
				if(filetype.equals("pdf"))
				{
					 // Same path that PDFGeneration.writeReport writes to.
					 file = new File("/sdcard/mettlereport.pdf");
					 path = Uri.fromFile(file);
					intent.setDataAndType(path, "application/pdf");
				}
				else
				{
					 file = new File("/sdcard/InsuremateCSV.csv");
					 path = Uri.fromFile(file);
					intent.setDataAndType(path, "text/csv");
				}				
				
				// If the file does not exist, nothing is opened and this screen stays up without a
				// message.
				if(file.exists())
				{
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					try
					{
						startActivity(intent);
						// Finishes only once a viewer has started. On ActivityNotFoundException a
						// toast is shown and this screen stays.
						finish();
					}
					catch (ActivityNotFoundException e) 
					{
						if(filetype.equals("pdf"))
							Toast.makeText(ChartsReportsActivity.this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(ChartsReportsActivity.this, "No Application Available to View CSV", Toast.LENGTH_SHORT).show();
					}
				}
		}
	 
	
	public void backToHome(View v)
	{
		Intent i=new Intent(getApplicationContext(), InsuremateActivity.class);
		
		Utility utility=new Utility();
		// The user type goes into a field only; the intent carries no extras.
		utility_usertype=utility.get_session_usertype();
		
		startActivity(i);
		finish();
	}

	public void backToExit(View v){
		
		Utility utility=new Utility();
		utility.set_session_userid("");
		// Reads the id and type back only to log them after clearing.
		String userid=new Utility().get_session_userid();
		
		Utility utility1=new Utility();
		utility1.set_session_usertype("");
		String usertype=new Utility().get_session_usertype();
		
    	System.out.println("logout userid---"+userid);
    	System.out.println("logout usertype---"+usertype);
    	
    	 Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(i);
        finish();

	}

	public void onPause()
	{
		super.onPause();
	
		System.out.println("onpause");
		try
		{
		
			// The dialog is null until one of its two setters runs, so the catch also takes the
			// NullPointerException from isShowing.
			if(settingsprogressdialog.isShowing())
			{ 
				settingsprogressdialog.dismiss();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held back key act once. Keys other than back go on to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
        	Intent i=new Intent(getApplicationContext(), PropertyListActivity.class);
			
			//for charts and reports branch
			i.putExtra(clickedIcon, "chartsreports");
			startActivity(i);
			finish();
        }
        // Back is consumed whatever its repeat count, so repeat events do nothing. Other keys
        // return the default handling's result.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
	
	
	
	
}
