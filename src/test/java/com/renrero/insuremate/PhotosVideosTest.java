/*
 * Media tests for room, item and property pictures and property videos, run with native graphics
 * so real bitmaps can be drawn and encoded. Before each test the storage root is set to /sdcard
 * and MediaProvider is registered under the media authority, so gallery picks resolve to files the
 * tests write. The helpers play the device: picture writes a PNG, pick answers the chooser a
 * screen started, uploadEnds reads the upload notification's ticker until it matches an expected
 * ending, and shown renders that notification's layout to read its text. Results are checked
 * against the server's image and video lists and by fetching the returned URLs.
 */
package com.renrero.insuremate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.renrero.insuremate.items.AddUpdateItemActivity;
import com.renrero.insuremate.login.LoginActivity;
import com.renrero.insuremate.login.ServerPoring;
import com.renrero.insuremate.rooms.LoadImage;
import com.renrero.insuremate.rooms.UpdateRoomActivity;
import com.renrero.insuremate.settings.LoadVideo;
import com.renrero.insuremate.settings.UserProfileActivity;
import com.renrero.insuremate.settings.VideoRecordingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosVideosTest {

	@BeforeClass
	public static void server() throws Exception {
		App.awaitServer();
	}

	/**
	 * Runs before every test, so each starts with the storage path and the provider in place.
	 */
	@Before
	public void device() {
		// the device's storage, by the name the code writes to
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
		// MediaStore's content URIs use the media authority, so queries and file opens on picked
		// URIs reach MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	/** A real picture file in the device's storage, noisy enough that its upload's progress bar steps. */
	private static File picture(String name) throws Exception {
		// Written under /sdcard/DCIM, inside the storage root set in device().
		File file = new File("/sdcard/DCIM", name);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		// Seed 1 gives the same pixels every run, and the OR with 0xff000000 makes every pixel
		// fully opaque.
		java.util.Random noise = new java.util.Random(1);
		for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) bitmap.setPixel(x, y, 0xff000000 | noise.nextInt());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Hands a picked media item back to the screen that opened the gallery's chooser. */
	private static void pick(Activity screen, Uri picked) {
		// The result goes back against the chooser's own intent, so the screen's result handler
		// matches it to the request it made.
		ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** The ticker of the upload notification (id 99) once it reads as one of the given texts. */
	private static String uploadEnds(String... endings) throws InterruptedException {
		// A one-element array lets the lambda below store the last ticker read.
		String[] ticker = new String[1];
		// While no notification with id 99 is posted, the ticker stays null and matches no ending.
		App.waitFor(() -> {
			Notification n = notice();
			ticker[0] = n == null ? null : String.valueOf(n.tickerText);
			for (String ending : endings) if (ending.equals(ticker[0])) return true;
			return false;
		});
		// Gives the last ticker read, which is one of the endings once the wait has ended.
		return ticker[0];
	}

	/** The upload notification (id 99) as it is posted now. */
	private static Notification notice() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(99);
	}

	/** The text that the upload notification shows in a view of its layout. */
	private static String shown(int view) {
		Context app = RuntimeEnvironment.getApplication();
		// The notification's RemoteViews are inflated under a throwaway FrameLayout so the
		// TextView with the given id can be found; a notification must already be posted.
		return ((TextView) notice().contentView.apply(app, new FrameLayout(app)).findViewById(view)).getText().toString();
	}

	private static String shownImage(LoadImage viewer) {
		// The HTML most recently loaded into the viewer's WebView; tests look for an image URL
		// inside it.
		return shadowOf((WebView) viewer.findViewById(R.id.imgDisplay)).getLastLoadData().data;
	}

	private static int get(String url) throws Exception {
		// Only the HTTP status is read; 200 shows the uploaded file is served.
		return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
	}

	private static UpdateRoomActivity storedRoom() throws Exception {
		App.userWithRooms("Kitchen");
		// The room id comes from the server's list for Property1, so the screen opens in update
		// mode on the stored room.
		String roomid = new ServerPoring().getRoomList(Utility.session_userid, "Property1").getJSONObject(0).getString("id");
		return App.start(UpdateRoomActivity.class, new Intent().putExtra("param", "update").putExtra("roomid", roomid));
	}

	@Test
	public void cameraPhotosOfARoomArePostedAndViewedInTurn() throws Exception {
		UpdateRoomActivity room = storedRoom();
		// Viewing before any upload is refused with a dialog.
		App.click(room, R.id.buttonview);
		assertEquals("You have not uploaded image for this room.Upload image first", App.dialog());

		// Two photos are taken, so the viewer has a first and a last.
		App.takePhoto(room);
		assertEquals("Image uploaded successfully", App.dialog());
		App.takePhoto(room);
		App.click(room, R.id.buttonview);
		LoadImage viewer = App.next(LoadImage.class);
		// The server list holds both photos, first then second, matching the viewer's start and
		// next positions.
		JSONArray photos = new ServerPoring().populateImageArray(Utility.session_userid, room.getIntent().getStringExtra("roomid"), "room");
		String first = LoginActivity.web_url + photos.getJSONObject(0).getString("thumbnail_desktop_url");
		String second = LoginActivity.web_url + photos.getJSONObject(1).getString("thumbnail_desktop_url");
		assertTrue(shownImage(viewer).contains(first));
		assertEquals(200, get(first));
		App.click(viewer, R.id.nextbtn);
		assertTrue(shownImage(viewer).contains(second));
		// Next is disabled once the second of two photos is shown.
		assertTrue(!((Button) viewer.findViewById(R.id.nextbtn)).isEnabled());
		App.click(viewer, R.id.prevbtn);
		assertTrue(shownImage(viewer).contains(first));
	}

	@Test
	public void galleryPhotoOfAnItemGoesByFtpOrReportsABusyServer() throws Exception {
		App.userWithRooms("Lounge");
		App.addItem(0, "Sofa", "900");
		String itemid = new ServerPoring().getItemList(Utility.session_userid, "Property1").getJSONObject(0).getString("id");
		AddUpdateItemActivity item = App.start(AddUpdateItemActivity.class, new Intent().putExtra("param", "listviewselected")
				.putExtra("new_str_item_id", itemid).putExtra("userid", Utility.session_userid).putExtra("propertyvalue", "Property1"));

		File photo = picture("my sofa.png");
		App.click(item, R.id.buttongallery);
		// No provider answers this URI, so the item screen reports that no picture was taken.
		pick(item, Uri.parse("content://nowhere/image/7"));
		assertEquals("Picture NOt taken", ShadowToast.getTextOfLatestToast());
		App.click(item, R.id.buttongallery);
		// Id 42 is registered with the written file both as its DATA path and as the picture it
		// opens.
		pick(item, MediaProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 42, photo, photo));
		// Both endings stop the wait, so a failed upload is reported by the assertion instead of a
		// hang.
		assertEquals("Upload Complete.", uploadEnds("Upload Complete.", "Sorry! Server Busy! Try Again!"));
		assertEquals("Upload Complete", ShadowToast.getTextOfLatestToast());
		// the finished notice can be cleared and keeps its last text after the progress bar's next step
		Thread.sleep(1500);
		assertEquals(0, notice().flags & Notification.FLAG_ONGOING_EVENT);
		assertEquals("Upload Complete", shown(R.id.status_text));
		// The percentage view reads 100 at the end.
		assertEquals("100 % complete", shown(R.id.status_text_percentage));

		JSONArray photos = new ServerPoring().populateImageArray(Utility.session_userid, itemid, "item");
		String desktop = photos.getJSONObject(0).getString("thumbnail_desktop_url");
		// The stored name replaces the space with an underscore and adds digits and _desktop_, so
		// "my sofa.png" becomes something like 17_desktop_my_sofa.png in the user's upload folder.
		assertTrue(desktop, desktop.matches("scripts/uploads/" + Utility.session_userid + "/\\d+_desktop_my_sofa.png"));
		// All three stored sizes of the picture must be served.
		for (String key : new String[] {"thumbnail_desktop_url", "thumbnail_mobile_url", "image_url"}) {
			assertEquals(200, get(LoginActivity.web_url + photos.getJSONObject(0).getString(key)));
		}
		App.click(item, R.id.buttonview);
		assertTrue(shownImage(App.next(LoadImage.class)).contains(LoginActivity.web_url + desktop));

		App.click(item, R.id.buttongallery);
		// Id 43's DATA path points at a file that was never written while its picture exists; the
		// upload fails and the server still lists one photo.
		pick(item, MediaProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 43, new File("/sdcard/DCIM/gone.png"), photo));
		assertEquals("Sorry! Server Busy! Try Again!", uploadEnds("Sorry! Server Busy! Try Again!"));
		assertEquals(1, new ServerPoring().populateImageArray(Utility.session_userid, itemid, "item").length());

		// Checks that an FTP session to port 21 opens and can enter the user's upload folder named
		// by LoginActivity.upload_image_url.
		UploadToFtp ftp = new UploadToFtp();
		assertTrue(ftp.ftpConnect("ftp.upload-host.example", "FTP_USERNAME", "FTP_PASSWORD", 21));
		assertTrue(ftp.ftpChangeDirectory(LoginActivity.upload_image_url));
	}

	private static UserProfileActivity profile() throws Exception {
		// The value settings is put under a null key; this list's first row then leads to the user
		// profile screen.
		Intent open = new Intent().putExtra((String) null, "settings");
		PropertyListActivity properties = App.start(PropertyListActivity.class, open);
		App.clickRow(properties, R.id.list_of_values, 0);
		return App.next(UserProfileActivity.class);
	}

	/** Chooses an entry of the list dialog that a profile button opened. */
	private static void choose(int item) {
		// Idling after the click runs the chosen entry's handler before the test looks for what it
		// opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void recordVideoFromTheProfile() throws Exception {
		App.newUser();
		UserProfileActivity profile = profile();
		App.click(profile, R.id.buttoncamera);
		// Entry 1 of the camera list is video, which opens the recording screen.
		choose(1);
		App.next(VideoRecordingActivity.class);
		// The recording screen's capture intent is the next activity started on the application.
		Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The EXTRA_OUTPUT URI is queried through MediaProvider, whose DATA column gives the path
		// the recording goes to, such as /sdcard/17_myvideo.3gp.
		try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(output, null, null, null, null)) {
			file.moveToFirst();
			assertTrue(file.getString(0), file.getString(0).matches("/sdcard/\\d+_myvideo.3gp"));
		}
	}

	@Test
	public void propertyVideosAndPhotosUploadAndPlay() throws Exception {
		App.newUser();
		UserProfileActivity profile = profile();
		App.click(profile, R.id.buttonview);
		// In the view list entry 1 is video and entry 0 is image; both refuse before anything is
		// uploaded.
		choose(1);
		assertEquals("You have not uploaded video for this Property .Upload Video first", App.dialog());
		App.click(profile, R.id.buttonview);
		choose(0);
		assertEquals("You have not uploaded image for this property.Upload image first", App.dialog());

		App.click(profile, R.id.buttoncamera);
		choose(0);
		ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap shot = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
		// The camera answers with a bitmap under the data extra, which the profile uploads as a
		// property image.
		shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		assertEquals("Image uploaded successfully", App.dialog());

		for (int clip = 0; clip < 2; clip++) {
			File video = new File("/sdcard/DCIM/holiday clip " + clip + ".3gp");
			// The last byte is the clip number, so the two files differ.
			java.nio.file.Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', '3', 'g', 'p', (byte) clip});
			App.click(profile, R.id.buttongallery);
			choose(1);
			// Ids 70 and 71 keep the two clips apart in MediaProvider.
			pick(profile, MediaProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 70 + clip, video, video));
			assertEquals("Upload Complete.", uploadEnds("Upload Complete."));
			int uploaded = clip + 1;
			// The count is copied into a final local for the lambda; the loop goes on only once
			// the server lists clip + 1 videos.
			App.waitFor(() -> new ServerPoring().populateVideoArray(Utility.session_userid, "Property1").length() == uploaded);
		}
		App.click(profile, R.id.buttongallery);
		choose(1);
		// No provider answers this URI, so the profile reports that no video was taken.
		pick(profile, Uri.parse("content://nowhere/video/7"));
		assertEquals("Video NOt taken", ShadowToast.getTextOfLatestToast());
		File gone = new File("/sdcard/gone/clip.3gp");
		App.click(profile, R.id.buttongallery);
		choose(1);
		// The file under /sdcard/gone was never written, so the upload fails; success is also
		// accepted as an ending so the assertion, not the wait, reports it.
		pick(profile, MediaProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 72, gone, gone));
		assertEquals("Sorry! Server Busy! Try Again!", uploadEnds("Sorry! Server Busy! Try Again!", "Upload Complete."));
		assertEquals("Sorry! Server Busy! Try again!", ShadowToast.getTextOfLatestToast());
		JSONArray videos = new ServerPoring().populateVideoArray(Utility.session_userid, "Property1");
		// The failed upload left the server with two videos.
		assertEquals(2, videos.length());
		String first = videos.getJSONObject(0).getString("gpp_url");
		// The first clip is stored under the user's Default folder with a digit prefix and the
		// space replaced, as in 17_holiday_clip_0.3gp.
		assertTrue(first, first.matches("scripts/upload_video/" + Utility.session_userid + "/Default/\\d+_holiday_clip_0.3gp"));
		assertEquals(200, get(LoginActivity.web_url + first));

		App.click(profile, R.id.buttonview);
		choose(1);
		LoadVideo player = App.next(LoadVideo.class);
		VideoView view = (VideoView) player.findViewById(R.id.property_videoView);
		// The player starts on the first video and next moves it to the second.
		assertEquals(LoginActivity.web_url + first, shadowOf(view).getVideoURIString());
		App.click(player, R.id.nextbtn);
		assertEquals(LoginActivity.web_url + videos.getJSONObject(1).getString("gpp_url"), shadowOf(view).getVideoURIString());

		App.click(profile, R.id.buttonview);
		choose(0);
		// The camera picture is stored under a name containing _camera.png.
		assertTrue(shownImage(App.next(LoadImage.class)).contains("_camera.png"));
	}
}
