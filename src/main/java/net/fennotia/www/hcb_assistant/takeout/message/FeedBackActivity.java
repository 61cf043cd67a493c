/*
 * Builds a feedback form and posts it as one multipart request. Its state is held in four places:
 * type, the photos list, audioPath and the text in the edit box. onClick changes the type and the
 * voice note, the grid listener adds or removes photos, onActivityResult appends picked paths, and
 * commit gathers all of them into the request. PhotoAdapter reads photos directly, so each change
 * to the list is followed by notifyDataSetChanged. The submit button is disabled while a request
 * runs and enabled again when it ends.
 */
package net.fennotia.www.hcb_assistant.takeout.message;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.audiorecordbutton.AudioRecorderButton;
import net.fennotia.www.hcb_assistant.audiorecordbutton.MediaManager;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Submit feedback: a kind (common problem or after-sales), a text of at most 200 characters, up to
 * three photos and one recorded voice note, sent together to Waimai/feedback_v2.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    /**
     * This text view in the title bar is the submit button; onClick sends a tap on it to commit.
     */
    @BindView(R.id.text)
    TextView editConnectConfirm;
    @BindView(R.id.edt_feedback)
    EditText edtFeedback;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.id_recorder_button)
    AudioRecorderButton idRecorderButton;
    @BindView(R.id.id_recorder_anim)
    View idRecorderAnim;
    @BindView(R.id.id_recorder)
    LinearLayout idRecorder;
    @BindView(R.id.common)
    TextView common;
    @BindView(R.id.sales_service)
    TextView salesService;
    @BindView(R.id.text_replace)
    TextView textReplace;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.limit)
    TextView limit;

    private static final int MAX_LENGTH = 200;
    private static final int MAX_PHOTOS = 3;
    private static final int REQUEST_IMAGE = 2;
    /** "1" common problem, "2" after-sales. */
    private String type = "1";
    /**
     * Paths in the order they were picked; commit sends the one at index i as body field "img" +
     * i.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    private PhotoAdapter adapter;
    /**
     * Empty means there is no voice note. A finished recording sets it, and the replace link
     * clears it.
     */
    private String audioPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        title.setText("问题反馈");
        editConnectConfirm.setText("提交");
        limit.setText("0/" + MAX_LENGTH);
        // Starts with the common-problem tab selected, matching the default type "1".
        common.setSelected(true);
        // The playback row and the replace link stay hidden until a recording finishes.
        idRecorder.setVisibility(View.GONE);
        textReplace.setVisibility(View.GONE);
        adapter = new PhotoAdapter();
        gridview.setAdapter(adapter);
        initEvent();
    }

    private void initEvent() {
        back.setOnClickListener(this);
        editConnectConfirm.setOnClickListener(this);
        common.setOnClickListener(this);
        salesService.setOnClickListener(this);
        textReplace.setOnClickListener(this);
        idRecorder.setOnClickListener(this);
        edtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside afterTextChanged fires the watcher again; the second pass finds
                // 200 characters and only updates the counter. Example: pasting 230 characters
                // removes the last 30 and shows "200/200".
                if (s.length() > MAX_LENGTH) {
                    s.delete(MAX_LENGTH, s.length());
                }
                limit.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equal to photos.size() is the add cell, which exists only while
                // fewer than three photos are chosen. The picker is allowed only the free slots,
                // so with one photo chosen it may return two.
                if (position == photos.size()) {
                    Intent intent = new Intent(FeedBackActivity.this, MultiImageSelectorActivity.class);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, MAX_PHOTOS - photos.size());
                    startActivityForResult(intent, REQUEST_IMAGE);
                } else {
                    // Tapping a photo removes it, and later photos move down one index.
                    photos.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        idRecorderButton.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // Only one note is kept: the record button is hidden until the replace link
                // deletes the current note.
                audioPath = filePath;
                idRecorder.setVisibility(View.VISIBLE);
                textReplace.setVisibility(View.VISIBLE);
                idRecorderButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other requests are ignored.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            List<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (paths != null) {
                for (String p : paths) {
                    // The cap is checked again per path, so with two photos chosen and three paths
                    // returned, only the first path is added.
                    if (photos.size() < MAX_PHOTOS) photos.add(p);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.common:
                type = "1";
                common.setSelected(true);
                salesService.setSelected(false);
                break;
            case R.id.sales_service:
                type = "2";
                common.setSelected(false);
                salesService.setSelected(true);
                break;
            case R.id.text_replace:
                // The recorded file is deleted before the path is cleared, and the delete result
                // is not checked. The record button is then shown again.
                new File(audioPath).delete();
                audioPath = "";
                idRecorder.setVisibility(View.GONE);
                textReplace.setVisibility(View.GONE);
                idRecorderButton.setVisibility(View.VISIBLE);
                break;
            case R.id.id_recorder:
                // The animated background plays while the note plays. The completion callback puts
                // the static "adj" drawable back, which stops the animation.
                idRecorderAnim.setBackgroundResource(R.drawable.play_anim);
                ((AnimationDrawable) idRecorderAnim.getBackground()).start();
                MediaManager.playSound(audioPath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        idRecorderAnim.setBackgroundResource(R.drawable.adj);
                    }
                });
                break;
            case R.id.text:
                commit();
                break;
        }
    }

    private void commit() {
        // Trimming makes text of only spaces count as empty, so it is rejected with a toast before
        // any request is built.
        String content = edtFeedback.getText().toString().trim();
        if (content.equals("")) {
            ToastUtils.showShort("请填写反馈内容");
            return;
        }
        // Disabling the button stops a second submit while the upload runs; onFinished enables it
        // again when the request ends.
        editConnectConfirm.setEnabled(false);
        RequestParams params = new RequestParams(Contant.feedback_v2);
        params.setMultipart(true);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("content", content);
        params.addBodyParameter("type", type);
        for (int i = 0; i < photos.size(); i++) {
            params.addBodyParameter("img" + i, new File(photos.get(i)));
        }
        // The audio field is sent only when a recording exists.
        if (!audioPath.equals("")) {
            params.addBodyParameter("audio", new File(audioPath));
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Status 1 shows a toast and closes the screen. Status -1 shows the server
                    // message and opens the login screen over this one. Any other status only
                    // shows the message. A reply without an integer status throws JSONException,
                    // which is only printed.
                    int status = object.getInt("status");
                    if (status == 1) {
                        ToastUtils.showShort("提交成功");
                        finish();
                    } else if (status == -1) {
                        ToastUtils.showShort(object.optString("message"));
                        startActivity(new Intent(FeedBackActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request error shows a toast asking the user to check the network, whatever
                // the cause.
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                editConnectConfirm.setEnabled(true);
            }
        });
    }

    /** The chosen photos, then an "add" cell while fewer than three are chosen; a tap on a photo removes it. */
    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Example: 0 photos give 1 cell (add only), 2 photos give 3 cells, and 3 photos give 3
            // cells with no add cell.
            return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no path, so it returns null.
            return position < photos.size() ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(FeedBackActivity.this).inflate(R.layout.feed_back_photo_item, parent, false);
            }
            ImageView image = convertView.findViewById(R.id.main_gridView_item_photo);
            CheckBox checkBox = convertView.findViewById(R.id.main_gridView_item_cb);
            // Both branches set the image and the checkbox, so a recycled cell never keeps an old
            // photo. Photo cells load the file through Glide with a checked box; the add cell
            // hides the box and shows the add icon.
            if (position < photos.size()) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(true);
                Glide.with(FeedBackActivity.this).load(new File(photos.get(position))).into(image);
            } else {
                checkBox.setVisibility(View.GONE);
                image.setImageResource(R.drawable.add);
            }
            return convertView;
        }
    }
}
