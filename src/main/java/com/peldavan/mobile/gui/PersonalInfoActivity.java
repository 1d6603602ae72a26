/*
 * Shows a user's avatar, user name and real name, read from a TableUser passed in the launching
 * Intent under "user_bean".
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.bean.newtable.TableUser;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.XTCircleImageView;

public class PersonalInfoActivity extends BaseActivity {

    private XTCircleImageView avatarView;
    private TextView nameView;
    private TextView realNameView;
    ImageLoader imageLoader = ImageLoader.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActionBar runs before the views are found; it only sets the title, so it does not
        // rely on initView or initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        initActionBar();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        avatarView = (XTCircleImageView) findViewById(R.id.ivUInfoHead);
        nameView = (TextView) findViewById(R.id.tvInfoUName);
        realNameView = (TextView) findViewById(R.id.tvInfoRealName);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if(intent != null){
            // The user is read once. Names that Utils.isNullString flags are shown as empty, and
            // ImageLoader loads the avatar in the background with the avatar options.
            TableUser user = (TableUser) intent.getSerializableExtra("user_bean");
            String userName = user.getUserName();
            userName = Utils.isNullString(userName)?"":userName;
            nameView.setText(userName);
            String realName = user.getName();
            realName = Utils.isNullString(realName)?"":realName;
            realNameView.setText(realName);
            imageLoader.displayImage(user.getAvatar(),avatarView, ImageOptionsProvider.getInstance().getAvatarOptions());
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initActionBar() {
        // Overrides only to put the personal info string into title before the base setup runs.
        title = getResources().getString(R.string.personal_info);
        super.initActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Up closes the screen and still passes the item to the superclass.
            case android.R.id.home:
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
