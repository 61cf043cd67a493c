/*
 * Shows one feedback entry: its text, attached images, the first reply and, when present, a voice
 * recording that can be played. onCreate binds views, reads the entry id from the intent, builds
 * the storage client and asks for permissions. Only after they are granted does feedback_detail
 * fetch the entry; its success fills dataBean and calls initData. Tapping the recording plays a
 * cached .amr file from the dzzs folder on external storage, or else downloads it through oss,
 * writes it with writeToLocal and then plays it. dataBean is shared by the click handler, initData
 * and PicAdapter.
 */
package net.fennotia.www.hcb_assistant.takeout.message;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import d.a.a.a.a.c_2;
import d.a.a.a.a.d_2;
import d.a.a.a.a.f_2;
import d.a.a.a.a.g.a_2;
import d.a.a.a.a.k.b_2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.audiorecordbutton.MediaManager;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.FeedBackDetailsData;
import net.fennotia.www.hcb_assistant.permissionUtil.ZbPermission;
import net.fennotia.www.hcb_assistant.view.MyGridView;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FeedBackDetailsActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.back)
	ImageView back;   //返回
	@BindView(R.id.description)
	TextView description;  //描述
	@BindView(R.id.gridView)
	MyGridView gridView;  //展示图片
	@BindView(R.id.reply_content)
	TextView replyContent;  //回复内容
    @BindView(R.id.id_recorder_anim)
    View idRecorderAnim;   //录音播放动画
	@BindView(R.id.id_recorder)
	LinearLayout idRecorder;  //播放录音
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.lin_grid)
	LinearLayout linGrid;

    /**
     * Client made once in initOSS and used by downLoad; it stays null until onCreate reaches
     * initOSS.
     */
    private c_2 oss;

	private PicAdapter adapter;   //适配器
	private String fId;  //id
	/**
	 * Set only by a successful detail request; the click handler, initData and PicAdapter all read
	 * it.
	 */
	private FeedBackDetailsData.DataBean dataBean;
	private ProgressDialog loadingDlg;

	/**
	 * Storage settings: endpoint and stsServer are handed to the client in initOSS, and bucketName
	 * goes into each download request.
	 */
	private String endpoint = "https://oss-cn-zhangjiakou.aliyuncs.com";
	private String stsServer = "https://sts.example/index.php/API/AliOss/getSTSClient";
	private String bucketName = "hcb-oss";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back_details);
		ButterKnife.bind(this);
		// init must run first so fId is set before the detail request that checkpermissions can
		// trigger. initOSS must run before any tap on the recording can reach downLoad.
		init();  //初始化
		initOSS();
		initEvent();
		checkpermissions();
	}

	private void init() {
		title.setText("反馈详情");
		Intent intent = getIntent();
		// Null when the launching intent has no "id" extra.
		fId = intent.getStringExtra("id");
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
	}
    private String getPath() {
        // Every recording is cached as <audio key>.amr under this one folder. mkdir creates only
        // the last level, and its result is ignored.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dzzs/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }

	private void initEvent() {
		back.setOnClickListener(this);
		idRecorder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.id_recorder:
				// The cached file is checked first so a saved recording is not downloaded again. A
				// key whose path would leave the cache folder counts as missing and goes on to
				// downLoad.
				if (fileExists(dataBean.getAudio())) {
					playRecorder(getPath() + dataBean.getAudio() + ".amr");
				} else {
					// The dialog cannot be cancelled, so it stays up until the download is saved
					// or fails.
					loadingDlg.setMessage("正在加载...");
					loadingDlg.show();
					downLoad(dataBean.getAudio());
				}
                break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 动态获取权限
	public void checkpermissions(){
		ZbPermission.with(FeedBackDetailsActivity.this).addRequestCode(1)
				.permissions(
						"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE","android.permission.RECORD_AUDIO","android.permission.CAMERA"
				)
				.setContent("拍摄照片和录制视频权限、录音权限、存储权限使用说明：拍摄照片和录制视频权限使用说明：需要获取拍照和录制视频权限，用于拍照、录制视频、发送视频等场景使用。录音权限使用说明：用于发送语音消息等场景使用。存储权限使用说明：需要用于访问本地文件和下载文件使用。")
				.request(new ZbPermission.ZbPermissionCallback() {
					@Override
					public void permissionSuccess(int requestCode) {
						// The entry is requested only once permissions are granted; if they are
						// refused, the screen keeps its empty views.
						feedback_detail();  //反馈详情请求
					}

					@Override
					public void permissionFail(int requestCode) {
						ToastUtils.showShort("用户关闭权限申请");
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 反馈详情请求
	 */
	public void feedback_detail() {
		RequestParams requestParams = new RequestParams(Contant.feedback_detail);
		// The token saved in shared preferences identifies the user; an empty string is sent when
		// none is stored.
		requestParams.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
		requestParams.addQueryStringParameter("fid", fId);
		x.http().get(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				FeedBackDetailsData feedBackDetailsData = gson.fromJson(result, FeedBackDetailsData.class);
				// Status 1 carries the entry. Status -1 shows the server's message and opens
				// LoginActivity, leaving this screen on the back stack. Any other status just
				// shows a failure toast.
				if (feedBackDetailsData.getStatus() == 1) {
					dataBean = feedBackDetailsData.getData();
					initData();  //数据的初始化
				} else if (feedBackDetailsData.getStatus() ==-1 ){
					ToastUtils.showShort(feedBackDetailsData.getMessage());
					startActivity(new Intent(net.fennotia.www.hcb_assistant.takeout.message.FeedBackDetailsActivity.this, LoginActivity.class));
				}else {
					ToastUtils.showShort("获取失败！");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A network error only shows a toast and leaves the views unfilled.
				ToastUtils.showShort("请检查网络连接状态");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

    /**
     * Compares canonical paths, which resolve "..", so a key like ../x that ends up outside the
     * folder returns false.
     */
    private boolean isInsideBase(File file) throws IOException {
        // getCanonicalPath drops the trailing slash, so the separator is added back. Without it, a
        // sibling folder such as /dzzs2 would pass the prefix test for /dzzs.
        String base = new File(getPath()).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Looks for <url>.amr in the cache folder. A name that resolves outside the folder, or whose
     * path cannot be resolved, is reported as absent.
     */
    public boolean fileExists(String url) {
        File file = new File(getPath() + url + ".amr");
        try {
            if (!isInsideBase(file)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }

        if (!file.exists()) {
            return false;
        } else if (file.exists()) {
            return true;
        }
        return true;
    }
	/**
	 * 数据的初始化
	 */
	public void initData() {
		description.setText("\t\t\t"+dataBean.getContent());
		// The image grid is shown only when the entry has images, and it gets a fresh PicAdapter
		// that reads dataBean directly.
		if (dataBean.getImg().size() > 0) {    //有图片才展示
			linGrid.setVisibility(View.VISIBLE);
			adapter = new PicAdapter();
			gridView.setAdapter(adapter);
		}else {
			linGrid.setVisibility(View.GONE);
		}
		if (dataBean.getReplay().size() > 0) {   //有回复才展示
			// Only the first reply is shown; with no replies the text view keeps whatever the
			// layout gave it.
			replyContent.setText("\t\t\t"+dataBean.getReplay().get(0).getReply_content());
		}
		// An empty audio key means there is no recording, so the play row is hidden.
		if (!dataBean.getAudio().equals("")) {   //有语音才展示
			idRecorder.setVisibility(View.VISIBLE);
		}else {
			idRecorder.setVisibility(View.GONE);
		}
	}
    // 下载
    public  void downLoad(String file){
        // The request names the bucket and uses the audio key as the object name; the local file
        // gets the same key plus .amr.
        b_2 get = new b_2(bucketName, file);
        oss.a(get, new a_2<b_2, d.a.a.a.a.k.c_2>() {

            @Override
            public void onSuccess(b_2 request,  d.a.a.a.a.k.c_2 result) {
                // 请求成功
                InputStream inputStream = result.j();
                Log.e("downLoad",result.toString());
                Log.e("downLoad",file);
                // Writing and playback run straight from this callback; playRecorder moves its UI
                // work onto the main thread itself.
                writeToLocal(file, inputStream);
            }

            @Override
            public void onFailure(b_2 request, d.a.a.a.a.b_2 clientException, f_2 serviceException) {
                // 请求异常
                String info = "";
                // A client-side and a service-side error can both be present; the service one then
                // overwrites info, so the toast shows it.
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    info = clientException.toString();

                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.b());
                    Log.e("RequestId", serviceException.e());
                    Log.e("HostId", serviceException.c());
                    Log.e("RawMessage", serviceException.d());
                    info = serviceException.toString();
                }
                // The dialog is closed on every failure, since it cannot be cancelled by the user.
                loadingDlg.dismiss();
                ToastUtils.showShort(new String(info));
            }
        });

    }

    public void initOSS(){
        // Builds the client once per activity from the endpoint, a credential provider pointed at
        // stsServer, and a configuration of timeouts, concurrency and retries.
        d.a.a.a.a.h.j.a_2 credentialProvider;
        credentialProvider = new d.a.a.a.a.h.j.a_2(stsServer);
        d.a.a.a.a.a_2 conf = new d.a.a.a.a.a_2();
        conf.v(15 * 1000); // 连接超时
        conf.y(15 * 1000); // socket超时
        conf.w(5); // 最大并发请求数
        conf.x(2); // 失败后最大重试次数

        oss = new d_2(getApplicationContext(), endpoint, credentialProvider, conf);
    }

	//  写文件到本地录音
	public void writeToLocal(String fileName,InputStream inputStream){
		FileOutputStream fileOutputStream = null;
		String path = null;
		try {
			byte[] bytes = new byte[1024];
			int len = 0;
            // The target is <cache folder>/<key>.amr, the same path fileExists checks, so a saved
            // file is found on the next tap.
            path=getPath() + fileName + ".amr";
            // A key that resolves outside the cache folder is not written. The stream is closed
            // and the loader dismissed, with no playback and no message.
            if (!isInsideBase(new File(path))) {
                inputStream.close();
                loadingDlg.dismiss();
                return;
            }
			fileOutputStream = new FileOutputStream(path);
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((len = inputStream.read(bytes))!=-1) {
				fileOutputStream.write(bytes,0,len);
				fileOutputStream.flush();
			}
			fileOutputStream.close();
			inputStream.close();
            loadingDlg.dismiss();
            // Playback starts only after both streams are closed, so the player reads a complete
            // file.
            playRecorder(path);
		} catch (IOException e) {
			e.printStackTrace();
			closeQuietly(fileOutputStream);
			closeQuietly(inputStream);
			// fileOutputStream is non-null only once the file was opened, so a partial file is
			// deleted. A failure before opening leaves any existing file untouched.
			if (fileOutputStream != null) {
				new File(path).delete();
			}
			loadingDlg.dismiss();
			ToastUtils.showShort("语音加载失败");
		}

	}

	/**
	 * Ignores a null argument and any IOException from close, so cleanup in the error path cannot
	 * throw again.
	 */
	private void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException ignored) {
		}
	}

    public void playRecorder(final String path) {
        // Posting through runOnUiThread lets the same method serve taps and the download callback,
        // whatever thread that callback runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                idRecorderAnim.setBackgroundResource(R.drawable.play_anim);
                // The cast needs play_anim to be an animation drawable. The animation starts with
                // the sound, and on completion the static adj background replaces it.
                AnimationDrawable animationDrawable = (AnimationDrawable) idRecorderAnim
                        .getBackground();
                animationDrawable.start();
                MediaManager.playSound(path, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        idRecorderAnim.setBackgroundResource(R.drawable.adj);
                    }
                });

            }
        });
    }

	/**
	 * Grid adapter over dataBean's image keys. It reads dataBean on every call, so it must only be
	 * set after dataBean is loaded, as initData does.
	 */
	private class PicAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dataBean.getImg().size();
		}

		@Override
		public Object getItem(int position) {
			return dataBean.getImg().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.feed_back_photo_item,parent,false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.main_gridView_item_photo);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.main_gridView_item_cb);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The item layout's check box is hidden on every bind, including reused items, because
			// this grid only displays images.
			holder.checkBox.setVisibility(View.GONE);
			// Each key is appended to Contant.IMG to form the address Glide loads into the item's
			// image view.
			Glide.with(getApplicationContext())
					.load(Contant.IMG + dataBean.getImg().get(position))
					.into(holder.imageView);
			return convertView;
		}

		private class ViewHolder {
			ImageView imageView;
			CheckBox checkBox;
		}
	}
}
