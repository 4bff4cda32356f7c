/*
 * Sends a local file to an FTP server using Apache Commons Net. ftpConnect and ftpChangeDirectory
 * share the mFTPClient field and must be called in that order, because changing directory acts on
 * the client that the connect step stored. Each upload method builds its own client and logs in.
 * It then moves into a folder named by a static field on LoginActivity, streams the file in binary
 * passive mode, and logs out. No method throws: failure comes back as false, with a message
 * printed to standard output.
 */
package com.renrero.insuremate;

import android.app.ProgressDialog;
import android.widget.ProgressBar;

import com.renrero.insuremate.login.LoginActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class UploadToFtp {
	
	ProgressDialog dialog;
	int myProgess=0;
	ProgressBar progressBar;
	
	/**
	 * Shared by every method, and each connect or upload call replaces it with a new client, so
	 * ftpChangeDirectory acts on whichever client was created last.
	 */
	public FTPClient mFTPClient = null;
	
	/**
	 * Returns the login result only when the server's greeting reply is a positive completion, a
	 * 2xx code; a negative reply or any exception, such as an unreachable host, gives false.
	 */
	public boolean ftpConnect(String host, String username, String password, int port) 
	{
	    try {
	        mFTPClient = new FTPClient();
	        // connecting to the host
	        mFTPClient.connect(host, port);
	         
	        // now check the reply code, if positive mean connection success
	        if (FTPReply.isPositiveCompletion(mFTPClient.getReplyCode())) {
	            // login using username & password
	            return mFTPClient.login(username, password);
	        }
	    } catch(Exception e) {
	        System.out.println("Error: could not connect to host ");
	    }
	     
	    return false;
	}
	 
	/**
	 * Before any connect the field is null, so the call throws NullPointerException, which the
	 * catch turns into false.
	 */
	public boolean ftpChangeDirectory(String directory_path) {
	    try {
	        return mFTPClient.changeWorkingDirectory(directory_path);
	    } catch(Exception e) {
	        System.out.println("Error: could not change directory to");
	    }
	     
	    return false;
	}
	/**
	 * Uploads srcFilePath as desFileName into the folder in LoginActivity.upload_image_url. Only
	 * storeFile's result becomes the return value, and a throw at any earlier step, such as a
	 * missing source file, leaves status at its initial false.
	 */
	public boolean ftpUploadImage(String srcFilePath, String desFileName ) {
		Utility utility_uid = new Utility();
		String userid = utility_uid.get_session_userid();
		boolean status = false;
	    try {
	        String host="ftp.upload-host.example";
			String username = "FTP_USERNAME";
			String password = "FTP_PASSWORD";
			int port= 21;
			String desDirectory = LoginActivity.upload_image_url;
			System.out.println("srcFilePath===>"+srcFilePath);
			
	         
	        mFTPClient = new FTPClient();
	        // connecting to the host
	        mFTPClient.connect(host, port);
	         
	            // login using username & password
	            mFTPClient.login(username, password);
	        
        	System.out.println("srcFilePath==" +srcFilePath);
        	System.out.println("desFileName==" +desFileName);
        	System.out.println("desDirectory==" +desDirectory);
           	 mFTPClient.changeWorkingDirectory(desDirectory);
	             // Set File Transfer Mode
	            mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
	            File file = new File(srcFilePath);

	   		 	// The 8192-byte buffered stream must stay open until storeFile returns, and is
	   		 	// closed only afterwards.
	   		 	BufferedInputStream buffIn=new BufferedInputStream(new FileInputStream(file), 8192);
	   		 	// In passive mode the client opens the data connection to a port the server
	   		 	// announces, which works when the device cannot accept incoming connections; it
	   		 	// has to be set before storeFile.
	   		 	mFTPClient.enterLocalPassiveMode();
	   		 	System.out.println("Hiiii"+buffIn.available());
	   		 	
	   		 	// storing the file 
	   		 	status = mFTPClient.storeFile(desFileName, buffIn);
	   		 	
	   		 	System.out.println("status"+status);
	       		 
	       		buffIn.close();
	       		 
	       		 //logout and disconnect
	       		mFTPClient.logout();
	   			mFTPClient.disconnect();
	    } catch (Exception e) {
        	e.printStackTrace();
			System.out.println("Upload Failed");
    	} 
	    // Stays false if any step threw, since only storeFile assigns it.
	    return status;
	}
	
	/**
	 * Follows the same steps as ftpUploadImage, but into the folder in
	 * LoginActivity.upload_video_url.
	 */
	public boolean ftpUploadVideo(String srcFilePath, String desFileName ) {
		boolean status = false;
	    try {
	        String host="ftp.upload-host.example";
			String username = "FTP_USERNAME";
			String password = "FTP_PASSWORD";
			int port= 21;
			String desDirectory = LoginActivity.upload_video_url;
			
			
	         
	        mFTPClient = new FTPClient();
	        // connecting to the host
	        mFTPClient.connect(host, port);
	         
	            // login using username & password
	            mFTPClient.login(username, password);
        	System.out.println("srcFilePath==" +srcFilePath);
        	System.out.println("desFileName==" +desFileName);
        	System.out.println("desDirectory==" +desDirectory);
           
        	mFTPClient.changeWorkingDirectory(desDirectory);
             // Set File Transfer Mode
            mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
            File file = new File(srcFilePath);

   		 	BufferedInputStream buffIn=new BufferedInputStream(new FileInputStream(file), 8192);
   		 	mFTPClient.enterLocalPassiveMode();
   		 	System.out.println("Hiiii");
   		 	// storing the file 
   		 	status = mFTPClient.storeFile(desFileName, buffIn);
   		 	System.out.println("status"+status);
       		 
       		buffIn.close();
       		 //logout and disconnect
       		mFTPClient.logout();
   			mFTPClient.disconnect();
	     } catch (Exception e) {
        	e.printStackTrace();
			System.out.println("Upload Failed");
    	} 
	    return status;
	}
}
