/*
 * Shows and maintains the signed-in user's profile screen. Cached name, mobile number and avatar
 * appear at once, and a pull-to-refresh asks the server for fresh data, which is then shown and
 * written back to the same three preference keys. Changing the avatar runs in this order: picker
 * option, permission check, camera or gallery intent, onActivityResult, path resolution, thumbnail
 * creation, preview and multipart upload, with the photoPath field carrying the chosen file into
 * the upload. The screen also checks for upgrades, opens about and feedback screens, logs out, and
 * shares a recommendation through the share board. Static helpers let other screens read, set or
 * clear the cached profile values.
 */
package com.lormevio.funds;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.fundhz.R;
import com.lormevio.model.UpgradeInfo;
import com.lormevio.model.UserInfo;
import com.lormevio.nets.NetClient;
import com.lormevio.ui.PhotoPicker;
import com.lormevio.ui.RefreshLayout;
import com.lormevio.util.AppUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Acts as listener for its own clicks, for the photo picker's options and for the share board's
 * platform choice, so all three routes end in methods of this class.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, PhotoPicker.OptionListener, ShareBoardlistener {
	/**
	 * Fixed file name for camera output inside getPhotoDir(); every capture overwrites the same
	 * file, and onActivityResult reads it back by this name when the camera returns no data.
	 */
	private static final String KEY_PHOTO_CAMERA = "photo366.jpg";
	// 摄像头请求码
	private static final int CAMERA_REQUEST_CODE = 10;
	// 相册请求码
	private static final int GALLERY_REQUEST_CODE = 11;

	/**
	 * Path of the image last shown as preview; set by updatePhotoPreview just before uploadIcon
	 * reads it.
	 */
	private String photoPath;
	private SimpleDraweeView avatarView;
	private TextView actualNameView;
	private TextView mobileNumberView;
	private TextView versionView;
	private TextView serverVersionView;
	private PhotoPicker photoPicker;
	/**
	 * Kept so that a previous upgrade dialog can be dismissed before a new one replaces it.
	 */
	private AlertDialog updateDialog;

	/**
	 * Receives the outcome of every ShareAction started in onclick.
	 */
	private UMShareListener shareListener = new ShareResultListener(this);

	/**
	 * Package-private; loadUserInfo calls finishRefresh(null) on it when offline so the refresh
	 * indicator does not keep running.
	 */
	RefreshLayout refreshLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		// Cached values are shown first by initViews, so the screen is filled even when the
		// network check below fails and no refresh starts.
		initViews();
		refreshLayout = (RefreshLayout) findViewById(R.id.usercenter_refresh_layout);
		refreshLayout.setOnRefreshListener(new UserInfoRefreshListener(this));
		if (checkNetwork()) {
			// A refresh through the listener set above starts only when checkNetwork() passes;
			// otherwise the cached values stay on screen.
			refreshLayout.autoRefresh();
		}
	}

	private void initViews() {
		Toolbar tl = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(tl);
		getSupportActionBar().setTitle(getString(R.string.gjj_user_center_title));
		// This activity is both context and option listener, so a choice in the picker comes back
		// to onPhotoOptionSelected.
		photoPicker = new PhotoPicker(this, this);
		avatarView = (SimpleDraweeView) findViewById(R.id.usercenter_photo);
		actualNameView = (TextView) findViewById(R.id.usercenter_actualname);
		mobileNumberView = (TextView) findViewById(R.id.usercenter_mobilenumber);

		findViewById(R.id.usercenter_changeheadphoto).setOnClickListener(this);
		findViewById(R.id.usercenter_version_layout).setOnClickListener(this);
		findViewById(R.id.usercenter_about_layout).setOnClickListener(this);
		findViewById(R.id.usercenter_suggest_layout).setOnClickListener(this);// 意见反馈
		findViewById(R.id.usercenter_share_layout).setOnClickListener(this);
		findViewById(R.id.usercenter_loginout).setOnClickListener(this);
		versionView = (TextView) findViewById(R.id.gjj_user_center_version);
		serverVersionView = (TextView) findViewById(R.id.gjj_version_server);

		// 初始化默认值
		String curVersion = AppUtils.getVersionName(this);
		StringBuilder builder = new StringBuilder();
		builder.append("当前版本:").append(curVersion);
		versionView.setText(builder.toString());
		// The stored upgrade version is compared to the installed one only for equality. With
		// current 1.2, an empty value or 1.2 gives 已是最新版本., while any other value such as 1.3
		// shows 最新版本:1.3.
		String newVersion = AppUtils.getString(this, "UPGRADE_VERSION");
		builder.delete(0, builder.length());
		if (TextUtils.isEmpty(newVersion) || newVersion.equals(curVersion)) {
			builder.append("已是最新版本.");
			serverVersionView.setText(builder.toString());
		} else {
			builder.append("最新版本:").append(newVersion);
			serverVersionView.setText(builder.toString());
		}
		// Passing true reads the three cached preference values; the UserInfo argument is not read
		// in that mode.
		showUserInfo(null, true);
	}

	/**
	 * Posts an empty form to the user-info query endpoint, with UserInfoResultCallback holding
	 * this activity for the reply. Without network the refresh is finished at once with a null
	 * argument.
	 */
	final void loadUserInfo() {
		if (checkNetwork()) {
			FormEncodingBuilder request = new FormEncodingBuilder();
			NetClient.enqueueForm(this, "http://funds.example/user/queryuserinfo.go", request, new UserInfoResultCallback(this));
		}else {
			refreshLayout.finishRefresh(null);
		}
	}

	/**
	 * 展示用户信息
	 * 
	 * @param userInfo
	 */
	void showUserInfo(UserInfo userInfo, boolean useLocal) {
		// With useLocal true the cached values are shown. Otherwise a non-null userInfo is shown
		// and saved, so the next local display matches it. A null userInfo with useLocal false
		// changes nothing.
		if (useLocal) {
			String icon = AppUtils.getStringOrDefault(this, "LOCAL_USER_INFO_PHOTO_KEY", "");
			// An empty value means there is no cached avatar, and the view keeps what it already
			// shows. Stored icons are turned into absolute URLs only for display.
			if (!TextUtils.isEmpty(icon)) {
				icon = AppUtils.toAbsoluteUrl(icon);
				showImage(avatarView, icon);
			}
			actualNameView.setText(AppUtils.getStringOrDefault(this, "LOCAL_USER_INFO_ACTNAME_KEY", ""));

			mobileNumberView.setText(AppUtils.getStringOrDefault(this, "LOCAL_USER_INFO_MOBILENO_KEY", ""));
		} else if (userInfo != null) {
			if (!TextUtils.isEmpty(userInfo.getIcon())) {
				String icon = AppUtils.toAbsoluteUrl(userInfo.getIcon());
				showImage(avatarView, icon);
			}
			actualNameView.setText(userInfo.getRealName());
			mobileNumberView.setText(userInfo.getMobileNo());

			// The icon is saved as received, even when empty, which clears the cached avatar for
			// the next local read.
			AppUtils.saveString(this, "LOCAL_USER_INFO_PHOTO_KEY", userInfo.getIcon());
			AppUtils.saveString(this, "LOCAL_USER_INFO_ACTNAME_KEY", userInfo.getRealName());
			AppUtils.saveString(this, "LOCAL_USER_INFO_MOBILENO_KEY", userInfo.getMobileNo());
		}
	}

	/**
	 * 获取本地用户头像并显示
	 * 
	 * @param context
	 * @param imageView
	 */
	public static void showLocalPhoto(Context context, SimpleDraweeView imageView) {
		// Nothing is shown unless login credentials exist, even if an icon is still cached.
		if (AppUtils.hasLoginCredentials(context)) {
			String icon = AppUtils.getStringOrDefault(context, "LOCAL_USER_INFO_PHOTO_KEY", "");
			if (!TextUtils.isEmpty(icon)) {
				icon = AppUtils.toAbsoluteUrl(icon);
				imageView.setImageURI(Uri.parse(icon));
			}
		}
	}

	/**
	 * 保存用户头像并显示
	 * 
	 * @param context
	 * @param imageView
	 * @param photoPath
	 */
	public static void savePhotoAndShow(Context context, SimpleDraweeView imageView, String photoPath) {
		// The raw path is cached before it is made absolute, the same way showUserInfo stores
		// icons and converts them only on display. Without credentials nothing is saved or shown.
		if (AppUtils.hasLoginCredentials(context)) {
			AppUtils.saveString(context, "LOCAL_USER_INFO_PHOTO_KEY", photoPath);
			photoPath = AppUtils.toAbsoluteUrl(photoPath);
			imageView.setImageURI(Uri.parse(photoPath));
		}
	}

	/**
	 * 清除用户本地信息
	 * 
	 * @param context
	 */
	public static void clearLocalUserInfo(Context context) {
		// Empty strings are written rather than keys removed; the readers here default to empty
		// too, so a cleared value looks the same as one never saved.
		AppUtils.saveString(context, "LOCAL_USER_INFO_PHOTO_KEY", "");
		AppUtils.saveString(context, "LOCAL_USER_INFO_ACTNAME_KEY", "");
		AppUtils.saveString(context, "LOCAL_USER_INFO_MOBILENO_KEY", "");
	}

	/**
	 * 获取本地存储手机号
	 * 
	 * @param context
	 */
	public static String getLocalMobileNo(Context context) {
		// Returns empty without credentials, so callers cannot tell a missing number from a
		// logged-out state.
		if (AppUtils.hasLoginCredentials(context)) {
			return AppUtils.getStringOrDefault(context, "LOCAL_USER_INFO_MOBILENO_KEY", "");
		}
		return "";
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.usercenter_changeheadphoto:
			photoPicker.show();
			break;
		case R.id.usercenter_version_layout:
			requestVersionUpdate();
			break;
		case R.id.usercenter_about_layout: {
			Intent intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.usercenter_suggest_layout: {
			Intent intent = new Intent();
			intent.setClass(this, FeedBackActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.usercenter_share_layout:
			// This activity is passed as share board listener, so the chosen platform arrives in
			// onclick.
			AppUtils.share(this, this);
			break;
		case R.id.usercenter_loginout: {
			// Login state is cleared first, then the local broadcast lets receivers in this
			// process react before the screen closes.
			NetClient.clearLogin(this);
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MSG_LOGOUT_SUCCESS"));
			finish();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 检查相机权限
	 * 
	 * @return
	 */
	private boolean checkCameraPermission() {
		// Returns true only when camera permission is already granted. If it is not granted and no
		// rationale is due, a request with code 100 is made; if a rationale is due, nothing is
		// requested. Either way false comes back, and since code 100 results are ignored, the
		// camera opens only on a later tap.
		boolean bFlag = false;
		// 需要先判断6.0权限，然后再处理
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 100);
			}
		} else {
			bFlag = true;
		}
		return bFlag;
	}

	/**
	 * 检查读写存储卡权限
	 * 
	 * @return
	 */
	private boolean checkStoragePermission() {
		// Only WRITE_EXTERNAL_STORAGE is checked, but both storage permissions are requested with
		// code 101. A fully granted result for that code opens the gallery from
		// onRequestPermissionsResult.
		boolean bFlag = false;
		String[] params = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE };
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			bFlag = true;
		} else {
			ActivityCompat.requestPermissions(this, params, 101);
		}
		return bFlag;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Codes 100 and 101 match the requests made in checkCameraPermission and
		// checkStoragePermission.
		if (requestCode == 100) {
			// 相机权限,此分支不做处理
		} else if (requestCode == 101) {
			// 读写权限
			boolean allGranted = true;
			// An empty grantResults array leaves allGranted true, so the gallery is opened in
			// that case too.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					allGranted = false;
					break;
				}
			}
			if (allGranted) {
				openGallery(GALLERY_REQUEST_CODE);
			}
		}
	}

	/**
	 * 检测版本更新
	 */
	private void requestVersionUpdate() {
		// Shows the progress dialog and posts a request with a null form body;
		// UpgradeCheckCallback receives the reply with this activity.
		showProgressDialog();
		NetClient.enqueueForm(this, "https://funds.example/gjj/start.go", null, new UpgradeCheckCallback(this));
	}

	/**
	 * 提示用户进行更新操作
	 * 
	 * @param info
	 */
	protected void showUpgradeDialog(final UpgradeInfo info) {
		// Nothing is shown after the activity has stopped, or for a null info.
		if (!isStopped() && info != null) {
			// Built anew for each call, so the confirm button follows this UpgradeInfo.
			if (updateDialog != null) {
				updateDialog.dismiss();
			}
			updateDialog = new AlertDialog.Builder(this)
					.setPositiveButton(R.string.confirm, new UpgradeDownloadClickListener(this, info))
					.setNegativeButton(R.string.cancel, new UserInfoDialogClickListener(this)).create();
			updateDialog.setCancelable(true);
			// Content lines arrive joined by semicolons, so a;b;c becomes the three lines a, b and
			// c. String.split drops trailing empty parts, so a;b; gives just two lines.
			String[] infos = info.getContent().split(";");
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < infos.length; i++) {
				builder.append(infos[i]);
				if (i != infos.length - 1) {
					builder.append("\n");
				}
			}
			updateDialog.setTitle("版本升级");
			updateDialog.setMessage(builder.toString());
			updateDialog.show();
		}
	}

	// --------------以下处理选择照片逻辑---------------
	@Override
	public void onPhotoOptionSelected(int res) {
		// Ids come from the picker's two options. Each opens its source only if the matching
		// permission is already held; otherwise the permission flow takes over.
		switch (res) {
		case R.id.choose_photo_camero:
			if (checkCameraPermission()) {
				openCamera(CAMERA_REQUEST_CODE);
			}
			break;
		case R.id.choose_photo_pic:
			if (checkStoragePermission()) {
				openGallery(GALLERY_REQUEST_CODE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开相册
	 */
	protected void openGallery(int code) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// Checking resolveActivity first avoids the exception startActivityForResult would throw
		// when no app handles the intent.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, code);
		} else {
			showToast("手机中未安装相册应用");
		}
	}

	/**
	 * 打开照相机
	 */
	@SuppressLint("InlinedApi")
	protected void openCamera(int code) {
		// The camera output goes to external storage, so an unmounted card stops here with a
		// message.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showToast("无法访问SD卡");
			return;
		}
		// The output file is handed to the camera app as a file Uri, with read and write grants on
		// the intent.
		Uri photoUri = Uri.fromFile(new File(getPhotoDir(), KEY_PHOTO_CAMERA));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		// 5242880 bytes is 5 × 1024 × 1024, the same 5M limit onActivityResult applies to returned
		// files.
		intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 5242880L);
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		} else {
			showToast("手机中未安装拍照应用.");
		}
	}

	/**
	 * 获取照片文件夹. 当API>=8时为AndroidSDK提供公共文件夹.
	 * 
	 * @return
	 */
	@SuppressLint("NewApi")
	private File getPhotoDir() {
		File dir = null;
		// From FROYO (API 8) the public DCIM folder is used. Below that, an app folder on external storage
		// is created on demand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		} else {
			File sdDir = Environment.getExternalStorageDirectory();
			String photoDir = sdDir + "/data/com.lormevio.funds/";
			dir = new File(photoDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled or failed results are ignored for both request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_REQUEST_CODE: {
				// When EXTRA_OUTPUT is set, the camera app may return no Intent, or one without data,
				// and write only to the requested file. That file has a fixed name and is replaced on every capture.
				if (intent == null || intent.getData() == null) {
					// 拍照应用未返回数据时，直接读取输出的照片文件
					File photo = new File(getPhotoDir(), KEY_PHOTO_CAMERA);
					if (!photo.exists()) {
						showToast("获取照片失败");
						return;
					}
					String photoPath = photo.getAbsolutePath();
					// The fixed thumbnail name means each result replaces the previous thumbnail
					// in the cache folder.
					photoPath = createThumbnail(photoPath, "photo366_thumbnail.jpg", true);
					updatePhotoPreview(photoPath);
					return;
				}
				Uri uri = intent.getData();
				if (uri != null) {
					// A returned Uri is resolved to a file path. A null path, or a file over
					// 5242880 bytes (5M), ends here with a message.
					String photoPath = getPathFromUri(uri);
					if (photoPath == null) {
						showToast("获取图片失败");
						return;
					}
					File photo = new File(photoPath);
					if (photo.length() > 5242880L) {
						showToast("图片尺寸不能超过5M");
						return;
					}
					photoPath = createThumbnail(photoPath, "photo366_thumbnail.jpg", true);
					updatePhotoPreview(photoPath);
				} else {
					showToast("获取照片失败");
					return;
				}
				break;
			}
			case GALLERY_REQUEST_CODE: {
				// Same path, size and thumbnail steps as the camera's Uri branch.
				Uri uri = intent.getData();
				if (uri != null) {
					String photoPath = getPathFromUri(uri);
					if (photoPath == null) {
						showToast("获取图片失败");
						return;
					}
					File photo = new File(photoPath);
					if (photo.length() > 5242880L) {
						showToast("图片尺寸不能超过5M");
						return;
					}
					photoPath = createThumbnail(photoPath, "photo366_thumbnail.jpg", true);
					updatePhotoPreview(photoPath);
				}
				break;
			}
			default:
				break;
			}
		}
	}

	private void updatePhotoPreview(String photoPath) {
		// The thumbnail path repeats for each new avatar, so its cached image is evicted first;
		// otherwise the image pipeline could keep showing the previous picture.
		Fresco.getImagePipeline().evictFromCache(Uri.fromFile(new File(photoPath)));
		avatarView.setImageURI(Uri.fromFile(new File(photoPath)));
		// Must be set before uploadIcon, which reads the field rather than taking a parameter.
		this.photoPath = photoPath;
		uploadIcon();
	}

	private String getPathFromUri(Uri uri) {
		// For a file Uri the path is returned as it is. The bounds decode loads no pixels, and
		// only an exception from it leads to the message and null.
		if (uri.toString().startsWith("file:///")) {// file:// 形式的Uri直接使用其路径
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(uri.getPath(), options);
				return uri.getPath();
			} catch (Exception e) {
				showToast("无法读取该文件夹图片，请选择其他图片");
				return null;
			}
		} else {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Other Uris are resolved through the DATA column. If the query returns no row, the
			// cursor is closed and this returns null.
			Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws if the provider's result has no DATA column.
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				String filePath = cursor.getString(column_index);
				cursor.close();
				return filePath;
			}
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}

	}

	/**
	 * 创建缩略图
	 * 
	 * @param imgFilePath
	 * @return
	 */
	private String createThumbnail(String imgFilePath, String thumbnailName, boolean needResize) {
		// MAX_LENGTH is a pixel length used for subsampling, unlike the byte cap below.
		final int MAX_LENGTH = 200;
		// 图片压缩目标最大200KB
		final int TARGET_MAX_IMG_LENGTH = 200 * 1024;// 200KB
		// Files at or below the byte cap come back unchanged. So does the original path after any
		// decode or write failure; only success returns the cache file path.
		String thumbnailPath = imgFilePath;
		File imgFile = new File(imgFilePath);
		long fileLength = imgFile.length();
		// 先检查文件长度，如果小于200KB就不继续了
		if (fileLength > TARGET_MAX_IMG_LENGTH) {
			if (fileLength != 0) {
				// 临时压缩后的文件
				File thumbnailFile = new File(getCacheDir(), thumbnailName);
				OutputStream os;
				try {
					os = new FileOutputStream(thumbnailFile);
				} catch (FileNotFoundException e) {
					Log.e("UserInfoActivity", "createThumbnail FileOutputStream failed!");
					return imgFilePath;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// 由于我们只需要bitmap的长宽，所以这里设置inJustDecodeBounds为true
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inJustDecodeBounds = true;
				Bitmap bitmap = BitmapFactory.decodeFile(imgFilePath, op);
				int height = op.outHeight;
				int width = op.outWidth;
				// Zero bounds mean the file could not be decoded. In that case the thumbnail file is
				// closed and the original path is returned.
				if (height == 0 || width == 0) {
					try {
						os.close();
					} catch (IOException e) {
						Log.e("UserInfoActivity", e.toString());
					}
					return imgFilePath;
				}
				// Both w and h become the shorter side, because the picture is cropped to a square
				// later: 4000x3000 gives w = h = 3000.
				int w = width;
				int h = height;
				if (width > height) {
					w = h;
				} else {
					h = w;
				}
				// With w = h = 3000, ceil(3000 / 200) = 15, so the decoder is asked to subsample
				// by 15, towards a short side near 200 pixels. A short side of 200 or less gives
				// 1.
				int hScale = (int) Math.ceil((float) w / MAX_LENGTH);
				int vScale = (int) Math.ceil((float) h / MAX_LENGTH);
				int scale = Math.max(hScale, vScale);
				op.inSampleSize = scale;
				op.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(imgFilePath, op);
				// A failed full decode is handled like failed bounds.
				if (bitmap == null) {
					try {
						os.close();
					} catch (IOException e) {
						Log.e("UserInfoActivity", e.toString());
					}
					return imgFilePath;
				}

				// Cropping comes before rotation, so rotating the square keeps its size whatever
				// the EXIF angle is.
				bitmap = cropCenterSquare(bitmap); // 正方形裁切
				// needResize only decides whether the EXIF rotation is applied.
				if (needResize) {
					int angle = getExifRotation(imgFilePath);
					bitmap = rotateBitmap(angle, bitmap);// 旋转
				}

				// 先做一次压缩
				int quality = 100;
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				int len = baos.toByteArray().length;
				// Quality drops by 10 per pass until the JPEG fits. For example, 350KB at 100,
				// 240KB at 90 and 180KB at 80 ends with the quality 80 bytes.
				while (len > TARGET_MAX_IMG_LENGTH) {
					quality -= 10;
					baos.reset();
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
					len = baos.toByteArray().length;
				}
				try {
					// Only the final bytes are written, once, to the thumbnail file opened above.
					os.write(baos.toByteArray());
					os.flush();
					os.close();
				} catch (IOException e) {
					// A thumbnail that could not be written is not uploaded; the original is.
					e.printStackTrace();
					try {
						os.close();
					} catch (IOException closeFailed) {
						Log.e("UserInfoActivity", closeFailed.toString());
					}
					bitmap.recycle();
					return imgFilePath;
				}
				bitmap.recycle();
				thumbnailPath = thumbnailFile.getAbsolutePath();
			} else {// 文件长度为0，返回null
				thumbnailPath = null;
			}
		}

		return thumbnailPath;
	}

	/**
	 * 获取图片的旋转角度 有些系统把拍照的图片旋转了，有的没有旋转
	 *
	 * @param path
	 *            图片本地路径
	 * @return 图片的旋转角度
	 */
	public static int getExifRotation(String path) {
		// Only the three rotate tags map to angles. Normal, flipped, transposed or missing tags,
		// and any IOException, give 0.
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 使用给出当前图片的旋转角度旋转图片
	 *
	 * @param angle
	 * @param bitmap
	 * @return
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		if (bitmap == null) {
			return null;
		}
		// The matrix rotates by the EXIF angle, and createBitmap with filtering builds the rotated
		// copy; width and height swap for 90 and 270.
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 上传头像
	 */
	private void uploadIcon() {
		showProgressDialog();
		// The form part is named icon and its file name is the full local path; the body is the
		// file sent as image/jpeg.
		MultipartBuilder request = new MultipartBuilder();
		File photo = new File(photoPath);
		RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), photo);
		request.addFormDataPart("icon", photoPath, requestFile);
		// The client gets the application context, while AvatarUploadCallback holds this activity
		// for the reply.
		NetClient.enqueueMultipart(getApplicationContext(), "http://funds.example/user/uploadIcon.go", request, new AvatarUploadCallback(this));
	}

	/**
	 * 在imageView中显示图片
	 * 
	 * @param imageView
	 *            被显示的imageView
	 * @param uri
	 *            图片的地址
	 */
	private void showImage(ImageView imageView, String uri) {
		imageView.setImageURI(Uri.parse(uri));
	}

	/**
	 * 以图片的中心点为中心，产生一张正方形。
	 * 
	 * @param source
	 *            被裁切的图片
	 * @return
	 */
	private Bitmap cropCenterSquare(Bitmap source) {
		if (source == null) {
			return null;
		}
		Bitmap bitmap;
		int w = source.getWidth();
		int h = source.getHeight();
		// s is one pixel less than the short side, and the longer side is scaled by the same
		// factor: for 300x400, s = 299 and wh = 400 * 299 / 300 = 398 in integer math, so the
		// image becomes 299x398.
		int s = Math.min(w, h) - 1;
		if (w <= s || h <= s) {
			return source;
		}
		int wh = Math.max(w, h) * s / Math.min(w, h);
		int w2 = w > h ? wh : s;
		int h2 = w > h ? s : wh;
		// A failure while scaling or cutting returns null instead of throwing.
		try {
			bitmap = Bitmap.createScaledBitmap(source, w2, h2, true);
		} catch (Exception e) {
			return null;
		}
		// The offsets centre the square on the longer axis. For 299x398, n1 = 0 and n2 = (398 -
		// 299) / 2 = 49, so rows 49 to 347 are kept.
		int n1 = (w2 - s) / 2;
		int n2 = (h2 - s) / 2;
		try {
			Bitmap center = Bitmap.createBitmap(bitmap, n1, n2, s, s);
			// The scaled copy is recycled once the square is cut, and the source bitmap is left to
			// the caller.
			bitmap.recycle();
			return center;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onclick(SnsPlatform platform, SHARE_MEDIA media) {
		// Each listed platform gets the same recommendation text with the app link appended and
		// the same target link. Only the two WEIXIN cases add a title, and other platforms fall to
		// default and share nothing.
		switch (platform.mPlatform) {
		case SMS:
			new ShareAction(this).setPlatform(SHARE_MEDIA.SMS).setCallback(shareListener).withText("向你推荐Example公积金，提供查询、提取和贷款攻略、政策资讯以及其他辅助功能。"+"http://funds.example/app/index.html").withTargetUrl("http://funds.example/app/index.html").share();
			break;
		case QQ:
			new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText("向你推荐Example公积金，提供查询、提取和贷款攻略、政策资讯以及其他辅助功能。"+"http://funds.example/app/index.html").withTargetUrl("http://funds.example/app/index.html").share();
			break;
		case WEIXIN:
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withTitle("Example公积金").withText("向你推荐Example公积金，提供查询、提取和贷款攻略、政策资讯以及其他辅助功能。"+"http://funds.example/app/index.html").withTargetUrl("http://funds.example/app/index.html").share();
			break;
		case WEIXIN_CIRCLE:
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withTitle("Example公积金").withText("向你推荐Example公积金，提供查询、提取和贷款攻略、政策资讯以及其他辅助功能。"+"http://funds.example/app/index.html").withTargetUrl("http://funds.example/app/index.html").share();
			break;
		case SINA:
			new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText("向你推荐Example公积金，提供查询、提取和贷款攻略、政策资讯以及其他辅助功能。"+"http://funds.example/app/index.html").withTargetUrl("http://funds.example/app/index.html").share();
			break;
		case QZONE:
			new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText("向你推荐Example公积金，提供查询、提取和贷款攻略、政策资讯以及其他辅助功能。"+"http://funds.example/app/index.html").withTargetUrl("http://funds.example/app/index.html").share();
			break;
		default:
			break;
		}
	}
}
