/*
 * Collects a logged-in user's real-name verification data (real name, English name, ID type and
 * number, an ID card photo and a personal photo) and uploads it. onCreate builds per-user
 * preference keys and photo file names, then initView reads any saved photo paths, initData
 * prefills the form from a "verify_data" extra, and initListener wires the ID type switch. Names
 * are edited in InputNameActivity and come back through onActivityResult, while photos go through
 * TakePhoto, whose callback stores the file path in preferences. On submit, onClick checks the
 * fields and photos, and submitVerify sends them, records the new status in the local user table
 * and posts it on EventBus.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.gui.dialog.CustomProgressDialog;
import com.peldavan.mobile.spiner.AbstractSpinerAdapter;
import com.peldavan.mobile.spiner.SpinerPopWindow;
import com.peldavan.mobile.tackphoto.TakePhoto;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.util.UserUtils;
import com.peldavan.mobile.util.UserVerifyConstant;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.view.ClearEditText;
import com.peldavan.net.api.ApiManager;
import com.peldavan.net.callback.NetCallback;
import com.peldavan.net.bean.UserVerifyRequestBean;
import com.peldavan.net.bean.UserVerifyStatusBean;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import log.engine.LogBean;

import pickerview.TimePickerView;

import xtcore.utils.PreferenceUtils;
import xtcore.utils.SystemUtils;

/*
* 已登陆用户的实名认证页面
* */
public class VerifyActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout nameLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout enNameLayout;
    private ClearEditText idNumInput;
    private RadioGroup cardTypeGroup;
    private EditText nameInput;
    private TextView sexText;
    private EditText enNameInput;
    private TextView idcardPicLabel;
    private TextView userPicLabel;
    private ImageView idcardImage;
    private ImageView userPicImage;
    private Button finishButton;

    /**
     * Category string sent as idCategory: "idcard", "passport" or "others", kept in step with the
     * checked radio button by initData and the check listener.
     */
    private String idType = "idcard";
    /**
     * Maps a radio button id to the number last typed while that button was checked, so each ID
     * type keeps its own number; the text watcher fills it and the check listener reads it back.
     */
    private HashMap<Integer, String> idNumByType = new HashMap<>();
    /**
     * Set only by the callback in showBirthPicker, in yyyy-MM-dd form.
     */
    private String birthDate = "";
    /**
     * Starts as the first picker item and is replaced by whatever item is chosen in sexPopup.
     */
    private String sex = "男";

    /**
     * These keys and file names get the user id added in onCreate, so each account reads and
     * writes its own saved photo paths and photo files.
     */
    private String idcardPicKey = "idcard_pic";
    private String userPicKey = "user_pic";
    private String cardPicName = "card_pic.jpg";
    private String userPicName = "user_pic.jpg";
    /**
     * Latest camera session; kept as a field so onActivityResult can hand it the camera result.
     */
    private TakePhoto takePhoto;

    //数据加载对话框
    private CustomProgressDialog loadingDialog;
    //用户身份验证信息
    private UserVerifyStatusBean verifyStatus;

    /**
     * Drop-down for choosing the sex, built by initSexPicker and opened from the sex row.
     */
    SpinerPopWindow sexPopup;
    List<String> sexItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        pageID = "CERTIFICATE#REALNAME";
        // These must run before initView, which reads the photo paths under the finished keys; for
        // a user id 42 the keys become "idcard_pic42" and "user_pic42" and the files
        // "42card_pic.jpg" and "42user_pic.jpg".
        idcardPicKey += UserUtils.getUid();
        userPicKey += UserUtils.getUid();
        cardPicName = UserUtils.getUid() + cardPicName;
        userPicName = UserUtils.getUid() + userPicName;
        // Without a logged-in user the page closes at once and none of the views are set up.
        if (UserUtils.isLogin()) {
            initView();
            initData();
            initListener();
        } else {
            finish();
        }
    }

    @Override
    public void initView() {
        // A "verify_data" extra, as sent by VerifyFailActivity, carries the earlier submission
        // that initData uses to prefill the form.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            verifyStatus = (UserVerifyStatusBean) data.getSerializable("verify_data");
        }
        //初始化ActionBar
        initActionBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.real_name_authentication));
        //输入姓名布局
        nameLayout = (RelativeLayout) findViewById(R.id.rlInputName);
        nameLayout.setOnClickListener(this);
        //性别选择布局
        sexLayout = (RelativeLayout) findViewById(R.id.rlSelectSex);
        sexLayout.setOnClickListener(this);
        //输入英文名布局
        enNameLayout = (RelativeLayout) findViewById(R.id.rlInputEnName);
        enNameLayout.setOnClickListener(this);

        idNumInput = (ClearEditText) findViewById(R.id.edtInputIdnum);
        cardTypeGroup = (RadioGroup) findViewById(R.id.rgChangeCard);

        idcardPicLabel = (TextView) findViewById(R.id.tvGetIdcardPic);
        idcardPicLabel.setOnClickListener(this);

        nameInput = (EditText) findViewById(R.id.tvNameInput);
        sexText = (TextView) findViewById(R.id.tvShowSex);
        nameInput.setOnClickListener(this);
        enNameInput = (EditText) findViewById(R.id.tvShowEnName);
        enNameInput.setOnClickListener(this);
        userPicLabel = (TextView) findViewById(R.id.tvGetUserPic);
        userPicLabel.setOnClickListener(this);

        idcardImage = (ImageView) findViewById(R.id.ivIdcard);
        userPicImage = (ImageView) findViewById(R.id.ivUserPic);

        finishButton = (Button) findViewById(R.id.btnFinish);
        finishButton.setOnClickListener(this);
        //取出照片缓存信息
        String idcardPhotoUri = PreferenceUtils.getPrefString(this, idcardPicKey, "");
        // An empty saved path means no photo was taken yet. The label set here is replaced a few
        // lines down by the checkPhotoFile result, which reads "retake" only when the saved file
        // still exists and is non-empty; passing a null tip there keeps it from showing a toast.
        updatePhotoLabel(idcardPhotoUri, idcardPicLabel);
        String userPhotoUri = PreferenceUtils.getPrefString(this, userPicKey, "");
        updatePhotoLabel(userPhotoUri, userPicLabel);
        //设置照片缩略图
        ImageLoader.getInstance().displayImage("file://" + idcardPhotoUri, idcardImage,
                ImageOptionsProvider.getInstance().getPhotoOptions());
        ImageLoader.getInstance().displayImage("file://" + userPhotoUri, userPicImage,
                ImageOptionsProvider.getInstance().getPhotoOptions());
        //初始化拍照按钮文字
        idcardPicLabel.setText(checkPhotoFile(idcardPhotoUri, null) ?
                R.string.retake_photo : R.string.take_photo);
        userPicLabel.setText(checkPhotoFile(userPhotoUri, null) ?
                R.string.retake_photo : R.string.take_photo);
        initSexPicker();
    }

    /**
     * Chooses the label from the path string alone, without looking at the file.
     */
    private void updatePhotoLabel(String photoUri, TextView photoLabel) {
        if (TextUtils.isEmpty(photoUri)) {
            photoLabel.setText(R.string.take_photo);
        } else {
            photoLabel.setText(R.string.retake_photo);
        }
    }

    @Override
    public void initData() {
        // The check() calls below run before initListener attaches the check and text listeners,
        // so neither fires: the hint is not changed and the number is put into idNumByType
        // directly under the matching button. Any type other than "idcard" or "passport" selects
        // rbOther.
        if (verifyStatus != null) {
            nameInput.setText(verifyStatus.getStrCnName());
            enNameInput.setText(verifyStatus.getStrEnName());
            idNumInput.setText(verifyStatus.getStrNumber());
            if ("idcard".equals(verifyStatus.getStrType())) {
                idType = "idcard";
                cardTypeGroup.check(R.id.rbIdcard);
                idNumByType.put(R.id.rbIdcard, verifyStatus.getStrNumber());
            } else if ("passport".equals(verifyStatus.getStrType())) {
                idType = "passport";
                cardTypeGroup.check(R.id.rbPassport);
                idNumByType.put(R.id.rbPassport, verifyStatus.getStrNumber());
            } else {
                idType = "others";
                cardTypeGroup.check(R.id.rbOther);
                idNumByType.put(R.id.rbOther, verifyStatus.getStrNumber());
            }
        }
        // getDataFromNet has an empty body in this class, so no request is made when the page
        // opens.
        getDataFromNet();
    }

    /**
     * Builds a click log for the submit button from the page log, with pointX and pointY, and
     * writes it through logBean.save only when isSave is true; the bean is returned either way.
     */
    private LogBean submitLog(boolean isSave) {
        LogBean logBean = onPageLog("onClick", false);
        logBean.setStrPointX("" + pointX);
        logBean.setStrPointY("" + pointY);
        logBean.setStrEventType("onClick");
        logBean.setStrElementID("SUBMIT");
        logBean.setStrBlockID("FORM");
        logBean.setStrFrom("CERTIFICATE#REALNAME");
        if (isSave) {
            logBean.save(logBean);
        }
        return logBean;
    }

    @Override
    public void initListener() {
        cardTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The field is first refilled with the number stored for the newly checked button,
                // and the text watcher then stores that text under the same button. For example,
                // typing 123 under ID card and then picking passport clears the field and stores
                // "" for passport; picking ID card again brings back 123.
                int key = radioGroup.getCheckedRadioButtonId();
                idNumInput.setText(idNumByType.get(key) == null ? "" : idNumByType.get(key));
                // Only the hint and idType change per type; an id outside these three buttons
                // leaves both as they were.
                switch (key) {
                    case R.id.rbIdcard:
                        idType = "idcard";
                        idNumInput.setHint(R.string.input_idcard_num);
                        break;
                    case R.id.rbPassport:
                        idType = "passport";
                        idNumInput.setHint(R.string.input_passpost_num);
                        break;
                    case R.id.rbOther:
                        idType = "others";
                        idNumInput.setHint(R.string.input_other_idcard_num);
                        break;
                }
            }
        });

        idNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keys by the button checked at the moment the text changes, so text set by the
                // check listener lands under the new type.
                idNumByType.put(cardTypeGroup.getCheckedRadioButtonId(), s.toString().trim());
            }
        });
    }

    /**
     * Builds a new SimpleDateFormat on each call in the default locale; 5 March 1990 becomes
     * "1990-03-05".
     */
    public String formatDate(Date date) {
        String str = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(str);
        return format.format(date);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //输入完成后点击提交认证数据
            case R.id.btnFinish:
                // Logged before any validation, so every tap is recorded even when the checks
                // below stop the submit.
                submitLog(true);
                // Checks run in order and stop at the first problem: real name, English name, ID
                // number, ID card length, then the two photos.
                if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    Toast.makeText(this, "请输入真实姓名！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(enNameInput.getText().toString().trim())) {
                    Toast.makeText(this, "请输入英文名！", Toast.LENGTH_SHORT).show();
                } else {
                    String idNum = idNumInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(idNum)) {
                        // Only the ID card type is length-checked: a 15-character number shows the
                        // length toast and returns, while passport and other numbers pass at any
                        // non-empty length.
                        if (cardTypeGroup.getCheckedRadioButtonId() == R.id.rbIdcard) {
                            if (idNum.length() != 18) {
                                ToastHelper.makeText(this, "您的身份证件号码长度不合法", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // The paths are read again at submit time with the per-user keys. The &&
                        // below stops after the first failing check, so if the ID card photo is
                        // missing only its toast is shown; each saved file must exist with a
                        // length above zero.
                        String idcardPhotoUri = PreferenceUtils.getPrefString(VerifyActivity.this,
                                idcardPicKey, "");
                        String userPhotoUri = PreferenceUtils.getPrefString(VerifyActivity.this,
                                userPicKey, "");
                        //检查证件照和个人照是否存在
                        if (checkPhotoFile(idcardPhotoUri, getString(R.string.id_photo_not_exist))
                                && checkPhotoFile(userPhotoUri, getString(R.string.user_photo_not_exist))) {
                            //提交身份认证请求
                            submitVerify(idcardPhotoUri,userPhotoUri);
                        }
                    } else {
                        ToastHelper.makeText(this, "请输入证件号码！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rlInputName:
            case R.id.tvNameInput:
            case R.id.tvShowEnName:
            case R.id.rlInputEnName:
                // The two English-name ids open the editor for the English name; the other two
                // open it for the real name.
                boolean isEn = false;
                if (v.getId() == R.id.tvShowEnName || v.getId() == R.id.rlInputEnName) {
                    isEn = true;
                }
                Intent intent = new Intent(this, InputNameActivity.class);
                if (isEn) {
                    putNameExtra(intent, enNameInput);
                    // The same request code goes as the "input_key" extra and as the request code,
                    // and the edited text comes back in onActivityResult under
                    // "input_name_result".
                    intent.putExtra("input_key", UserVerifyConstant.REQUEST_CODE_ENANEM);
                    startActivityForResult(intent, UserVerifyConstant.REQUEST_CODE_ENANEM);
                } else {
                    putNameExtra(intent, nameInput);
                    intent.putExtra("input_key", UserVerifyConstant.REQUEST_CODE_INPUT_NAME);
                    startActivityForResult(intent, UserVerifyConstant.REQUEST_CODE_INPUT_NAME);
                }
                break;
            case R.id.rlSelectSex:
                // The popup is sized to a third of the sex row's width each time it opens and
                // drops down below the name field.
                sexPopup.setWidth(sexLayout.getWidth() / 3);
                sexPopup.showAsDropDown(nameInput);
                break;
            case R.id.tvGetIdcardPic:
                // Type 1 marks the ID card photo and 2 the user photo; the callback uses it to
                // pick the preference key and label. Both ask for a 330 by 195 dp output.
                startTakePhoto(1, cardPicName, idcardImage, 330, 195);
                break;
            case R.id.tvGetUserPic:
                startTakePhoto(2, userPicName, userPicImage, 330, 195);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the current text only when it is not blank, so the editor gets no "input_name" extra
     * for an empty field.
     */
    private void putNameExtra(Intent intent, EditText textView) {
        String text = textView.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra("input_name", text);
        }
    }

    /**
     * Appends the options to sexItems without clearing it, so it is meant to run once; the
     * selection callback updates both sex and the sex text view.
     */
    private void initSexPicker() {
        String[] sexes = new String[]{"男", "女"};

        for (int i = 0; i < sexes.length; i++) {
            sexItems.add(sexes[i]);
        }
        sexPopup = new SpinerPopWindow(this);
        sexPopup.refreshData(sexItems, 0);
        sexPopup.setItemListener(new AbstractSpinerAdapter.ItemSelectListener() {
            @Override
            public void onItemSelected(int pos) {
                if (pos >= 0 && pos <= sexItems.size()) {
                    sex = sexItems.get(pos);
                    sexText.setText(sex);
                }
            }
        });
    }

    //选择出生日期
    private void showBirthPicker() {
        TimePickerView pickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        pickerView.a(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR));
        pickerView.a(new Date());
        pickerView.a(true);
        pickerView.b(true);
        pickerView.d();
        // The callback formats the date it receives with formatDate and keeps the string in
        // birthDate.
        pickerView.setOnTimeSelectListener(new TimePickerView.a() {
            @Override
            public void a(Date date) {
                birthDate = formatDate(date);
            }
        });
    }

    //启动拍照
    private void startTakePhoto(final int picType, String photoFileName, final ImageView photoView,
                                int wDp, int hDp) {
        // The guard passes when any argument is set, so both calls from onClick, which pass 330
        // and 195, always go ahead.
        if (!TextUtils.isEmpty(photoFileName) || photoView != null || wDp != 0 || hDp != 0) {
            // The file is created before the camera starts so TakePhoto has a target to write
            // into.
            File photoFile = prepareImageFile(photoFileName);
            // Each start replaces takePhoto, so only the latest session receives results through
            // onActivityResult.
            takePhoto = new TakePhoto(VerifyActivity.this, new TakePhoto.PhotoCallback() {
                @Override
                public void onPhotoTaken(File file) {
                    String photoPath = file.getAbsolutePath();
                    // prefKey stays empty for a picType other than 1 or 2; otherwise the path is
                    // saved under the per-user key so initView and the submit check find it later,
                    // and the thumbnail is shown from the same path.
                    String prefKey = "";
                    //区分身份证照片还是用户照片
                    if (picType == 1) {
                        prefKey = idcardPicKey;
                        idcardPicLabel.setText(R.string.retake_photo);
                    } else if (picType == 2) {
                        prefKey = userPicKey;
                        userPicLabel.setText(R.string.retake_photo);
                    }
                    //保存照片路径到缓存,取出时直接查询当前用户的缓存
                    PreferenceUtils.setPrefString(VerifyActivity.this, prefKey, photoPath);
                    ImageLoader.getInstance().displayImage("file://" + photoPath, photoView,
                            ImageOptionsProvider.getInstance().getPhotoOptions());
                }
            }, photoFile);
            // The dp sizes are converted to pixels for this screen before being handed to
            // TakePhoto.
            int hPx = Utils.dip2px(this, hDp);
            int wPx = Utils.dip2px(this, wDp);
            takePhoto.setOutHeight(hPx);
            takePhoto.setOutWidth(wPx);
            takePhoto.start();
        }
    }

    /**
     * Check that the external storage is mounted
     */
    private boolean isExternalStorageMounted() {

        // Storage counts as usable only in the MEDIA_MOUNTED state; any other state sends the file
        // to internal storage.
        String extStorageState = Environment.getExternalStorageState();
        return extStorageState.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Prepare the image file, store it in the app's own folder on external storage if possible.
     */
    private File prepareImageFile(String fileName) {
        File imageFile;

        // Falls back to the app's internal files directory when external storage is not mounted;
        // either way the same per-user name is used, so a retake reuses the earlier photo's path.
        if (!isExternalStorageMounted()) {
            imageFile = new File(getFilesDir(), fileName);
        } else {
            imageFile = new File(getExternalFilesDir(null), fileName);
        }

        try {
            // createNewFile returns false when the file already exists, and that result is
            // ignored; an IOException is only printed, and the File is returned in every case.
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Before Android 7 the camera writes the file through a file uri (UriUtils), so others must
        // be able to write it; from then on it gets the file provider's grant and the file stays private.
        chmodFile(imageFile.getAbsolutePath(), Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? "777" : "600");
        return imageFile;
    }

    /**
     * Runs chmod as a separate process; exec returns without waiting for it to finish and any
     * exception is dropped, so the caller gets no sign of failure.
     */
    private void chmodFile(String path, String mode) {
        try {
            String command = "chmod " + mode + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to takePhoto first, whatever the request code, and name results are
        // then matched below.
        if (takePhoto != null) {
            takePhoto.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case UserVerifyConstant.REQUEST_CODE_INPUT_NAME:
                if (RESULT_OK == resultCode) {
                    // The edited text returned by InputNameActivity replaces the real-name field.
                    String result = data.getExtras().getString("input_name_result");
                    nameInput.setText(result);
                }
                break;
            case UserVerifyConstant.REQUEST_CODE_ENANEM:
                if (RESULT_OK == resultCode) {
                    String result = data.getExtras().getString("input_name_result");
                    enNameInput.setText(result);
                }
            default:
                break;
        }
    }

    @Override
    public void getDataFromNet() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the page.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only for a non-empty path naming an existing file longer than zero bytes;
     * otherwise shows tip as a toast unless tip is null, the quiet form initView uses for its
     * labels.
     */
    private boolean checkPhotoFile(String photoUri, String tip) {
        boolean exist = false;
        if (TextUtils.isEmpty(photoUri)) {
            if (tip != null) {
                ToastHelper.makeText(this, tip, Toast.LENGTH_SHORT).show();
            }
        } else {
            File photoFile = new File(photoUri);
            if (photoFile.exists() && photoFile.length() > 0) {
                exist = true;
            } else {
                if (tip != null) {
                    ToastHelper.makeText(this, tip, Toast.LENGTH_SHORT).show();
                }
            }
        }
        return exist;
    }

    private void submitVerify(String idPicPath, String userPicPath) {
        // Without a network the form stays as it is and nothing is sent.
        if (!SystemUtils.isNetworkAvailable(this)) {
            ToastHelper.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            //拼装请求参数
            UserVerifyRequestBean requestBean = new UserVerifyRequestBean();
            // Values are read from the fields at send time and trimmed; idCategory comes from
            // idType and the photos from the paths already checked in onClick.
            requestBean.setRealName(nameInput.getText().toString().trim());
            requestBean.setEnName(enNameInput.getText().toString().trim());
            requestBean.setIdNumber(idNumInput.getText().toString().trim());
            requestBean.setIdCategory(idType);
            requestBean.setFileFace(new File(userPicPath));
            requestBean.setFileID(new File(idPicPath));
            // The loading dialog is created once, reused on later submits and handed to the upload
            // call.
            if (loadingDialog == null) {
                loadingDialog = CustomProgressDialog.createLoadingDialog(VerifyActivity.this,
                        getString(R.string.uploading_verify_data), false);
            }
            ApiManager.getInstance().getVerifyEngine().uploadVerifyData(UserUtils.getAccessTokenHeader(), loadingDialog, requestBean,
                    new NetCallback() {
                        @Override
                        public void onSuccess(UserVerifyStatusBean result, String messgae) {
                            // Records the returned status in the local user row matched by the
                            // union key, updating only the verify-status column.
                            TableUser tableUser = new TableUser();
                            tableUser.setUserID(UserUtils.getUid());
                            tableUser.setUnionKey();
                            tableUser.setVerifiStatus(
                                    result.getStrVerifyStatus());
                            tableUser.rawUpdate(new String[]{TableUser.COLUMN_VERIFI_STATUS},
                                    TableUser.COLUMN_UNION_KEY + "=?", new String[]{tableUser.unionKey});
                            // Posts the result bean on the default EventBus so subscribers
                            // elsewhere can react to the new status.
                            EventBus.getDefault().post(result);
                            // The toast and finish go through runOnUiThread so they run on the
                            // main thread whichever thread delivers onSuccess.
                            VerifyActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.makeText(VerifyActivity.this
                                            ,VerifyActivity.this.getString(R.string.upload_verify_success)
                                            , Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int status, String message, String url) {
                            // Request failures show the server's message; network and server
                            // errors show the generic upload-failure text.
                            sendErrorToast(message);
                        }

                        @Override
                        public void onNetError(int code, String message, String extra) {
                            sendErrorToast(getString(R.string.upload_verify_fail));
                        }

                        @Override
                        public void onServerError(int code, String message, String extra) {
                            sendErrorToast(getString(R.string.upload_verify_fail));
                        }
                    });
        }
    }
}
