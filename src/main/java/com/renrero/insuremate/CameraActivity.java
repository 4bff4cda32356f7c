/*
 * Starts a camera capture, an image pick or a video pick for one asset and user, and handles each
 * outcome when it comes back to onActivityResult. A camera thumbnail is PNG-compressed,
 * Base64-encoded and posted as form fields to the server's upload page, and the reply is shown in
 * a dialog. A picked image gets timestamped names and goes to BackgroudFTPUploader, and a picked
 * video goes to BackGroundVideoUploader. do_image_view and do_video_view fetch lists from
 * ServerPoring and open viewer activities. A start method must run first, because it stores the
 * asset and user ids in fields that the result handler later reads.
 */
package com.renrero.insuremate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.itextpdf.text.Image;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;
import com.renrero.insuremate.rooms.LoadImage;
import com.renrero.insuremate.settings.LoadVideo;

import net.iharder.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CameraActivity extends Activity {
	/**
	 * Request codes tell onActivityResult which launch a result belongs to; each
	 * startActivityForResult call here passes one of these three.
	 */
	private static final int CAMERA_PIC_REQUEST = 1337; 
	private static final int SELECT_PICTURE = 1; 
	private static final int SELECT_VIDEO = 2; 
	int column_index;
    String selectedImagePath;
    String selectedVideoPath;
    Cursor cursor;
    String imagePath;
    String filemanagerstring;
    /**
     * userid, assetval and assettype are set by the start methods before launching another
     * activity, and are read back when its result arrives.
     */
    String userid,imagename,videoname,assetval,assettype;
    ImageView img,img1; 
    /**
     * Shown by each start and view method; dismissed on a cancelled result, when nothing has been
     * uploaded, or in onPause.
     */
    ProgressDialog imageloadprogressdialog;
    InputStream inputStream;
    String logo;
    Image image = null;
    Intent intent=null;
    String insertvideoinfo_return;
    String Logo;
    JSONArray imagenamejArray,videonamejArray;
    JSONArray insertvideoinfo;
    Matcher matcher,matcher1,matcher2;
	@Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // Must be requested before any content view is set; this activity sets none.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	/**
	 * Stores the ids in fields, then opens the camera; the picture comes back under
	 * CAMERA_PIC_REQUEST.
	 */
	public void do_cam_work(String Assetvalue,String Userid,String Assettype){
		
		    
		assetval=Assetvalue;
		userid=Userid;
		assettype=Assettype;
		System.out.println("assettype=="+assettype+"    assetval=="+assetval+"   userid==="+userid);	    
		 imageloadprogressdialog = ProgressDialog.show(this,"","Loading Camera.Please wait..");
	    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
         startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
	}

	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode by Sam==="+resultCode);
		System.out.println("requestCode--"+requestCode);
            // The cancel test comes before the request code is checked, so a cancelled result from
            // any of the three launches only dismisses the dialog.
            if (resultCode == RESULT_CANCELED) {
            	imageloadprogressdialog.dismiss();
            	System.out.println("resultCode--"+resultCode);
            }
            else if (requestCode == CAMERA_PIC_REQUEST) {  
             // Without an output URI, ACTION_IMAGE_CAPTURE returns only a small bitmap in the
             // "data" extra, so a thumbnail is what gets uploaded.
             Bitmap thumbnail = (Bitmap) data.getExtras().get("data");  
             ByteArrayOutputStream stream = new ByteArrayOutputStream();
             // PNG is lossless, so the quality value 90 has no effect.
             thumbnail.compress(Bitmap.CompressFormat.PNG, 90, stream);
             byte[] byte_arr = stream.toByteArray();
             String image_str = Base64.encodeBytes(byte_arr);
             System.out.println("The Sam v is ===  "+image_str);
   		  ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
   		  System.out.println("assettype2=="+assettype+"    assetval2=="+assetval+"   userid2==="+userid);
			// The Base64 text travels as an ordinary form field, and URL form encoding escapes its
			// '+', '/' and '=' characters.
			nameValuePairs.add(new BasicNameValuePair("image",image_str));
			nameValuePairs.add(new BasicNameValuePair("assettype",assettype));
			nameValuePairs.add(new BasicNameValuePair("assetval",assetval));
			nameValuePairs.add(new BasicNameValuePair("userid",userid));
			try{
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(LoginActivity.web_url+"android_serverpages/upload_image.php");
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            // The post runs synchronously inside onActivityResult, so the dialog appears only
	            // after the server replies or the call fails.
	            HttpResponse response = httpclient.execute(httppost);
	            
	            // The body becomes the dialog text; it is an empty string when the response gives
	            // no content length.
	            String the_string_response = convertResponseToString(response);
	            System.out.println("the_string_response==="+the_string_response);
	            AlertDialog.Builder adb1=new AlertDialog.Builder(CameraActivity.this);
	            adb1.setMessage(the_string_response);
	            	adb1.setPositiveButton("OK", null);
	                adb1.show();	            	

			}
			catch(Exception e){
				// Any failure in building, sending or reading the request ends here as a toast,
				// and no dialog is shown.
				Toast.makeText(CameraActivity.this, "ERROR " + e.getMessage(), Toast.LENGTH_LONG).show();
				System.out.println("Error in http connection "+e.toString());
			}
            }
            else if (requestCode == SELECT_PICTURE) {
            	
            	
	            Uri selectedImageUri = data.getData();
	            // Resolves the content URI to a file path through the MediaStore DATA column; it
	            // is null when the query returns no cursor.
	            selectedImagePath = getRealPathFromURI(selectedImageUri);
	            String media_image_path = selectedImageUri.getPath();
	            System.out.println("selectedImageUri-->" + selectedImageUri);
	            System.out.println("selectedImagePath-->" + selectedImagePath);
	            System.out.println("media_image_path--->" + media_image_path);
	            if (selectedImagePath == null) {
	            	Toast.makeText(this, "Picture NOt taken", Toast.LENGTH_LONG).show();
	            	return;
	            }
	            // Keeps what follows the last '/', so "/sdcard/DCIM/a b.jpg" becomes "a b.jpg"; a
	            // path with no '/' gives -1 + 1 = 0 and is kept whole.
	            int totallength=selectedImagePath.length();
	            int lasthashindex=selectedImagePath.lastIndexOf('/');
	            String new_selectedImagePath=selectedImagePath.substring(lasthashindex+1, totallength);
	            // One timestamp T in milliseconds prefixes all three names: "T_a b.jpg",
	            // "T_desktop_a b.jpg" and "T_mobile_a b.jpg".
	            Date now = Calendar.getInstance().getTime();
	            Timestamp currentTimestamp = new java.sql.Timestamp(now.getTime());
	            String image_normal=currentTimestamp.getTime()+"_"+new_selectedImagePath;
	            String image_desktop=currentTimestamp.getTime()+"_desktop_"+new_selectedImagePath;
	            String image_mobile=currentTimestamp.getTime()+"_mobile_"+new_selectedImagePath;
	            System.out.println("image_normal==="+image_normal);
	            System.out.println("image_desktop==="+image_desktop);
	            System.out.println("image_mobile==="+image_mobile);
	            
	            // replace whitespace in the upload file names with underscores
	            Pattern pattern = Pattern.compile("\\s");
	            matcher= pattern.matcher(image_normal);
	            matcher1= pattern.matcher(image_desktop);
	            matcher2= pattern.matcher(image_mobile);
                     // Only the normal name is tested, which is enough because all three share the
                     // base name and the prefixes hold no whitespace; replaceAll resets each
                     // matcher, so this find does not skip the first match. "T_a b.jpg" becomes
                     // "T_a_b.jpg".
                     boolean found = matcher.find();
                      System.out.println("value of Found normal image==="+found);
                     if(found){
                    	image_normal = matcher.replaceAll("_");
                    	image_desktop = matcher1.replaceAll("_");
                    	image_mobile = matcher2.replaceAll("_");
                  	   }
                    
                    
                     // Both the raw URI path and the resolved file path are handed over, with the
                     // type "picture"; userid is not passed on this path.
                     BackgroudFTPUploader ftpuloader=new BackgroudFTPUploader(CameraActivity.this, media_image_path, selectedImagePath, image_normal, image_desktop, image_mobile, "picture",assetval,assettype);
                     ftpuloader.execute();

            }
            else if (requestCode == SELECT_VIDEO) {            
                Uri selectedImageUri = data.getData();
                // Uses the image DATA column to resolve the video URI as well; it returns null
                // when no cursor comes back.
                selectedVideoPath = getPath(selectedImageUri); 
                if (selectedVideoPath == null) {
                	Toast.makeText(this, "Video NOt taken", Toast.LENGTH_LONG).show();
                	return;
                }
                // Takes the last path segment: "/sdcard/v/my clip.3gp" gives "my clip.3gp".
                String[] selectedVideoPath_split=selectedVideoPath.split("/");
                String Video_Name=selectedVideoPath_split[selectedVideoPath_split.length-1];
                Pattern pattern = Pattern.compile("\\s");
	            Matcher matcher= pattern.matcher(Video_Name);
                     boolean found = matcher.find();
                      System.out.println("value of Found normal image==="+found);
                     if(found){
                    	// Whitespace is replaced before the timestamp is added, so the example
                    	// becomes "my_clip.3gp" and then "T_my_clip.3gp".
                    	Video_Name = matcher.replaceAll("_"); 
                   	   }                
                Video_Name=System.currentTimeMillis()+"_"+Video_Name;
                System.out.println("Video Name TimeStamp "+System.currentTimeMillis()+"_"+Video_Name);
                
                String desDirectory = LoginActivity.upload_video_url;
                // Unlike the image upload, this one receives userid and the upload directory from
                // LoginActivity.upload_video_url.
                BackGroundVideoUploader videoftpuloader=new BackGroundVideoUploader(CameraActivity.this, Video_Name, selectedVideoPath, "video",assetval,userid,desDirectory);
                videoftpuloader.execute();
            }
  
            else 
            {  
           	 // Reached only for a result that is not cancelled and carries none of the three
           	 // request codes.
           	 Toast.makeText(this,  "Picture NOt taken",Toast.LENGTH_LONG).show();  
            }  
                        
          // Runs after every branch, including the cancelled one, but not after a pick whose path
          // can't be read.
          super.onActivityResult(requestCode, resultCode, data);  
    } 
   

	/**
	 * Returns the DATA column of the first row for the content URI, or null when the query gives
	 * no cursor. The cursor is managed by the activity, so it is not closed here.
	 */
	public String getRealPathFromURI(Uri contentUri) {
	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	    if (cursor == null) return null;
	    int column_index = cursor
	            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}
	/**
	 * Reads the entity body in 512-byte chunks and returns it as a String. It returns "" when the
	 * content length is negative, that is, unknown.
	 */
	public String convertResponseToString(HttpResponse response) {

		String res = "";
		StringBuffer buffer = new StringBuffer();

		try {
			// The stream is kept in the inputStream field, and the read loop below uses it.
			inputStream = response.getEntity().getContent();
		} catch (IllegalStateException e1) {

			e1.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		}
		int contentLength = (int) response.getEntity().getContentLength(); 

		if (contentLength < 0) {
		} else {
			byte[] data = new byte[512];
			int len = 0;
			try {
				while (-1 != (len = inputStream.read(data))) {
					// Each chunk is decoded on its own with the platform default charset.
					buffer.append(new String(data, 0, len)); //converting to string and appending to stringbuffer
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
			try {
				inputStream.close(); // closing the stream
			} catch (IOException e) {

				e.printStackTrace();
			}
			res = buffer.toString();     // converting stringbuffer to string
		}
		return res;
		
  }

	
	/**
	 * Shows a progress dialog, fetches the image list synchronously, and gathers each entry's
	 * thumbnail_desktop_url. It opens LoadImage only when the first URL is not "no value".
	 */
	public void do_image_view(String Assetvalue,String userid,String Assettype){
		imageloadprogressdialog=ProgressDialog.show(this,"","Loading. Please wait...");
		imagenamejArray = new ServerPoring().populateImageArray(userid,Assetvalue, Assettype);
		// Sized to the JSON array; entries whose object or URL cannot be read stay null.
		String[] imageArray = new String[imagenamejArray.length()] ;
		 for( int i = 0; i < imagenamejArray.length(); i ++ ){  
			  JSONObject json_data = null ;
			try {
				json_data = imagenamejArray.getJSONObject( i );
			} catch (Exception e) {
				e.printStackTrace();
			}  

			try {
				Log.i("log_tag", "name: " + json_data.getString( "thumbnail_desktop_url" ));
				imagename=json_data.getString("thumbnail_desktop_url");
				System.out.println("BEFORE imagename......"+imagename);
				System.out.println("AFTER imagename===" + imagename);
				imageArray[i]=imagename;
	
					} catch (Exception e) {
				e.printStackTrace();
			}
		}
        System.out.println("imageArray[0]=="+imageArray[0]);
		// The server reports that no images exist through a first entry whose URL is the literal
		// "no value".
		if(imageArray[0].equals("no value")){
			imageloadprogressdialog.dismiss();
			AlertDialog.Builder imagedialog=new AlertDialog.Builder(this);
			imagedialog.setMessage("You have not uploaded image for this "+Assettype+".Upload image first");
			imagedialog.setPositiveButton("OK", null);
			imagedialog.show();
		}
		else{
			System.out.println("StringImageArray----"+imagenamejArray.toString()+"---"+imageArray[0]+"arraylength--"+imageArray.length);
			Intent viewintent = new Intent(getApplicationContext(), LoadImage.class);
			viewintent.putExtra("Headername", Assettype);
			// LoadImage gets the whole JSON array as text, not the extracted URLs; imageArray
			// serves only this check and the logging.
			viewintent.putExtra("imagejarray", ""+imagenamejArray.toString());
			startActivity(viewintent);
		}
		
	}
	/**
	 * Does the same as do_image_view for videos, using gpp_url and LoadVideo, with the header
	 * fixed to "Property".
	 */
	public void do_video_view(String Assetvalue,String userid){
		imageloadprogressdialog=ProgressDialog.show(this,"","Loading. Please wait...");
		videonamejArray = new ServerPoring().populateVideoArray(userid, Assetvalue);
		String[] videoArray = new String[videonamejArray.length()] ;
		 for( int i = 0; i < videonamejArray.length(); i ++ ){  
			  JSONObject json_data = null ;
			try {
				json_data = videonamejArray.getJSONObject( i );
			} catch (Exception e) {
				e.printStackTrace();
			}  

			try {
				System.out.println("name: " + json_data.getString( "gpp_url" ));
				videoname=json_data.getString("gpp_url");
				videoArray[i]=videoname;
	
					} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(videoArray[0].equals("no value")){
			imageloadprogressdialog.dismiss();
			AlertDialog.Builder imagedialog=new AlertDialog.Builder(this);
			imagedialog.setMessage("You have not uploaded video for this Property .Upload Video first");
			imagedialog.setPositiveButton("OK", null);
			imagedialog.show();
		}
		else{
			System.out.println("StringImageArray----"+videonamejArray.toString()+"---"+videoArray[0]+"arraylength--"+videoArray.length);
			Intent y = new Intent(getApplicationContext(), LoadVideo.class);
			y.putExtra("Headername", "Property");
			y.putExtra("videojarray", videonamejArray.toString());
			startActivity(y);
		}
	}
	/**
	 * Stores the ids, then opens an image chooser; the choice returns under SELECT_PICTURE.
	 */
	public void do_gallery_work(String Assetvalue,String Userid,String Assettype){
		assetval=Assetvalue;
		userid=Userid;
		assettype=Assettype;
		imageloadprogressdialog = ProgressDialog.show(this,"","Loading Gallery.Please wait..");
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
	      photoPickerIntent.setType("image/*");
	      photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
	      startActivityForResult(Intent.createChooser(photoPickerIntent,"Select Picture"), SELECT_PICTURE); 
	}
	/**
	 * Resolves a URI to a file path the same way getRealPathFromURI does, returning null when the
	 * query gives no cursor.
	 */
	public String getPath(Uri uri) {
	     String[] projection = { MediaStore.Images.Media.DATA };
	     String filepath=null;
	     Cursor cursor = managedQuery(uri, projection, null, null, null);
	     if(cursor!=null){
	         int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	         cursor.moveToFirst();
	         filepath=cursor.getString(column_index);
	         // The file is decoded only to log the result; BitmapFactory returns null for a file
	         // it cannot decode, such as a video.
	         Bitmap yourSelectedImage = BitmapFactory.decodeFile(filepath);
	         System.out.println("The Filepath is ===  "+filepath);
	         System.out.println("The yourSelectedImage is ===  "+yourSelectedImage);
	     }
	     
	     return  filepath;
	 }
	
	/**
	 * Sets userid and assetval but not assettype, which keeps whatever value it last held.
	 */
	public void show_video_gallery(String user_id,String property_id){
	     userid=user_id;
	     assetval=property_id;
	     imageloadprogressdialog = ProgressDialog.show(this,"","Loading Gallery.Please wait..");
	     Intent i = new Intent(Intent.ACTION_PICK);
	     i.setType("video/*");
	     i.setAction(Intent.ACTION_GET_CONTENT);
	     startActivityForResult(Intent.createChooser(i,"Select Video"), SELECT_VIDEO);
	}
	/**
	 * Runs when the camera, a picker or a viewer comes to the front, which takes down a progress
	 * dialog the result path leaves open.
	 */
	@Override
	public void onPause() {
	    super.onPause();
	    System.out.println("onpause");
	    // The try block absorbs the NullPointerException thrown when no method has created the
	    // dialog yet.
	    try{
	        if (imageloadprogressdialog.isShowing()) {
	            imageloadprogressdialog.dismiss();
	        }
	    }catch (Exception e) {
	        e.printStackTrace();
	    }

	}

}
