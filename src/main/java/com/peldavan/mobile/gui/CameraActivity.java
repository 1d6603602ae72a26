/*
 * Takes a face photo for an exam check and uploads it. onCreate reads the course, chapter and
 * sequence ids from the intent, builds the log page ids, and immediately opens the system camera,
 * which writes to a new cache file. When the camera returns, the picture is shown as a preview;
 * confirming uploads that same file. A successful upload posts ExamUnlockEvent, opens
 * ExamDetailActivity and closes this screen. Upload callbacks report through uiHandler so toasts
 * and navigation happen on the main thread, and cancelling the camera, the cancel button and back
 * all close the activity.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.eventbus.ExamUnlockEvent;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.util.SDUtils;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.UriUtils;
import com.peldavan.net.callback.UploadPhotoCallback;
import com.peldavan.net.api.ApiManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;

import xtcore.utils.LogUtil;

public class CameraActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult to recognise the camera's reply.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;

    private ImageView previewImage;
    private Button                                            cancelButton, confirmButton;

    private String                                            courseId, sequenceId, sequenceName, chapterId;
    private boolean                                           isVideoQuiz = false;
    // courseWarePageID
    private String                                            coursewarePageId = "";
    // 照片文件名
    private String                                            photoFileName = "";

    /**
     * Message codes for uiHandler: msgSuccess opens the exam, msgFailure shows the upload failure
     * toast.
     */
    private final int                                         msgSuccess = 0;
    private final int                                         msgFailure = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Extras must be read before the ids below are built. For example, course "c1", chapter
        // "ch2" and sequence "s3" give "VERIFY#FACE#c1#ch2#s3" and "COURSEWARE#c1".
        readIntentExtras();
        pageID = "VERIFY#FACE#"+ courseId +"#"+ chapterId +"#"+ sequenceId;
        coursewarePageId = "COURSEWARE#"+ courseId;
        initView();
        initData();
        initListener();
        startCamera();
    }

    @Override
    public void initView() {
        previewImage = (ImageView) findViewById(R.id.camera_preview);
        cancelButton = (Button) findViewById(R.id.camera_cancel);
        confirmButton = (Button) findViewById(R.id.camera_confirm);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            addClickLog("CANCEL", "UPLOAD#PHOTO", pageID, coursewarePageId, true);
            finish();
        }
        if (v == confirmButton) {
            // The upload only proceeds when the camera actually wrote bytes to the file; an empty
            // name or empty file gives the failure toast instead.
            if (!TextUtils.isEmpty(photoFileName) && SDUtils.getCachePathFile(photoFileName).length() > 0){
                addClickLog("SUBMIT", "UPLOAD#PHOTO", pageID, pageID, true);
                // A fresh non-cancelable loading dialog with the uploading text is created for
                // each upload.
                ApiManager.getInstance().uploadPhotoService().uploadPhoto(UserUtils.getAccessTokenHeader(),
                        CustomProgressDialog.createLoadingDialog(this, getString(R.string.uploading_photo), false),
                        courseId, chapterId, sequenceId, SDUtils.getCachePathFile(photoFileName), createUploadCallback());
            } else {
                ToastHelper.makeText(this, R.string.text_upload_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * 启动相机
     */
    private void startCamera(){
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name carries the current time in milliseconds, so every launch writes to a new file.
        photoFileName = "xt_problem"+System.currentTimeMillis()+".jpg";
        File picTakeFile = SDUtils.getCachePathFile(photoFileName);
        // If the cache location is unavailable the screen closes at once, before any camera
        // launch.
        if (picTakeFile == null){
            ToastHelper.makeText(this, R.string.bad_storage, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The file is exposed to the camera app through a URI from UriUtils and passed as
        // EXTRA_OUTPUT, so the picture lands in that file rather than in the returned intent.
        Uri picTakeUri = UriUtils.getUriForFile(this, picTakeFile);
        LogUtil.d2("picTakeUri:"+picTakeUri);
        cameraIntent.putExtra("orientation", 0);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, picTakeUri);
        startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Every outcome becomes a handler message instead of touching views, so the callback can run
     * from any thread. A reply with status false counts as a failure just like the error paths,
     * which log with code 1 after the superclass handling.
     */
    private UploadPhotoCallback createUploadCallback() {
        return new UploadPhotoCallback() {
            @Override
            public void onSuccess(boolean status, String json) {
                saveReqSuccLog(json);
                if (status) {
                    uiHandler.sendEmptyMessage(msgSuccess);
                } else {
                    uiHandler.sendEmptyMessage(msgFailure);
                }
            }

            @Override
            public void onError(int errorCode, String apiStatus, String orgJson) {
                super.onError(errorCode, apiStatus, orgJson);
                saveReqErrLog(1, apiStatus, orgJson);
                uiHandler.sendEmptyMessage(msgFailure);
            }

            @Override
            public void onFailure(int errorCode, String msg, String json) {
                super.onFailure(errorCode, msg, json);
                saveReqErrLog(1, msg, json);
                uiHandler.sendEmptyMessage(msgFailure);
            }

            @Override
            public void onException(int errorCode, String msg, String json) {
                super.onException(errorCode, msg, json);
                saveReqErrLog(1, msg, json);
                uiHandler.sendEmptyMessage(msgFailure);
            }
        };
    }

    private Handler uiHandler = new Handler() {
        // On success, ExamUnlockEvent(true) is posted before ExamDetailActivity opens with the
        // course, sequence and video-quiz extras. The activity then finishes, so back does not
        // return to the camera screen.
        public void handleMessage(Message msg) {
            if (msg.what == msgSuccess) {
                EventBus.getDefault().post(new ExamUnlockEvent(true));
                Intent intent= new Intent(CameraActivity.this, ExamDetailActivity.class);
                intent.putExtra("course_id", courseId);
                intent.putExtra("sequence_name", sequenceName);
                intent.putExtra("sequence_id", sequenceId);
                intent.putExtra("is_videoquiz", isVideoQuiz);
                startActivity(intent);
                finish();
            }
            if (msg.what == msgFailure) {
                ToastHelper.makeText(CameraActivity.this, R.string.text_upload_fail, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than a successful capture for this request, including the user backing
        // out of the camera, closes the screen.
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_CAPTURE) {
            File picTakeFile = SDUtils.getCachePathFile(photoFileName);
            if (picTakeFile != null && picTakeFile.length() > 0){
                try {
                    // insertImage copies the photo into the device's media store and returns its
                    // content URI string, which ImageLoader then displays. The upload still sends
                    // the cache file.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                            picTakeFile.getAbsolutePath(), null, null);
                    Uri uri = path != null ? Uri.parse(path) : Uri.fromFile(picTakeFile);
                    ImageLoader.getInstance().displayImage(uri.toString(), previewImage, ImageOptionsProvider.getInstance().getDisplayOptions());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }else {
                // A zero-length or missing file after an OK result is treated like unusable
                // storage.
                ToastHelper.makeText(this, R.string.bad_storage, Toast.LENGTH_SHORT).show();
                finish();
            }
        }else {
            finish();
        }
    }

    private void readIntentExtras(){
        courseId = getIntent().getStringExtra("course_id");
        sequenceId = getIntent().getStringExtra("sequence_id");
        sequenceName = getIntent().getStringExtra("sequence_name");
        chapterId = getIntent().getStringExtra("chapter_id");
        isVideoQuiz = getIntent().getBooleanExtra("is_videoquiz", false);

        // sequenceName is set to empty so ExamDetailActivity never receives null for it; the ids
        // stay null when absent.
        if (sequenceName == null){
            sequenceName = "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the event.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
