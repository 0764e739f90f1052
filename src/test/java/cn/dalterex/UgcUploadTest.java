/*
 * Robolectric tests of adding uploads; most start from a user made by UgcTest.loggedIn and end by
 * reading the rows the server stored for that user. A media store provider, registered under
 * MediaStore's authority, answers the album's queries from files the test writes with photo and
 * bytes. photosPickedInTheAlbum and aShotVideoOnTheAddPage walk the shared steps up to the add
 * page. chooseTopic goes through the topic picker, and submit or refused press 提交 and read the
 * dialog or toast that follows. returnResult hands a finished child activity's result to its
 * parent through the shadows.
 */
package cn.dalterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.ListSelActivity;
import cn.dalterex.activity.LoginActivity;
import cn.dalterex.activity.PlayerVtmActivity;
import cn.dalterex.activity.VideoEditActivity;
import cn.dalterex.activity.VideoShootActivity;
import cn.dalterex.activity.photo.PicAlbumPhotosActivity;
import cn.dalterex.activity.photo.PicAlbumSelActivity;
import cn.dalterex.bean.PhotoSelVo;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.image.MediaCapture;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.widget.RangeSlider;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Adding an upload: photos picked in the album, a photo taken, a video shot and trimmed; the topic picker, the
 * checks on the form, the multipart upload and the server's reply codes. Robolectric's shadows stand for the
 * phone: its media store, its camera, its media player and recorder.
 */
@RunWith(RobolectricTestRunner.class)
public class UgcUploadTest {

	/** The phone's media store: the photos and videos it lists, grouped in folders by their directory. */
	static final class MediaStoreOfThePhone extends ContentProvider {
		/**
		 * The files the provider lists, in the order they were added; tests fill these lists
		 * before the app queries.
		 */
		final List<File> images = new ArrayList<File>();
		final List<File> videos = new ArrayList<File>();

		static MediaStoreOfThePhone install() {
			MediaStoreOfThePhone media = new MediaStoreOfThePhone();
			// Registered on the shadow content resolver under MediaStore's authority, so the app's
			// media queries reach this provider.
			ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
			return media;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Builds one row per file with exactly the columns asked for. A URI whose path
			// contains /video/ lists the videos; any other URI lists the images.
			MatrixCursor c = new MatrixCursor(projection);
			int id = 0;
			for (File f : uri.getPath().contains("/video/") ? videos : images) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					switch (projection[i]) {
					case MediaStore.MediaColumns._ID:
						// Ids count up from 1 within each query, so the first file listed gets 1.
						row[i] = ++id;
						break;
					case MediaStore.MediaColumns.BUCKET_ID:
						// Files in the same directory share a bucket id, the hash of the parent
						// path, and so group into one folder. The folder's name is the directory's
						// own name, e.g. Camera for DCIM/Camera/a.jpg.
						row[i] = String.valueOf(f.getParent().hashCode());
						break;
					case MediaStore.MediaColumns.DATA:
						row[i] = f.getPath();
						break;
					case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME:
						row[i] = f.getParentFile().getName();
						break;
					case MediaStore.MediaColumns.SIZE:
						row[i] = f.length();
						break;
					default:
						// Any other column asked for gets the file name.
						row[i] = f.getName();
					}
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A photo on the phone's storage. */
	static File photo(String path) {
		// Writes a 64 by 48 one-colour JPEG at the path under external storage, creating its
		// folders first, so the file is a decodable image.
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff336699);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			// An I/O failure fails the test at once rather than leaving the file missing.
			throw new IllegalStateException(e);
		}
		return f;
	}

	/** A file of the given length, as the phone's recorder leaves a video. */
	static File bytes(File f, int length) {
		f.getParentFile().mkdirs();
		// The content is the byte pattern i*31 truncated to a byte; for example, index 9 gives
		// 279, which is stored as 23. The tests compare only lengths.
		byte[] b = new byte[length];
		for (int i = 0; i < length; i++) {
			b[i] = (byte) (i * 31);
		}
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(b);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return f;
	}

	/** The result the finished child activity set, handed to the activity that started it. */
	static void returnResult(Activity parent, Activity child) {
		// The child must have finished. Its result code and intent are then given to the parent as
		// the answer to the child's own intent, and 100 ms of looper time lets the parent act on
		// them.
		assertTrue(child + " has finished", child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		UgcTest.idle(100);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the picture of a grid's cell (the album's photo grids have no text to tap), on the page on top. */
	static void tapCell(Activity a, int gridId, int position, int pictureId) {
		// On HomeActivity the grid is looked up in the current fragment's view; on any other
		// activity it is looked up in the window's decor view.
		View page = a instanceof HomeActivity ? ((HomeActivity) a).getCurrentFragment().getView() : a.getWindow().getDecorView();
		GridView grid = (GridView) page.findViewById(gridId);
		// A new cell view is taken from the adapter and its picture is clicked; a pictureId of 0
		// clicks the whole cell.
		View cell = grid.getAdapter().getView(position, null, grid);
		(pictureId == 0 ? cell : cell.findViewById(pictureId)).performClick();
		UgcTest.idle(50);
	}

	/** The add page's grid of the photos or the video. */
	static GridView grid(Activity home) {
		// The add page is HomeActivity's current fragment, and its photoGrid holds the picked
		// photos or video.
		return (GridView) ((HomeActivity) home).getCurrentFragment().getView().findViewById(R.id.photoGrid);
	}

	/** Picks a topic in the topic picker the add page opens, and hands the pick back. */
	static void chooseTopic(Activity home, String topic) {
		home.findViewById(R.id.topicInput).performClick();
		// Waits for a ListSelActivity that already shows the wanted topic, meaning its list has
		// loaded.
		Activity picker = AppRunner.follow(home, a -> a instanceof ListSelActivity && UgcTest.shows(a, topic), 20000);
		assertTrue(AppRunner.screen(picker).toString(), picker instanceof ListSelActivity);
		assertTrue(UgcTest.shows(picker, "随手拍") && UgcTest.shows(picker, "美丽云南") && UgcTest.shows(picker, "民生爆料"));
		assertTrue(AppRunner.tap(picker, topic));
		assertTrue(AppRunner.click(picker, "确定"));
		// The picker's result is passed back by hand, after which the topic field must hold the
		// pick.
		returnResult(home, picker);
		assertEquals(topic, ((EditText) home.findViewById(R.id.topicInput)).getText().toString());
	}

	/** Submits the add page's form and confirms; returns the dialog text the reply leads to. */
	static String submit(Activity home, String confirm, String until) {
		// Lets two seconds of looper time pass before 提交 is pressed.
		UgcTest.idle(2000);
		assertTrue(AppRunner.click(home, "提交"));
		assertTrue(AppRunner.dialog().toString(), AppRunner.dialog().contains(confirm));
		assertTrue(AppRunner.clickDialog("确定"));
		// Waits up to 20 s for the shown dialog's text to contain until, then returns that text
		// for the caller's checks.
		AppRunner.follow(home, a -> AppRunner.dialog().toString().contains(until), 20000);
		return AppRunner.dialog().toString();
	}

	/** Submits the add page's form and expects it refused with the toast, no dialog asking to confirm. */
	static void refused(Activity home, String toast) {
		// the app shows at most one toast in 1.5 s of the wall clock (DialogUtils.showToast)
		try {
			// Sleeping 1.6 s clears that window with 0.1 s to spare, so the toast read below is
			// the one this press shows.
			Thread.sleep(1600);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		assertTrue(AppRunner.click(home, "提交"));
		assertEquals(toast, AppRunner.toast());
		// No dialog may be open, because a refused form never reaches the confirmation.
		assertTrue(AppRunner.dialog().toString(), AppRunner.dialog().isEmpty());
	}

	static List<JsonObject> uploadsOf(JsonObject user) {
		// The uid is copied into a final local for the lambda, which keeps the ugcs rows stored
		// under this user.
		final long uid = user.get("uid").getAsLong();
		return AppRunner.server().store.rows("ugcs", u -> u.get("uid").getAsLong() == uid);
	}

	/** The add page as the album's Done opens it: the topic list's "上传", "个人相册", a folder, the photos. */
	static Activity photosPickedInTheAlbum(MediaStoreOfThePhone media, int... cells) {
		// The path runs through the 随手拍 topic list, then 上传 with its 个人相册 choice, the folder list
		// and the Camera folder, then taps the given cells.
		Activity home = UgcTest.fromMenu("互动社区", "随手拍");
		assertTrue(AppRunner.tap(home, "随手拍"));
		home = AppRunner.follow(home, a -> UgcTest.shows(a, "翠湖的红嘴鸥"), 20000);
		assertTrue(AppRunner.click(home, "上传"));
		assertTrue(AppRunner.dialog().toString(), AppRunner.clickDialog("个人相册"));
		home = AppRunner.follow(home, a -> UgcTest.shows(a, "Camera"), 20000);
		// the camera's folder first, then the others; each with its count
		List<String> screen = AppRunner.screen(home);
		assertTrue(screen.toString(), screen.contains("row 0: Camera | 2") && screen.contains("row 1: Screenshots | 1"));
		assertTrue(AppRunner.tap(home, "Camera"));
		home = AppRunner.follow(home, a -> UgcTest.shows(a, "完成"), 20000);
		for (int cell : cells) {
			tapCell(home, R.id.photoGrid, cell, R.id.media_folder_item_image);
		}
		// The Done label carries the number of picked photos, e.g. 完成(2) for cells 0 and 1.
		assertTrue(AppRunner.screen(home).toString(), AppRunner.click(home, "完成(" + cells.length + ")"));
		return AppRunner.follow(home, a -> UgcTest.shows(a, "爆料添加"), 20000);
	}

	@Test
	public void photosPickedInTheAlbumAreUploadedToTheTopicWithTheirProgress() {
		JsonObject me = UgcTest.loggedIn("ugcalbum" + System.nanoTime() % 100000);
		MediaStoreOfThePhone media = MediaStoreOfThePhone.install();
		File a = photo("DCIM/Camera/a.jpg");
		File b = photo("DCIM/Camera/b.jpg");
		// The screenshot is added first, so Camera coming first on the folder list is not merely
		// the order of the provider's rows.
		media.images.add(photo("Pictures/Screenshots/s.jpg"));
		media.images.add(a);
		media.images.add(b);

		Activity home = photosPickedInTheAlbum(media, 0, 1);
		// the topic of the list it came from; the two photos and the slot for more
		assertEquals("随手拍", ((EditText) home.findViewById(R.id.topicInput)).getText().toString());
		assertEquals(3, grid(home).getAdapter().getCount());
		type(home, R.id.titleInput, "红嘴鸥又来了");
		type(home, R.id.contactInput, "13912345678");
		type(home, R.id.remarkInput, "今天翠湖的红嘴鸥特别多。");
		String reply = submit(home, "确定要提交吗？提交后图片不可更改", "上传成功");
		assertTrue(reply, reply.contains("上传成功，审核通过后显示"));

		List<JsonObject> mine = uploadsOf(me);
		assertEquals(1, mine.size());
		JsonObject up = mine.get(0);
		assertEquals("红嘴鸥又来了", up.get("title").getAsString());
		assertEquals("今天翠湖的红嘴鸥特别多。", up.get("remark").getAsString());
		assertEquals("13912345678", up.get("contact").getAsString());
		assertEquals(1, up.get("topic").getAsLong());
		assertEquals(0, up.get("type").getAsInt());
		// The url holds one path per photo, separated by semicolons, and size is the byte total of
		// the two files.
		assertEquals(2, up.get("url").getAsString().split(";").length);
		assertEquals(a.length() + b.length(), up.get("size").getAsLong());
		// the progress dialog counted up to the whole
		boolean whole = false;
		// Searches every dialog shown during the test for the progress title at 100%.
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			android.widget.TextView t = (android.widget.TextView) d.findViewById(R.id.title);
			whole |= t != null && t.getText().toString().equals("正在上传，已完成...100%");
		}
		assertTrue(whole);

		assertTrue(AppRunner.clickDialog("知道了"));
		// After 知道了 the app goes back to the topic list and the add page is gone.
		home = AppRunner.follow(home, x -> UgcTest.shows(x, "翠湖的红嘴鸥"), 20000);
		assertFalse(UgcTest.shows(home, "爆料添加"));
	}

	@Test
	public void aTakenPhotoNeedsTopicTitlePhoneAndDescription() {
		JsonObject me = UgcTest.loggedIn("ugcphoto" + System.nanoTime() % 100000);
		Activity home = UgcTest.fromMenu("互动社区", "随手拍");
		assertTrue(AppRunner.click(home, "上传"));
		assertTrue(AppRunner.clickDialog("用户拍照"));
		Intent capture = shadowOf(home).getNextStartedActivity();
		// 用户拍照 starts the system camera with an output file, 0.jpg in MediaCapture's directory 0.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(MediaCapture.getDirectory(0) + "0.jpg", out.getPath());
		// the camera closed without a photo: nothing to add
		shadowOf(home).receiveResult(capture, Activity.RESULT_CANCELED, null);
		UgcTest.idle(500);
		assertTrue(UgcTest.shows(home, "互动社区") && !UgcTest.shows(home, "爆料添加"));

		assertTrue(AppRunner.click(home, "上传"));
		assertTrue(AppRunner.clickDialog("用户拍照"));
		capture = shadowOf(home).getNextStartedActivity();
		// Writes a real photo at the path the capture intent gave, taken relative to external
		// storage, as the camera would.
		File taken = photo(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().substring(
				Environment.getExternalStorageDirectory().getPath().length() + 1));
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
		home = AppRunner.follow(home, a -> UgcTest.shows(a, "爆料添加"), 20000);
		// Two cells: the taken photo and the slot for more.
		assertEquals(2, grid(home).getAdapter().getCount());

		// Each refused press names the first missing or wrong field, in the order topic, title,
		// phone, description.
		refused(home, "请选择UGC专题");
		chooseTopic(home, "美丽云南");
		refused(home, "请填写标题信息");
		// A title of only spaces counts as no title.
		type(home, R.id.titleInput, "  ");
		refused(home, "请填写标题信息");
		type(home, R.id.titleInput, "石林的日出");
		refused(home, "请填写联系电话");
		// Both an 11-digit number starting with 2 and a 10-digit number starting with 1 are turned
		// down.
		type(home, R.id.contactInput, "23912345678");
		refused(home, "联系电话不正确");
		type(home, R.id.contactInput, "1391234567");
		refused(home, "联系电话不正确");
		type(home, R.id.contactInput, "13912345678");
		refused(home, "请填写上传内容描述");
		// Four characters counting the spaces, which is under the minimum of 5.
		type(home, R.id.remarkInput, " 日出 ");
		refused(home, "上传内容长度为5-150位");
		// 151 characters, one over the maximum.
		type(home, R.id.remarkInput, new String(new char[151]).replace('\0', '云'));
		refused(home, "上传内容长度为5-150位");
		type(home, R.id.remarkInput, "石林景区今早的日出。");
		String reply = submit(home, "确定要提交吗？提交后图片不可更改", "上传成功");
		assertTrue(reply, reply.contains("上传成功"));
		JsonObject up = uploadsOf(me).get(0);
		// 美丽云南 was picked and is stored as topic 2; size is the taken photo's length.
		assertEquals(2, up.get("topic").getAsLong());
		assertEquals(taken.length(), up.get("size").getAsLong());
	}

	@Test
	public void aLoginTheServerNoLongerKnowsIsAskedToLogInAgain() {
		JsonObject me = UgcTest.loggedIn("ugcgone" + System.nanoTime() % 100000);
		MediaStoreOfThePhone media = MediaStoreOfThePhone.install();
		media.images.add(photo("DCIM/Camera/x.jpg"));
		media.images.add(photo("DCIM/Camera/y.jpg"));
		media.images.add(photo("Pictures/Screenshots/z.jpg"));
		// Only cell 1 is picked.
		Activity home = photosPickedInTheAlbum(media, 1);
		type(home, R.id.titleInput, "过期的登录");
		type(home, R.id.contactInput, "13912345678");
		type(home, R.id.remarkInput, "这条不会被收下。");
		// The user is removed from the server after the form is filled, so the upload arrives with
		// a login the server no longer has.
		AppRunner.server().store.remove("users", me);

		String reply = submit(home, "确定要提交吗？提交后图片不可更改", "登录");
		assertTrue(reply, reply.contains("您尚未登录,请先登录"));
		// The app drops its current user, and nothing is stored for this user.
		assertNull(((YunNanTV) RuntimeEnvironment.getApplication()).getCurrentUser());
		assertTrue(uploadsOf(me).isEmpty());
		assertTrue(AppRunner.clickDialog("知道了"));
		// 知道了 then opens the login screen.
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	/** A video shot with the phone's back camera from my uploads' "我要爆料", on the add page its "完成" opens. */
	private static Activity aShotVideoOnTheAddPage() {
		// the phone's back camera and its recording profile
		Camera.CameraInfo back = new Camera.CameraInfo();
		// Camera 0 is registered as a back camera whose parameters offer continuous-video focus,
		// and a high-quality recording profile is added for it.
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Camera camera = Camera.open(0);
		camera.getParameters().set("focus-mode-values", "auto,continuous-video");
		camera.release();
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
				ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, 2, 2, 838860, 20, 640, 480, 3, 96000, 44100, 1));

		// A fresh user has no uploads, so the user's list shows 暂无爆料.
		Activity home = UgcTest.fromMenu("我的爆料", "暂无爆料");
		final Activity page = home;
		// Retries for up to 10 s until both the 我要爆料 click and the 视频拍摄 choice succeed.
		assertTrue(AppRunner.dialog().toString(),
				AppRunner.waitUntil(() -> AppRunner.click(page, "我要爆料") && AppRunner.clickDialog("视频拍摄"), 10000));
		Activity shoot = AppRunner.follow(home, a -> a instanceof VideoShootActivity, 20000);
		assertTrue(shoot instanceof VideoShootActivity);
		SurfaceView preview = (SurfaceView) shoot.findViewById(R.id.cameraSurface);
		// Each preview callback is told by hand that the surface exists, at 480 by 640.
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(preview.getHolder());
			cb.surfaceChanged(preview.getHolder(), 0, 480, 640);
		}
		shoot.findViewById(R.id.startVideo).performClick();
		// The test writes the recorded file itself: 6000 bytes at 0.mp4 in MediaCapture's
		// directory 1.
		bytes(new File(MediaCapture.getDirectory(1) + "0.mp4"), 6000);
		// Waits for the timer to show 00:01; 完成 then ends the shooting, and its result goes back
		// to the user's list, which opens the add page.
		AppRunner.follow(shoot, a -> "00:01".equals(((android.widget.TextView) a.findViewById(R.id.timetxt)).getText().toString()), 20000);
		assertTrue(AppRunner.click(shoot, "完成"));
		returnResult(home, shoot);
		return AppRunner.follow(home, a -> UgcTest.shows(a, "爆料添加"), 20000);
	}

	/** The trimming page the video's cell opens, with the start thumb dragged to 10 s. */
	private static Activity trimmedFrom10s(Activity home) {
		// the video's cell opens the trimming page; the phone's player knows the video is 65 s long
		File recorded = new File(MediaCapture.getDirectory(1) + "0.mp4");
		// The retriever and the player are both told the file lasts 65000 ms, which the end label
		// shows as 1:05.
		ShadowMediaMetadataRetriever.addMetadata(recorded.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
		// The add page has one cell, the video.
		assertEquals(1, grid(home).getAdapter().getCount());
		tapCell(home, R.id.photoGrid, 0, 0);
		Activity edit = AppRunner.follow(home, a -> a instanceof VideoEditActivity, 20000);
		assertTrue(edit instanceof VideoEditActivity);
		assertEquals("1:05", ((android.widget.TextView) edit.findViewById(R.id.endtime)).getText().toString());
		SurfaceView screen = (SurfaceView) edit.findViewById(R.id.surface_window);
		// The video surface is marked as created by hand.
		for (SurfaceHolder.Callback cb : shadowOf(screen).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(screen.getHolder());
		}
		// the start thumb dragged to 10 s
		ViewGroup root = (ViewGroup) edit.findViewById(R.id.root_layout);
		// The slider is the root layout's last child.
		RangeSlider<?> slider = (RangeSlider<?>) root.getChildAt(root.getChildCount() - 1);
		UgcTest.idle(100);
		// r is 12 dp in pixels. The drag starts at the left padding plus r and covers 10/65 of the
		// width less both paddings and 2r. With density 1, no padding and a width of 660, from is
		// 12 and to is 12 + 10/65 × 636 ≈ 109.8.
		float r = 12 * edit.getResources().getDisplayMetrics().density;
		float from = slider.getPaddingLeft() + r;
		float to = from + 10f / 65f * (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight() - 2 * r);
		long t = SystemClock.uptimeMillis();
		// Sends a down on the thumb, a move to the 10 s point and an up, all at height r.
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, r, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, r, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, r, 0));
		assertEquals("0:10", ((android.widget.TextView) edit.findViewById(R.id.starttime)).getText().toString());
		return edit;
	}

	@Test
	public void aShotVideoIsTrimmedAndUploadedOnce() {
		JsonObject me = UgcTest.loggedIn("ugcvideo" + System.nanoTime() % 100000);
		Activity home = aShotVideoOnTheAddPage();
		File recorded = new File(MediaCapture.getDirectory(1) + "0.mp4");
		Activity edit = trimmedFrom10s(home);
		// 完成 on the trim page finishes it and leaves the cut file's path in
		// MediaCapture.savedPath.
		assertTrue(AppRunner.click(edit, "完成"));
		AppRunner.follow(edit, a -> a.isFinishing(), 20000);
		String trimmed = MediaCapture.savedPath;
		assertNotNull(trimmed);
		assertTrue(new File(trimmed).isFile());
		returnResult(home, edit);

		chooseTopic(home, "民生爆料");
		type(home, R.id.titleInput, "小区门口的积水");
		type(home, R.id.contactInput, "13912345678");
		type(home, R.id.remarkInput, "下雨后小区门口积水很深。");
		// The confirmation text names the video instead of pictures.
		String reply = submit(home, "确定要提交吗？提交后视频不可更改", "上传成功");
		assertTrue(reply, reply.contains("上传成功"));
		// the upload after the wait for the re-encoding is the only one
		AppRunner.follow(home, a -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(th -> th.getClass().getSimpleName().equals("VideoDelayUploadThread")), 30000);
		List<JsonObject> mine = uploadsOf(me);
		assertEquals(1, mine.size());
		JsonObject up = mine.get(0);
		assertEquals(1, up.get("type").getAsInt());
		assertEquals(3, up.get("topic").getAsLong());
		// Stored as type 1 in topic 3 at video/ugc/<id>.mp4, with a size of at least the recorded
		// file's length.
		assertEquals("video/ugc/" + up.get("id").getAsLong() + ".mp4", up.get("url").getAsString());
		assertTrue(up.toString(), up.get("size").getAsLong() >= recorded.length());
		// back on my uploads, which load again and show it
		assertTrue(AppRunner.clickDialog("知道了"));
		home = AppRunner.follow(home, a -> UgcTest.shows(a, "小区门口的积水"), 20000);
		assertTrue(AppRunner.screen(home).toString(), UgcTest.shows(home, "小区门口的积水") && !UgcTest.shows(home, "暂无爆料"));

		// reviewed and shown in its topic, it plays: the server serves the uploaded video
		synchronized (AppRunner.server().store) {
			up.addProperty("state", 1);
		}
		AppNavigator.navigateTo(90011, new Intent().putExtra("id", 3L).putExtra("title", "民生爆料"));
		home = AppRunner.follow(home, a -> UgcTest.shows(a, "row 0: 小区门口的积水 | 上传人:"), 20000);
		LiveTest.wifi();
		assertTrue(VideoSteps.tap(home, "小区门口的积水"));
		// Waits for the player's video view to have surface callbacks, then gives it a surface,
		// and expects the cover image to go away.
		Activity player = AppRunner.follow(home, a -> a instanceof PlayerVtmActivity
				&& shadowOf((SurfaceView) a.findViewById(R.id.videoview)).getFakeSurfaceHolder().getCallbacks().size() > 0, 10000);
		assertTrue(String.valueOf(player), player instanceof PlayerVtmActivity);
		LivePlayerTest.surface(player.findViewById(R.id.videoview));
		player = AppRunner.follow(player, a -> a.findViewById(R.id.player_image_cover).getVisibility() == View.GONE, 15000);
		assertEquals(View.GONE, player.findViewById(R.id.player_image_cover).getVisibility());
	}

	@Test
	public void aShotVideoCutOnTheTrimPageIsHandedBack() {
		UgcTest.loggedIn("ugccut" + System.nanoTime() % 100000);
		Activity edit = trimmedFrom10s(aShotVideoOnTheAddPage());
		// 剪切 finishes the trim page with RESULT_OK and a cut file at MediaCapture.savedPath.
		assertTrue(AppRunner.click(edit, "剪切"));
		AppRunner.follow(edit, a -> a.isFinishing(), 20000);
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertNotNull(MediaCapture.savedPath);
		assertTrue(new File(MediaCapture.savedPath).isFile());
	}

	@Test
	public void theAlbumActivitiesHandOnePickBackToTheirCaller() {
		MediaStoreOfThePhone media = MediaStoreOfThePhone.install();
		File first = photo("DCIM/Camera/p.jpg");
		File second = photo("DCIM/Camera/q.jpg");
		media.images.add(first);
		media.images.add(second);
		// A type 0 selection, passed in the photosel extra.
		PhotoSelVo select = new PhotoSelVo();
		select.setType(0);
		Activity albums = AppRunner.launch(PicAlbumSelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PicAlbumSelActivity.class).putExtra("photosel", select));
		albums = AppRunner.follow(albums, a -> UgcTest.shows(a, "Camera"), 20000);
		assertTrue(AppRunner.screen(albums).toString(), UgcTest.shows(albums, "图片相册"));
		assertTrue(AppRunner.tap(albums, "Camera"));
		Activity photos = AppRunner.follow(albums, a -> a instanceof PicAlbumPhotosActivity, 20000);
		assertTrue(UgcTest.shows(photos, "图片选择"));
		// one photo at most: a second pick takes the place of the first
		tapCell(photos, R.id.photo_folder_grid, 0, R.id.media_folder_item_image);
		tapCell(photos, R.id.photo_folder_grid, 1, R.id.media_folder_item_image);
		assertTrue(AppRunner.screen(photos).toString(), AppRunner.click(photos, "完成(1)"));
		// The photo page's result reaches the album list, which finishes and passes the pick on in
		// its selphoto extra.
		returnResult(albums, photos);
		assertTrue(albums.isFinishing());
		UgcSelPhotosVo picked = (UgcSelPhotosVo) shadowOf(albums).getResultIntent().getSerializableExtra("selphoto");
		assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
		// the folder lists the newest first: cell 1 is the first file
		assertEquals(Arrays.asList(first.getPath()), picked.getPhotos());
	}
}
