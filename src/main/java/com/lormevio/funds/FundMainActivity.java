/*
 * Runs the fund home screen: onCreate starts a location fix, builds the views, asks for location
 * permission, requests the home data and the upgrade config, and registers a local broadcast
 * receiver for login, logout and refresh actions. The network callbacks and that receiver are each
 * given this activity. The location listener stores the fix and posts to UiHandler, which shows
 * the city title and then fetches nearby agents with that fix. Taps on the views route to other
 * screens or to a data refresh. checkAppUpdate runs on every resume and decides from stored
 * upgrade values whether to show the upgrade dialog. onDestroy releases the receiver and the
 * location client that onCreate started.
 */
package com.lormevio.funds;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lormevio.fundhz.R;
import com.lormevio.model.AgentInfo;
import com.lormevio.model.BalanceInfo;
import com.lormevio.model.SupportCityData;
import com.lormevio.model.UpgradeInfo;
import com.lormevio.nets.AppStartApi;
import com.lormevio.nets.NetClient;
import com.lormevio.ui.ScrollableLinearLayoutManager;
import com.lormevio.util.AppUtils;
import com.lormevio.util.CityCodes;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.FormEncodingBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FundMainActivity extends BaseActivity implements View.OnClickListener {

	// 定位相关
	public LocationClient locationClient = null;
	/**
	 * Created and registered in startLocation; it writes lastLocation, which loadAgentInfos and
	 * the title click read.
	 */
	public LocationReceiver locationListener = null;

	private TextView titleView;
	/**
	 * Posts location results onto the thread this activity was created on, so view updates
	 * triggered by the listener run there.
	 */
	UiHandler uiHandler = new UiHandler(this);
	private LinearLayout nearbyContainer;

	SimpleDraweeView headPhoto;
	/**
	 * Null until home data has been loaded; onClick and refreshBalanceView use null to mean "still
	 * loading".
	 */
	BalanceInfo accountInfo;
	/**
	 * Text shown in updateTimeView next to the balance; refreshBalanceView only displays it when a
	 * balance is present.
	 */
	String lastUpdateTime;
	private ImageView eyeIcon;
	private TextView updateTimeView;
	private TextView queryView;
	/**
	 * Null until the first fix arrives; loadAgentInfos returns early and the title click falls
	 * back to "--" while it is null.
	 */
	private BDLocation lastLocation;

	private LocalBroadcastManager localBroadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_main);
		// Location is started before permission is requested, so the first fix can arrive only
		// after the views from initViews exist, because the listener's work is posted through
		// uiHandler.
		startLocation();
		initViews();
		requestLocationPermission();
		loadHomeData(false);
		loadAppConfig();

		// The receiver registered here must be unregistered in onDestroy with the same manager
		// instance.
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("MSG_LOGIN_SUCCESS");
		intentFilter.addAction("HOME_REFRESH_BCAST");
		intentFilter.addAction("MSG_LOGOUT_SUCCESS");
		intentFilter.addAction("ACTION_GJJ_LOGIN_SUCCESS");
		localBroadcastManager.registerReceiver(homeReceiver, intentFilter);

	}

	// 数据加载
	void loadHomeData(boolean isRefresh) {
		// The flush flag is the only difference between the first load and a refresh: for example,
		// tapping the update-time view sends flush=1, while onCreate sends flush=0.
		FormEncodingBuilder params = new FormEncodingBuilder();
		if (isRefresh) {
			params.add("flush", "1");
		} else {
			params.add("flush", "0");
		}
		NetClient.enqueueForm(this, "https://fund.example/gjj/index.go", params, new FundMainHomeCallback(FundMainActivity.this));
	}

	private void loadAgentInfos() {
		// Before the first fix there is no position; the fix's own refresh loads them.
		if (lastLocation == null) {
			return;
		}
		FormEncodingBuilder params = new FormEncodingBuilder();
		// The city code comes from stored settings, while the coordinates come from the last fix,
		// so the city chosen by the user can differ from where the device actually is.
		params.add("ccitycode", AppUtils.getCityCode(this));
		params.add("clongitude", lastLocation.getLongitude() + "");
		params.add("clatitude", lastLocation.getLatitude() + "");
		NetClient.enqueueForm(this, "https://fund.example/gjj/getAgentInfos.go", params, new FundMainListCallback(FundMainActivity.this));
	}

	void showNearbyAgents(List<AgentInfo> agentInfos) {
		// A null list leaves the current rows on screen, whereas an empty list clears the
		// container and adds nothing.
		if (agentInfos != null) {
			nearbyContainer.removeAllViews();
			for (AgentInfo info : agentInfos) {
				// Each agent gets its own inflated row, and its phone icon gets a listener bound
				// to that AgentInfo.
				View convertView = LayoutInflater.from(this).inflate(R.layout.gjj_nearby_list, null);
				TextView title = (TextView) convertView.findViewById(R.id.gjj_nb_title);
				TextView address = (TextView) convertView.findViewById(R.id.gjj_nb_addr);
				TextView distance = (TextView) convertView.findViewById(R.id.gjj_nb_distance);
				ImageView phone = (ImageView) convertView.findViewById(R.id.gjj_nearby_phone);
				title.setText(info.getName());
				address.setText(info.getAddress());
				distance.setText(info.getDistance());
				phone.setOnClickListener(new FundItemClickListener(this, info));
				nearbyContainer.addView(convertView);
			}
		}
	}

	/**
	 * Shared by the location handler and the city-chooser result, so both the title and the agent
	 * list follow the stored city.
	 */
	private void refreshCityAndAgents() {
		titleView.setText(AppUtils.getCityName(this));
		loadAgentInfos();
	}

	private void initViews() {

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.gjj_user);
		toolbar.setTitleTextColor(getResources().getColor(R.color.gjj_top_txt));
		titleView = (TextView) findViewById(R.id.home_title);
		titleView.setOnClickListener(this);
		toolbar.setTitle("");


		headPhoto = (SimpleDraweeView) findViewById(R.id.home_head_photo);
		UserInfoActivity.showLocalPhoto(this, headPhoto);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		headPhoto.setOnClickListener(this);
		findViewById(R.id.gjj_news).setOnClickListener(this);
		findViewById(R.id.gjj_questions).setOnClickListener(this);
		findViewById(R.id.gjj_plocies).setOnClickListener(this);
		findViewById(R.id.gjj_calculator).setOnClickListener(this);
		nearbyContainer = (LinearLayout) findViewById(R.id.gjj_location_list);


		eyeIcon = (ImageView) findViewById(R.id.gjj_eye);
		updateTimeView = (TextView) findViewById(R.id.gjj_update_time);
		updateTimeView.setOnClickListener(this);
		queryView = (TextView) findViewById(R.id.gjj_home_querygjj);
		queryView.setOnClickListener(this);
		eyeIcon.setOnClickListener(this);

		// This layout manager is configured here but is not attached to any view in this method.
		ScrollableLinearLayoutManager sllm = new ScrollableLinearLayoutManager(this);
		sllm.setSmoothScrollbarEnabled(false);
		sllm.setOrientation(LinearLayoutManager.VERTICAL);

		TextView gjjInTxtView = (TextView) findViewById(R.id.gjj_in_txt);
		findViewById(R.id.gjj_in).setOnClickListener(this);

		TextView gjjOutTxtView = (TextView) findViewById(R.id.gjj_out);
		findViewById(R.id.gjj_out_lay).setOnClickListener(this);

		// gjj_in_txt
		SpannableString gjjInTxt = new SpannableString(getString(R.string.gjj_in_txt));
		gjjInTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_text_primary)), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		gjjInTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_red)), 3, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		gjjInTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_text_primary)), 5, 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		gjjInTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_user_center_second_color)), 7,
				gjjInTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		gjjInTxt.setSpan(new AbsoluteSizeSpan(20, true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		gjjInTxt.setSpan(new AbsoluteSizeSpan(13, true), 8, gjjInTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		gjjInTxtView.setText(gjjInTxt);

		// Same ranges as the text above; adding the 5–7 span after the 7-to-end span has no effect
		// on the result, since the ranges do not overlap.
		SpannableString gjjOutTxt = new SpannableString(getString(R.string.gjj_out_txt));
		gjjOutTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_text_primary)), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		gjjOutTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_red)), 3, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		gjjOutTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_user_center_second_color)), 7,
				gjjOutTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		gjjOutTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_text_primary)), 5, 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		gjjOutTxt.setSpan(new AbsoluteSizeSpan(20, true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		gjjOutTxt.setSpan(new AbsoluteSizeSpan(13, true), 8, gjjOutTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		gjjOutTxtView.setText(gjjOutTxt);

	}

	// 切换点击的眼睛图标
	private void toggleEyeIcon() {
		// An unset value counts as open: "" or "true" becomes "false" (balance hidden), and
		// "false" becomes "true", so the first tap hides the balance.
		String isEyeOpen = AppUtils.getStringOrDefault(this, "PARAMS_EYE_CONTROL", "");
		if (isEyeOpen.equals("false")) {
			AppUtils.putString(this, "PARAMS_EYE_CONTROL", "true");
		} else {
			AppUtils.putString(this, "PARAMS_EYE_CONTROL", "false");
		}
		// Redraws right away so the icon and the masked or visible balance match the new setting.
		refreshBalanceView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_title:
			String lastCity;
			if (lastLocation == null || TextUtils.isEmpty(lastLocation.getCity())) {
				// The chooser receives "--" both before the first fix and when the fix has no city
				// name.
				lastCity = "--";
			} else {
				lastCity = lastLocation.getCity();
			}
			// Request code 0 is what onActivityResult checks to detect the chooser's reply.
			startActivityForResult(CityChooseActivity.createIntent(this, lastCity), 0);
			break;
		case R.id.home_head_photo:
			String token = AppUtils.getString(this, "accessToken");
			if (TextUtils.isEmpty(token)) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, UserInfoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.gjj_update_time:
			// The progress dialog is shown before the forced reload (flush=1); closing it is left
			// to the home-data callback.
			showProgressDialog();
			loadHomeData(true);
			break;
		case R.id.gjj_questions:
			WebActivity.start(FundMainActivity.this, "常见问题", "http://fund.example/app/material/changjianwenti.html");
			break;
		case R.id.gjj_calculator:
			WebActivity.start(FundMainActivity.this, "计算器", "http://fund.example/tools/daikuan.html");
			break;
		case R.id.gjj_news:
			startActivity(PolicyNewsActivity.createIntent(this, "0", AppUtils.getCityCode(this)));
			break;
		case R.id.gjj_plocies:
			startActivity(PolicyNewsActivity.createIntent(this, "1", AppUtils.getCityCode(this)));
			break;
		case R.id.gjj_eye:
			toggleEyeIcon();
			break;
		case R.id.gjj_in:
			// Before home data arrives, the guide is opened with an empty balance rather than
			// waiting.
			startActivity(LoanGuideActivity.createIntent(this, AppUtils.getCityCode(this), accountInfo == null ? "" : accountInfo.getBalance()));
			break;
		case R.id.gjj_out_lay:
			startActivity(ExtractGuideActivity.createIntent(this, AppUtils.getCityCode(this), accountInfo == null ? "" : accountInfo.getBalance()));
			break;
		case R.id.gjj_home_querygjj:
			String userToken = AppUtils.getString(this, "accessToken");
			// The query entry has three outcomes: with no token, the user is sent to login; with a
			// token but no data yet, a loading toast is shown; with data, an empty balance opens
			// the add-account screen and a non-empty one opens the query screen.
			if (TextUtils.isEmpty(userToken)) {
				showToast("请先登录后再进行查询!");
				Intent intent = new Intent(FundMainActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				if (accountInfo != null) {
					if (TextUtils.isEmpty(accountInfo.getBalance())) {
						startActivity(GjjAddAccountActivity.createIntent(this));
					} else {
						startActivity(GjjQueryActivity.createIntent(this));
					}
				} else {
					showToast(getString(R.string.gjj_data_loading));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A chooser reply with no intent, for example when the user backs out, changes nothing.
		if (requestCode == 0 && data != null) {
			SupportCityData.SupportCityEntry city = (SupportCityData.SupportCityEntry) data.getSerializableExtra("entity");
			if (city != null) {
				// The returned entry is only checked for null; the title and agent query read the
				// city back through AppUtils.
				refreshCityAndAgents();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a forced upgrade (type "1") is shown again each time the user
		// comes back to this screen.
		checkAppUpdate();
	}

	// 刷新余额显示
	final void refreshBalanceView() {
		// The balance layout is used only when data exists and its balance is non-empty; otherwise
		// the 18sp query prompt with its icon is shown, and the eye and update time are hidden.
		if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getBalance())) {
			queryView.setVisibility(View.VISIBLE);
			queryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			queryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.0F);
			if (AppUtils.getStringOrDefault(this, "PARAMS_EYE_CONTROL", "").equals("false")) {
				eyeIcon.setImageResource(R.drawable.gjj_eye_close);
				queryView.setText("****");
			} else {
				// Example: a balance of "1234.56元" becomes "¥1234.56元", with '¥' at 18sp,
				// "1234.56" at 32sp and the final '元' at 18sp; without '元', everything after '¥'
				// is 32sp.
				SpannableString balanceTxt = new SpannableString("¥" + accountInfo.getBalance());
				balanceTxt.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (accountInfo.getBalance().contains("元")) {
					balanceTxt.setSpan(new AbsoluteSizeSpan(32, true), 1, balanceTxt.length() - 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					balanceTxt.setSpan(new AbsoluteSizeSpan(18, true), balanceTxt.length() - 1, balanceTxt.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					balanceTxt.setSpan(new AbsoluteSizeSpan(32, true), 1, balanceTxt.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				eyeIcon.setImageResource(R.drawable.gjj_eye);
				queryView.setText(balanceTxt);
			}
			eyeIcon.setVisibility(View.VISIBLE);
			updateTimeView.setVisibility(View.VISIBLE);
			updateTimeView.setText(lastUpdateTime);
		} else {
			queryView.setVisibility(View.VISIBLE);
			eyeIcon.setVisibility(View.GONE);
			updateTimeView.setVisibility(View.GONE);
			queryView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gjj_query_img, 0, 0, 0);
			queryView.setText(getString(R.string.gjj_query));
			queryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		}
		// The head photo is updated from the account icon even when there is no balance.
		if (accountInfo != null) {
			UserInfoActivity.savePhotoAndShow(this, headPhoto, accountInfo.getIcon());
		}
	}

	// 检测应用更新
	final void checkAppUpdate() {
		String lastCheckDate = AppUtils.getString(this, "CHECK_UPDATE_TIME");
		// The current date is formatted with the same pattern stored in CHECK_UPDATE_TIME, so
		// string equality means "already checked today".
		String currentTime = AppUtils.getCurrentTime(getString(R.string.time_fortmat_nyr));
		// UPGRADE_VERSION
		String netVersionName = AppUtils.getString(this, "UPGRADE_VERSION");
		// Nothing is shown until a server version has been stored, which happens once the upgrade
		// config loaded in onCreate has been saved.
		if (!TextUtils.isEmpty(netVersionName)) {
			String localVersionName = "";
			try {
				localVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("FundMainActivity", e.toString());
			}
			String downUrl = AppUtils.getString(this, "UPGREADE_URL");
			String upgradeContent = AppUtils.getString(this, "UPGRADE_CONTENT");
			String upgradeType = AppUtils.getString(this, "UPGREADE_TYPE");
			if (TextUtils.isEmpty(upgradeType)) {
				upgradeType = "0";
			}
			// A prompt needs a newer server version plus a non-empty URL and content; a missing
			// type defaults to "0", the optional upgrade.
			if (AppUtils.compareVersion(netVersionName, localVersionName) > 0 && (!TextUtils.isEmpty(downUrl)) && !TextUtils.isEmpty(upgradeContent)
					&& !TextUtils.isEmpty(upgradeType)) {
				// An optional prompt appears at most once per day, while type "1" bypasses the
				// daily check; the date is saved each time a dialog is shown.
				if (!currentTime.equals(lastCheckDate) || "1".equals(upgradeType)) {
					UpgradeInfo info = new UpgradeInfo();
					info.setUrl(downUrl);
					info.setContent(upgradeContent);
					info.setType(Integer.parseInt(upgradeType));
					info.setAppVersion(netVersionName);
					showUpgradeDialog(info);
					AppUtils.putString(FundMainActivity.this, "CHECK_UPDATE_TIME", currentTime);
				}
			}
		}
	}

	AlertDialog upgradeDialog;

	protected void showUpgradeDialog(UpgradeInfo info) {
		// The dialog is skipped when the activity is stopped, since showing a window then could
		// fail.
		if (!isStopped() && info != null) {
			// Built anew for each info, so confirm follows its URL and type.
			if (upgradeDialog != null) {
				upgradeDialog.dismiss();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setPositiveButton(R.string.confirm,
					new UpgradeDialogClickListener(this, info));
			// 类型 0 可取消，其它为强制升级
			if (info.getType() == 0) {
				builder.setNegativeButton(R.string.cancel, new DialogCancelListener(this));
				builder.setCancelable(true);
			} else {
				builder.setCancelable(false);
			}
			upgradeDialog = builder.create();
			String msg = info.getContent();
			// Semicolons in the content become line breaks, for example "a;b;c" is shown as three
			// lines; content with no semicolon is shown unchanged.
			String[] items = msg.split(";");
			StringBuilder msgNoEsc = new StringBuilder();
			for (int i = 0; i < items.length; i++) {
				msgNoEsc.append(items[i]);
				if (i != items.length - 1) {
					msgNoEsc.append("\n");
				}
			}
			upgradeDialog.setTitle("版本升级");
			upgradeDialog.setMessage(msgNoEsc.toString());
			upgradeDialog.show();
		}
	}

	/**
	 * Created with this activity during construction, before onCreate registers it for the four
	 * login, logout and refresh actions.
	 */
	private BroadcastReceiver homeReceiver = new FundMainReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the registration in onCreate; without it, the manager would
		// keep the receiver and this activity alive.
		localBroadcastManager.unregisterReceiver(homeReceiver);
		// The listener already stops the client after the first fix; this also stops it when the
		// activity is destroyed before any fix arrives.
		locationClient.stop();
	}

	private void loadAppConfig() {
		AppStartApi.checkUpgrade(this, new FundMainVersionCallback(FundMainActivity.this));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
		// 100 matches the request code used in requestLocationPermission.
		case 100:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 权限被用户同意
			}
			break;
		default:
			break;
		}
	}

	private void requestLocationPermission() {

		// 判断当前Activity是否已经获得了该权限
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			int checkResult = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
			if (checkResult == PackageManager.PERMISSION_GRANTED) {
				// 已有权限，无需申请
			} else {
				if (checkResult == PackageManager.PERMISSION_DENIED) {
					// Fine and coarse location are requested together in one prompt.
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
									Manifest.permission.ACCESS_COARSE_LOCATION }, 100);
				}
			}
		}

	}

	// 定位相关
	private void startLocation() {
		// 声明LocationClient类
		locationClient = new LocationClient(getApplicationContext());
		// 声明定位回调监听器
		locationListener = new LocationReceiver();
		// 注册监听函数
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();

		option.setScanSpan(1000);
		// The remaining option flags are set as given before setLocOption applies them to the
		// client.
		option.a(true);
		option.b(true);
		option.c(true);
		option.f(true);
		option.g(false);
		option.d(true);
		option.e(true);

		locationClient.setLocOption(option);

		// Delivery of results goes to LocationReceiver.onReceiveLocation.
		locationClient.start();

	}

	/**
	 * Message 0 refreshes the city title and agents; message 1 carries an ArrayList of AgentInfo
	 * for showNearbyAgents, and a null obj is ignored.
	 */
	class UiHandler extends Handler {

		WeakReference<Context> activity;

		public UiHandler(Context context) {
			activity = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages are dropped once the weakly held context has been cleared.
			if (activity.get() != null) {
				switch (msg.what) {
				case 0:
					refreshCityAndAgents();
					break;
				case 1:
					if (msg.obj != null) {
						@SuppressWarnings("unchecked")
						ArrayList<AgentInfo> infos = (ArrayList<AgentInfo>) msg.obj;
						showNearbyAgents(infos);
					}
					break;
				default:
					break;
				}
			}
		}

	}

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 根据BDLocation中的获取错误类型
			int errorCode = location.getLocType();
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");// 纬度
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");// 经度
			sb.append(location.getLongitude());
			sb.append("\nradius : ");// 半径
			sb.append(location.getRadius());// 定位精准度
			// The location-type code only picks which extra fields and description go into sb;
			// codes not listed add nothing beyond the common fields.
			if (errorCode == 61) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				// 获取卫星数
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");
				sb.append(location.getAltitude());
				sb.append("\ndirection : ");
				sb.append(location.getDirection());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");
			} else if (errorCode == 161) {// 网络定位结果
				sb.append("\naddr : ");
				// 获取地址信息
				sb.append(location.getAddrStr());
				sb.append("\noperationers : ");
				// 获取运营商信息
				sb.append(location.getOperators());
				sb.append("\ndescribe : ");
				sb.append("网络定位成功");
			} else if (errorCode == 66) {// 离线定位结果
				sb.append("\ndescribe : ");
				sb.append("离线定位成功，离线定位结果也是有效的");
			} else if (errorCode == 167) {
				sb.append("\ndescribe : ");
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
			} else if (errorCode == 63) {
				sb.append("\ndescribe : ");
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
			} else if (errorCode == 62) {
				sb.append("\ndescribe : ");
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			}
			sb.append("\nlocationdescribe : ");
			sb.append(location.getLocationDescribe());// 位置语义化信息

			// Stopping after the first result makes this a one-time fix, despite the scan span set
			// in startLocation.
			lastLocation = location;
			locationClient.stop();

			// The refresh is posted instead of being called here, so the title update and the
			// agent request run through uiHandler.
			uiHandler.sendEmptyMessage(0);
			AppUtils.putString(FundMainActivity.this, "PARAMS_USER_LOCATED_CITY", lastLocation.getCity());
			String cityCode = CityCodes.getCityCode(lastLocation.getCity());
			// When CityCodes has no code for the located city, an empty string is stored so that
			// the code from an earlier fix does not remain.
			if (TextUtils.isEmpty(cityCode)) {
				AppUtils.putString(FundMainActivity.this, "PARAMS_USER_LOCATED_CITYCODE", "");
			} else {
				AppUtils.putString(FundMainActivity.this, "PARAMS_USER_LOCATED_CITYCODE", cityCode);
			}
		}

	}

}
