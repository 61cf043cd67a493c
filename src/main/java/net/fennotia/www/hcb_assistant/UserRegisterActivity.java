/*
 * Registers a new account by phone number: the user asks for an SMS or voice code, enters it with
 * a password, and after a successful registration the activity logs in at once with the same
 * credentials. sendCodeToReg and addUserByPhone each check the number, post form fields signed
 * with a skey built from a seconds timestamp, and parse the JSON reply. addUserByPhone then calls
 * userLogin, which hands a successful reply to LoginUtil. The steps share one loading dialog, a
 * 60-second resend countdown driven by a Handler, and a send flag set from the intent and from
 * EventBus messages.
 */
package net.fennotia.www.hcb_assistant;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.fennotia.www.hcb_assistant.common.Common;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.GetMD5Code;
import net.fennotia.www.hcb_assistant.datas.ActivityLoginSendCodeData;
import net.fennotia.www.hcb_assistant.datas.AddUserByPhoneData;
import net.fennotia.www.hcb_assistant.datas.SendCodeToRegData;
import net.fennotia.www.hcb_assistant.datas.UserLoginData;
import net.fennotia.www.hcb_assistant.permissionUtil.ZbPermission;
import net.fennotia.www.hcb_assistant.setting.utils.LoginUtil;
import net.fennotia.www.hcb_assistant.setting.utils.SystemUtil;
import net.fennotia.www.hcb_assistant.view.ClearEditText;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

	private TextView send_identifying_code, confirm, title, agree_radiobutton1, agree_radiobutton2, voice_code,
			sales_service;
	private ClearEditText register_import_identifying_code;
	private ClearEditText register_import_password;
	private ClearEditText user_register_phone_number;
	private ImageView user_register_back;
	private ImageView password_visibility;
	private RadioButton getAgree_radiobutton;
	/**
	 * Flips on each tap of the eye icon. It starts false, so the first tap sets it true, shows the
	 * password_show icon and applies PasswordTransformationMethod.
	 */
	private boolean visibility = false;
	/**
	 * Shared by all three requests. onDestroy sets it to null, so later callbacks in sendCodeToReg
	 * see null and return early.
	 */
	private ProgressDialog loadingDlg = null;
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		EventBus.getDefault().register(this);

		init();
		initEvent();
	}

	private void init() {
		loadingDlg = new ProgressDialog(this);
		loadingDlg.setCancelable(false);

		title = (TextView) findViewById(R.id.title);
		title.setText("用户注册");
		send_identifying_code = (TextView) findViewById(R.id.send_identifying_code);
		password_visibility = (ImageView) findViewById(R.id.password_visibility);
		confirm = (TextView) findViewById(R.id.confirm);
		user_register_phone_number = (ClearEditText) findViewById(R.id.user_register_phone_number);
		user_register_back = (ImageView) findViewById(R.id.back);
		register_import_identifying_code = (ClearEditText) findViewById(R.id.register_import_identifying_code);
		register_import_password = (ClearEditText) findViewById(R.id.register_import_password);
		getAgree_radiobutton = (RadioButton) findViewById(R.id.agree_radiobutton);
		agree_radiobutton1 = (TextView) findViewById(R.id.agree_radiobutton1);
		agree_radiobutton2 = (TextView) findViewById(R.id.agree_radiobutton2);
		// Fills in the number passed as the phone extra, as ValidaActivity and userLogin do when
		// they offer registration.
		user_register_phone_number.setText(getIntent().getStringExtra("phone"));
		// The isStart extra sets the starting value of the send flag; its default of false leaves
		// both code buttons active.
		send = getIntent().getBooleanExtra("isStart", false);
		voice_code = (TextView) findViewById(R.id.voice_code);
		voice_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		sales_service = (TextView) findViewById(R.id.sales_service);
	}

	private void initEvent() {
		send_identifying_code.setOnClickListener(this);
		confirm.setOnClickListener(this);
		user_register_back.setOnClickListener(this);
		password_visibility.setOnClickListener(this);
		voice_code.setOnClickListener(this);
		sales_service.setOnClickListener(this);
		agree_radiobutton1.setOnClickListener(this);
		agree_radiobutton2.setOnClickListener(this);
	}

	private Handler handler = new Handler();
	/**
	 * Seconds left on the resend countdown; reset to 60 when it runs out, so the next send starts
	 * again from the full count.
	 */
	private int sec = 60;
	/**
	 * While true, both the SMS button and the voice link only show a toast and send no request.
	 */
	boolean send;
	/**
	 * Each run takes one from sec, shows the seconds left on the send button and posts itself
	 * again one second later. Starting from 60, the first run shows 59 and the sixtieth shows 0.
	 * The next run finds sec at 0, puts back the label, re-enables the button and stops posting,
	 * so the button stays disabled for about 61 seconds.
	 */
	Runnable timer = new Runnable() {
		@Override
		public void run() {
			if (sec > 0) {
				sec--;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						send_identifying_code.setText("剩余" + sec + "秒");
					}
				});
				handler.postDelayed(this, 1 * 1000);
			} else {
				sec = 60;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						send_identifying_code.setText(R.string.send_identifying_code);
						send_identifying_code.setEnabled(true);
					}
				});
			}
		}
	};

	/**
	 * 发送验证码到手机
	 */
	private void sendCodeToReg(String type) {
		// The dialog is shown before the number is checked, so the invalid-number branch must
		// dismiss it. type is "0" from the SMS button and "1" from the voice link; a valid number
		// starts with 1 and has exactly 11 characters.
		loadingDlg.setMessage("正在验证...");
		loadingDlg.show();
		phoneNumber = user_register_phone_number.getText().toString();

		if (phoneNumber.startsWith("1") && phoneNumber.length() == 11) {
			// Seconds since the epoch, sent as t and also passed to Common.getSKey, so the t and
			// skey in one request come from the same value.
			String t = String.valueOf(System.currentTimeMillis() / 1000);
			String skey = Common.getSKey(t);
			RequestParams params = new RequestParams(Contant.sendCodeToReg_url);
			params.addBodyParameter("phone", phoneNumber);
			params.addBodyParameter("skey", skey);
			params.addBodyParameter("type", type);
			params.addBodyParameter("t", t);
			params.addBodyParameter("os", "android " + SystemUtil.getSystemVersion() + " " + SystemUtil.getSystemModel());
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// onDestroy sets loadingDlg to null, so a reply that arrives after the screen
					// has closed is dropped here.
					if (loadingDlg == null) {
						return;
					}
					loadingDlg.dismiss();
					Gson gson = new Gson();
					SendCodeToRegData data = gson.fromJson(result, SendCodeToRegData.class);
					if (data.getStatus() == 1) {
						ToastUtils.showShort(data.getMessage());
						// The button stays disabled until the timer runnable re-enables it; its
						// first tick runs one second from now.
						send_identifying_code.setEnabled(false);
						handler.postDelayed(timer, 1 * 1000);
					} else {
						ToastUtils.showShort(data.getMessage());
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					if (loadingDlg == null) {
						return;
					}
					loadingDlg.dismiss();
					ToastUtils.showShort("请检查网络连接状态");
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});
		} else {
			ToastUtils.showShort("请输入正确的手机号码");
			loadingDlg.dismiss();
		}

	}

	private void addUserByPhone() {
		phoneNumber = user_register_phone_number.getText().toString();
		// Unlike sendCodeToReg, the dialog is shown only after the number passes the same 1-prefix
		// and 11-character check, so the invalid branch has nothing to dismiss.
		if (user_register_phone_number.getText().toString().startsWith("1")
				&& user_register_phone_number.getText().toString().length() == 11) {
			loadingDlg.setMessage("正在注册...");
			loadingDlg.show();
			String t = String.valueOf(System.currentTimeMillis() / 1000);
			String skey = Common.getSKey(t);
			String password = register_import_password.getText().toString();
			// The password is sent only as its MD5 hash; the verification code is sent as typed.
			String password_MD5 = GetMD5Code.encrypt(password);
			String identifying_code = register_import_identifying_code.getText().toString();

			RequestParams params = new RequestParams(Contant.addUserByPhone_url);
			params.addBodyParameter("t", t);
			params.addBodyParameter("skey", skey);
			params.addBodyParameter("phone", phoneNumber);
			params.addBodyParameter("password", password_MD5);
			params.addBodyParameter("code", identifying_code);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Log.e("addUserByPhone", result);
					loadingDlg.dismiss();
					AddUserByPhoneData data = new Gson().fromJson(result, AddUserByPhoneData.class);
					if (data.getStatus() == 1) {
						ToastUtils.showShort(data.getMessage());
						// Registration is done, so the countdown stops and will not re-enable the
						// send button later.
						handler.removeCallbacks(timer);
						// Passes the raw password text, not password_MD5, because userLogin hashes
						// its argument itself.
						userLogin(phoneNumber, register_import_password.getText().toString());
					} else {
						ToastUtils.showShort(data.getMessage());
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.e("addUserByPhone", "onError", ex);
					loadingDlg.dismiss();
					ToastUtils.showShort("请检查网络连接状态");
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});
		} else {
			ToastUtils.showShort("请输入正确的手机号码");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_identifying_code:
			Log.e("发送验证码按钮", "onClick: " + send);
			// A code that has already been sent blocks both the SMS and the voice request, because
			// both check the same flag.
			if (!send) {
				sendCodeToReg("0");
			} else {
				ToastUtils.showShort("验证码已经发送，无法重新发送！");
			}
			break;
		case R.id.confirm:
			// Registration goes ahead only while the agreement radio button is checked.
			if (getAgree_radiobutton.isChecked()) {
				addUserByPhone();
			} else {
				ToastUtils.showShort("请点击同意协议！！！");
			}
			break;
		case R.id.sales_service:
			OnlineServiceActivity.startActivity(UserRegisterActivity.this);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.voice_code:
			if (!send) {
				sendCodeToReg("1");
			} else {
				ToastUtils.showShort("语音短信已经发送，无法重新发送！");
			}

			break;
		case R.id.agree_radiobutton1:
			Intent intent1 = new Intent(UserRegisterActivity.this, PrivacyPolicyActivity.class);
			startActivity(intent1);
			break;
		case R.id.agree_radiobutton2:
			Intent intent2 = new Intent(UserRegisterActivity.this, PrivacyPolicyActivity2.class);
			startActivity(intent2);
			break;
		case R.id.password_visibility:
			// Each tap swaps the icon and the transformation method on the password field and
			// flips the flag.
			if (visibility) {
				visibility = false;
				password_visibility.setImageResource(R.drawable.password_hide);
				register_import_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				visibility = true;
				password_visibility.setImageResource(R.drawable.password_show);
				register_import_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so the destroyed activity no longer receives
		// onEvent.
		EventBus.getDefault().unregister(this);
		loadingDlg = null;
		// Removing the timer stops ticks that would otherwise update the send button after the
		// screen is gone.
		if (handler != null) {
			handler.removeCallbacks(timer);
			handler = null;
		}
	}

	/**
	 * 动态权限申请
	 */
	public void checkPermission() {
		// Asks for six permissions under request code 1. Both callbacks are empty, so the result
		// has no effect here.
		ZbPermission.with(this).addRequestCode(1).permissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_COARSE_LOCATION).request(new ZbPermission.ZbPermissionCallback() {
					@Override
					public void permissionSuccess(int requestCode) {
					}

					@Override
					public void permissionFail(int requestCode) {
					}
				});
	}

	/**
	 * Delivered on the main thread. Only messages whose cmd is "sendCode" count: code "0" allows
	 * sending, "1" blocks it, and any other code leaves send unchanged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ActivityLoginSendCodeData data) {
		Log.e("发送验证码按钮", "onEvent: " + data.getCode());
		if (data.getCmd().equals("sendCode")) {
			switch (data.getCode()) {
			case "0":
				send = false;
				break;
			case "1":
				send = true;
				break;
			}
		}
	}

	/**
	 * POST请求
	 */
	public void userLogin(final String user_phone, String password) {
		// Rejects an empty number, or one that is not exactly 11 characters, with a dialog. This
		// check does not test for the leading 1.
		if (user_phone.equals("") || user_phone.length() != 11) {
			new AlertDialog.Builder(UserRegisterActivity.this).setMessage("手机号输入错误")
					.setPositiveButton("确定", null).show();
			return;
		}
		loadingDlg.setMessage("正在登录...");
		loadingDlg.show();
		String password_MD5 = GetMD5Code.encrypt(password);
		String t = String.valueOf(System.currentTimeMillis() / 1000);
		String skey = Common.getSKey(t);
		RequestParams params = new RequestParams(Contant.userLogin_url);
		params.addBodyParameter("skey", skey);
		params.addBodyParameter("t", t);
		params.addBodyParameter("phone", user_phone);
		params.addBodyParameter("password", password_MD5);
		// The platform and the version-and-model text go in separate os and os_des fields here,
		// while sendCodeToReg puts them together in os.
		params.addBodyParameter("os", "android");
		params.addBodyParameter("os_des", SystemUtil.getSystemVersion() + " " + SystemUtil.getSystemModel());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				loadingDlg.dismiss();
				Log.e("userLogin222222", result);

				final GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.serializeNulls();
				Gson gson = gsonBuilder.create();
				UserLoginData data = gson.fromJson(result, UserLoginData.class);

				Log.e("参数，", "onSuccess: " + data.getStatus());
				// Status 1 hands the raw JSON and the dialog to LoginUtil. Status -1 means the
				// number is not registered, and the code offers to open another registration
				// screen for it. Any other status shows the server message.
				if (data.getStatus() == 1) {
					LoginUtil.getInstance().init(UserRegisterActivity.this, result, loadingDlg);
				} else if (data.getStatus() == -1) {
					new AlertDialog.Builder(UserRegisterActivity.this).setMessage("该手机号未注册，是否前往注册？")
							.setPositiveButton("去注册", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(
											new Intent(UserRegisterActivity.this, UserRegisterActivity.class)
													.putExtra("phone", user_phone));
								}
							}).setNegativeButton("取消", null).show();
				} else {
					new AlertDialog.Builder(UserRegisterActivity.this).setMessage(data.getMessage())
							.setPositiveButton("确定", null).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Logs the error and dismisses the dialog without showing the user a message.
				Log.e("userLogin", String.valueOf(ex.getMessage()));
				loadingDlg.dismiss();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
}
