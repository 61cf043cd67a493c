/*
 * Logs in with a phone number and a one-time SMS code. Tapping the code link calls sendCode, which
 * posts the number. A reply status of 1 starts a 60-second countdown on that link through
 * SendSmsTimerUtils; any other status offers to open UserRegisterActivity. userLogin_code then
 * posts the number, the code and a millisecond login key, and hands a successful reply to
 * LoginUtil.
 */
package net.fennotia.www.hcb_assistant;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import net.fennotia.www.hcb_assistant.common.Common;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.UserLoginData;
import net.fennotia.www.hcb_assistant.setting.SalesServiceActivity;
import net.fennotia.www.hcb_assistant.setting.utils.LoginUtil;
import net.fennotia.www.hcb_assistant.setting.utils.SendSmsTimerUtils;
import net.fennotia.www.hcb_assistant.view.ClearEditText;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 手机验证码登录
 */
public class ValidaActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.back)
	ImageView userLoginBack;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.sales_service)
	TextView salesService;
	@BindView(R.id.et_number)
	ClearEditText etNumber;
	@BindView(R.id.et_valida)
	ClearEditText etValida;
	@BindView(R.id.tv_valida)
	TextView tvValida;
	@BindView(R.id.valida_login)
	TextView validaLogin;

	private SendSmsTimerUtils mCountDownTimerUtils;
	private ProgressDialog loadingDlg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_valida);
		// Binds the annotated fields; init and initEvent use them, so they must run after this
		// call.
		ButterKnife.bind(this);
		init();
		initEvent();
	}

	private void init() {
		title.setText("验证码登录");
		//验证码计数60s，间隔1s
		mCountDownTimerUtils = new SendSmsTimerUtils(tvValida, 60000, 1000, R.color.white, R.color.white);
		loadingDlg = new ProgressDialog(this);
		loadingDlg.setCancelable(false);
		// Fills in the phone value saved in shared preferences, or an empty field when none is
		// saved.
		etNumber.setText(SharePreferenceUtil.getData(x.app(), "phone", ""));
		salesService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	private void initEvent() {
		userLoginBack.setOnClickListener(this);
		validaLogin.setOnClickListener(this);
		tvValida.setOnClickListener(this);
		salesService.setOnClickListener(this);
	}

	/**
	 * 发送验证码到手机
	 */
	private void sendCode(String type) {
		// The empty check runs first, so an empty field gets its own prompt instead of the format
		// message.
		if (etNumber.getText().toString().isEmpty()) {
			ToastUtils.showShort("请先输入手机号码");
			return;
		}

		if (etNumber.getText().toString().startsWith("1") && etNumber.getText().toString().length() == 11) {
			// Each send makes a new dialog that replaces the one from init, and userLogin_code
			// later reuses whichever dialog is current.
			loadingDlg = new ProgressDialog(ValidaActivity.this);
			loadingDlg.setMessage("正在发送...");
			loadingDlg.setCancelable(false);
			loadingDlg.show();
			String t = String.valueOf(System.currentTimeMillis() / 1000);
			String skey = Common.getSKey(t);
			// Declared final so the click listener in the dialog below can put this number into
			// the registration intent.
			final String phoneNumber = etNumber.getText().toString();
			RequestParams params = new RequestParams(Contant.sendCode_url);
			params.addBodyParameter("phone", phoneNumber);
			params.addBodyParameter("type", type);
			params.addBodyParameter("skey", skey);
			params.addBodyParameter("t", t);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Returns early if onDestroy has already set the dialog to null.
					if (loadingDlg == null) return;
					loadingDlg.dismiss();
					ToastUtils.showShort("请检查网络连接状态");
				}

				@Override
				public void onSuccess(String result) {
					if (loadingDlg == null) return;
					loadingDlg.dismiss();
					JSONObject object;
					try {
						object = new JSONObject(result);
						// Only status 1 counts as sent and starts the countdown. Every other
						// status is treated as an unregistered number and offers registration with
						// the number filled in.
						if (object.getInt("status") == 1) {
							mCountDownTimerUtils.start();
							ToastUtils.showShort(object.getString("message"));
						} else {
							new AlertDialog.Builder(ValidaActivity.this)
									.setTitle("提示")
									.setMessage("此手机号未注册，是否去注册？")
									.setCancelable(false)
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(ValidaActivity.this,
													UserRegisterActivity.class);
											intent.putExtra("phone", phoneNumber);
											startActivity(intent);
										}
									})
									.setNegativeButton("取消", null)
									.show();
						}
					} catch (JSONException e) {
						// A reply that is not valid JSON, or has no status, is only printed; the
						// dialog was already dismissed above.
						e.printStackTrace();
					}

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

	/**
	 * 以当前时间毫秒数作为登录标识
	 */
	private String getLoginKey() {
		// Unlike t, this value is not divided by 1000, so it keeps millisecond resolution.
		String loginKey = String.valueOf(System.currentTimeMillis());
		return loginKey;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_valida:
			//获取验证码
			sendCode("0");
			break;
		case R.id.sales_service:
			startActivity(new Intent(ValidaActivity.this, SalesServiceActivity.class));
			break;
		case R.id.back:
			//返回
			finish();
			break;
		case R.id.valida_login:
			//登录
			userLogin_code();
			break;
		}
	}

	/**
	 * 验证码登录
	 */
	private void userLogin_code() {
		// The checks run in order: empty number, then the 1-prefix and 11-character rule, then an
		// empty code. Each failure shows its own toast and sends no request.
		if (etNumber.getText().toString().isEmpty()) {
			ToastUtils.showShort("请先输入手机号码");
			return;
		}
		if (etNumber.getText().toString().startsWith("1") && etNumber.getText().toString().length() == 11) {
			if (etValida.getText().toString().isEmpty()) {
				ToastUtils.showShort("请输入短信验证码");
				return;
			}
			loadingDlg.setMessage("正在登录...");
			loadingDlg.show();
			String t = String.valueOf(System.currentTimeMillis() / 1000);
			String skey = Common.getSKey(t);
			String loginKey = getLoginKey();
			String phone = etNumber.getText().toString();

			RequestParams params = new RequestParams(Contant.userLogin_code);
			params.addBodyParameter("skey", skey);
			params.addBodyParameter("t", t);
			params.addBodyParameter("phone", phone);
			params.addBodyParameter("phone_code", etValida.getText().toString());
			params.addBodyParameter("login_key", loginKey);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Log.e("userLogin_code", result);
					if (loadingDlg == null) return;
					loadingDlg.dismiss();
					Gson gson = new Gson();
					UserLoginData data = gson.fromJson(result, UserLoginData.class);
					// Status 1 hands the raw JSON and the dialog to LoginUtil; any other status
					// shows the server message in a dialog.
					if (data.getStatus() == 1) {
						LoginUtil.getInstance().init(ValidaActivity.this, result, loadingDlg);
					} else {
						new AlertDialog.Builder(ValidaActivity.this).setMessage(data.getMessage())
								.setPositiveButton("确定", null).show();

					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Dismisses the dialog without showing the user a message.
					if (loadingDlg != null) {
						loadingDlg.dismiss();
					}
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
		// Cancelling the countdown stops it updating tvValida after the screen is gone. Setting
		// the dialog to null makes later callbacks in sendCode and userLogin_code return early.
		mCountDownTimerUtils.cancel();
		mCountDownTimerUtils = null;
		loadingDlg = null;
	}

}
