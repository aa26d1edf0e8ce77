/*
 * Runs the app's start screen. It asks for location, storage, audio and camera permissions and,
 * once they are granted, posts a version check under request code 799. A newer version opens
 * either an optional or a forced update dialog. Otherwise, after 4 seconds, it routes the user by
 * login token and MyApplication.status. Failure and no-network responses route at once, and denied
 * permissions close the screen.
 */
package com.fenrebex.tunneltraffic.all_activitys.logins;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.tunneltraffic.BaseActivity;
import com.fenrebex.tunneltraffic.MainActivity;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_activitys.TunnelManagerActivity;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.utils.ActivityUtil;
import com.fenrebex.tunneltraffic.utils.LogUtil;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Description: 第一次进入app的界面
 */
public class SplashActivity extends BaseActivity {
	/**
	 * Update download address built by either dialog builder and read later by its click listener,
	 * so it holds the most recently built value.
	 */
	private String Url_load = "";

	@Override
	public int bindLayout() {
		return R.layout.activity_splash;
	}

	@Override
	public void initView(View view) {
		// Request code 100 ties this request to the annotated success and fail methods below. The
		// result comes back through onRequestPermissionsResult.
		PermissionGen.with(this)
				.addRequestCode(100)
				.permissions(
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.RECORD_AUDIO,
						Manifest.permission.CAMERA
				)
				.request();
	}

	/**
	 * 权限获取成功
	 */
	@PermissionSuccess(requestCode = 100)
	public void doSomeThing() {
		// Reached through PermissionGen for request code 100. This is the only place the version
		// check is started.
		LogUtil.e("==requestCodeSuccess---doSuccessSomething: ");
		// Params stay empty; the request is identified only by code 799, which getSuccess matches.
		HttpParams httpParams = new HttpParams();
		postResponse("http://api.tunnel.example/api.php/Index/getVersion", httpParams, 799);
	}
	/**
	 * 权限获取失败
	 */
	@PermissionFail(requestCode = 100)
	public void doFailSomething() {
		// On denial no route is taken; the screen shows a toast and closes.
		LogUtil.e("==requestCodeerrordoFailSomething: ");
		showToast("申请权限失败");
		finish();
	}

	@Override
	public void initEvent(View view) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Hands the system result to PermissionGen, which dispatches to the methods annotated with
		// the matching request code; without it neither method runs.
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	public void doBusiness(Context mContext) {
		// Stored addresses are loaded only when ApiContent has no IP yet. Missing keys yield null.
		if(TextUtils.isEmpty(ApiContent.getApiContent().getIP())){
			SharedPreferences sh = getSharedPreferences("config",MODE_PRIVATE);
			ApiContent.getApiContent().setIP(sh.getString("IP",null));
			ApiContent.getApiContent().setIP_WORD(sh.getString("IMG_IP",null));
		}
	}

	@Override
	public void widgetClick(View v) {

	}

	@Override
	protected void getSuccess(String s, int what) {
		super.getSuccess(s, what);
		JSONObject jsonObject = JSON.parseObject(s);
		// Only the version check (799) is handled here.
		if (what == 799) {
			//检查更新
			if (jsonObject.getIntValue("code") == 1) {
				JSONObject data = jsonObject.getJSONObject("data");
				if (data != null) {
					// Status is saved before any branch, so every later route, including the
					// fallback, uses the server's value.
					MyApplication.status = data.getIntValue("status");
					JSONObject androidVersion = data.getJSONObject("android");
					if (androidVersion != null) {
						// A "force" of "0" gives an optional update; any other value, missing
						// included, gives the forced dialog.
						if ("0".equals(androidVersion.getString("force"))) {
							// A dialog appears only when VersionComparison returns a positive
							// value for the server version against the installed version name;
							// otherwise routing waits 4000 ms.
							if (ActivityUtil.VersionComparison(androidVersion.getString("version"), ActivityUtil.getVerName(this)) > 0) {
								initDialog(androidVersion.getString("url"));
							} else {
								// Routing rule: an empty token goes to LoginActivity; otherwise
								// status 1 goes to TunnelManagerActivity and any other status to
								// MainActivity. Each route finishes this screen.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (TextUtils.isEmpty(MyApplication.PERSONAL_TYPE_LOGIN_TOKEN)) {
											startActivity(LoginActivity.class);
											finish();
										} else {
											if(MyApplication.status == 1){
												startActivity(TunnelManagerActivity.class);
												finish();
											}else{
												startActivity(MainActivity.class);
												finish();
											}
										}
									}
								}, 4000);
							}
						} else {
							if (ActivityUtil.VersionComparison(androidVersion.getString("version"), ActivityUtil.getVerName(this)) > 0) {
								initForceDialog(androidVersion.getString("url"));
							} else {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (TextUtils.isEmpty(MyApplication.PERSONAL_TYPE_LOGIN_TOKEN)) {
											startActivity(LoginActivity.class);
											finish();
										} else {
											if(MyApplication.status == 1){
												startActivity(TunnelManagerActivity.class);
												finish();
											}else{
												startActivity(MainActivity.class);
												finish();
											}
										}
									}
								}, 4000);
							}
						}
					} else {
						// A missing android object, missing data, or a code other than 1 all fall
						// back to getFail's immediate routing.
						getFail();
					}
				} else {
					getFail();
				}
			} else {
				getFail();
			}
		}
	}

	@Override
	protected void getFail() {
		// Routes at once with the same rule as the delayed path; status keeps whatever value it
		// held before this response.
		super.getFail();
		LogUtil.e("==splash", "更新接口调用失败！！！");
		if (TextUtils.isEmpty(MyApplication.PERSONAL_TYPE_LOGIN_TOKEN)) {
			startActivity(LoginActivity.class);
			finish();
		} else {
			if(MyApplication.status == 1){
				startActivity(TunnelManagerActivity.class);
				finish();
			}else{
				startActivity(MainActivity.class);
				finish();
			}
		}
	}

	@Override
	protected void getNotInternet() {
		// Without a connection the app still proceeds, using the same routing rule.
		super.getNotInternet();
		LogUtil.e("==connet_fail", getString(R.string.connect_failuer_toast));
		if (TextUtils.isEmpty(MyApplication.PERSONAL_TYPE_LOGIN_TOKEN)) {
			startActivity(LoginActivity.class);
			finish();
		} else {
			if(MyApplication.status == 1){
				startActivity(TunnelManagerActivity.class);
				finish();
			}else{
				startActivity(MainActivity.class);
				finish();
			}
		}
	}

	/**
	 * Shows a dialog that neither back nor outside touches can cancel, and nothing dismisses it.
	 * The only action opens the download URL, so the user never leaves this screen from here.
	 */
	private void initForceDialog(String url) {
		AlertDialog.Builder forceupdate_builder = new AlertDialog.Builder(this);
		final AlertDialog forceupdate_alertDialog = forceupdate_builder.create();
		forceupdate_alertDialog.show();
		forceupdate_alertDialog.setCanceledOnTouchOutside(false);
		forceupdate_alertDialog.setCancelable(false);
		Window forceupdate_window = forceupdate_alertDialog.getWindow();
		// A transparent window background lets the inflated layout's own background show.
		forceupdate_alertDialog.getWindow().
				setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View force_update = getLayoutInflater().inflate(R.layout.dialog_force_update, null);
		if (url.contains("http://")) {
			Url_load = "http://" + url.replace("http://", "");
		} else {
			Url_load = "https://" + url.replace("https://", "");
		}

		force_update.findViewById(R.id.forceupdate_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(Url_load);
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		// Setting the window content after show() replaces the AlertDialog's default layout with
		// the inflated one.
		forceupdate_window.setContentView(force_update);
	}

	/**
	 * Optional update dialog. Refusing continues into the app; agreeing opens the download URL.
	 */
	private void initDialog(String url) {
		final AlertDialog.Builder update_builder = new AlertDialog.Builder(this);
		final AlertDialog update_alertDialog = update_builder.create();
		View update_alertDialog_view = getLayoutInflater().inflate(R.layout.dialog_update, null, false);
		update_alertDialog.show();
		// Outside touches are ignored, but setCancelable is left at its default here.
		update_alertDialog.setCanceledOnTouchOutside(false);
		Window update_window = update_alertDialog.getWindow();
		update_alertDialog.getWindow().
				setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		update_window.setGravity(Gravity.CENTER);
		update_alertDialog_view.findViewById(R.id.update_refuse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Refusing takes the same route as the no-update path, then dismisses the dialog.
				if (TextUtils.isEmpty(MyApplication.PERSONAL_TYPE_LOGIN_TOKEN)) {
					startActivity(LoginActivity.class);
					finish();
				} else {
					if(MyApplication.status == 1){
						startActivity(TunnelManagerActivity.class);
						finish();
					}else{
						startActivity(MainActivity.class);
						finish();
					}
				}
				update_alertDialog.dismiss();
			}
		});
		if (url.contains("http://")) {
			Url_load = "http://" + url.replace("http://", "");
		} else {
			Url_load = "https://" + url.replace("https://", "");
		}

		update_alertDialog_view.findViewById(R.id.update_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Agreeing hands the URL to a viewer through ACTION_VIEW, leaving this dialog open
				// behind it.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(Url_load);
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		update_window.setContentView(update_alertDialog_view);
	}
}
