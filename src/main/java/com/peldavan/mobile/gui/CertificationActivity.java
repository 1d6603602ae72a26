/*
 * Displays one certificate. onCreate copies four string extras into fields, initView sets the
 * toolbar title and finds the two views, and initData fills them. The picture is taken from the
 * image extra, or from target_url when image is null or empty. A path that starts with "/" is
 * prefixed with Urls.ROOT_URL before it goes to the image loader.
 */
package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.net.config.Urls;

/**
 * One certificate, opened from NHonorActivity's row with target_url (the certificate file),
 * image (its picture), course_name and course_id: the course's name over the certificate's
 * picture. Server paths ("/media/...") are read from the course server's host.
 */
public class CertificationActivity extends BaseActivity {

    private String targetUrl;
    private String imageUrl;
    private String courseName;
    private String courseId;
    private TextView nameView;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        pageID = "CERTIFICATE";
        Bundle bundle = getIntent().getExtras();
        // Without extras every field stays null, so initData shows an empty name and loads no
        // picture.
        if (bundle != null) {
            targetUrl = bundle.getString("target_url");
            imageUrl = bundle.getString("image");
            courseName = bundle.getString("course_name");
            courseId = bundle.getString("course_id");
        }
        initView();
        initData();
    }

    @Override
    public void initView() {
        initActionBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.certification_title));
        nameView = (TextView) findViewById(R.id.tv_certification_course);
        imageView = (ImageView) findViewById(R.id.iv_certification);
    }

    @Override
    public void initData() {
        nameView.setText(courseName);
        // Example: with image "" and target_url "/media/c.png", picture becomes "/media/c.png".
        // Because it starts with "/", the loader gets Urls.ROOT_URL + "/media/c.png". A full URL
        // is passed on unchanged.
        String picture = imageUrl == null || imageUrl.isEmpty() ? targetUrl : imageUrl;
        if (picture != null && !picture.isEmpty()) {
            // The course id becomes the content description only when a picture is actually
            // loaded.
            imageView.setContentDescription(courseId);
            ImageLoader.getInstance().displayImage(picture.startsWith("/") ? Urls.ROOT_URL + picture : picture,
                    imageView, ImageOptionsProvider.getInstance().getDisplayOptions());
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the page and consumes the event; any other item goes to
        // the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
