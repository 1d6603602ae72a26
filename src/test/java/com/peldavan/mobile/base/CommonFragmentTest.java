package com.peldavan.mobile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.peldavan.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A fragment built on CommonFragment shows its own layout inside the common frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonFragmentTest {

    public static class Sample extends CommonFragment {
        @Override
        public int setContentLayout() {
            return R.layout.item_mycourse_loading;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData(Bundle bundle) {
        }
    }

    private Sample fragment;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new Sample();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void showsItsLayoutInsideTheCommonFrame() {
        View content = fragment.getView().findViewById(R.id.fragment_common_content);
        assertSame(content, fragment.subFragmentView.getParent());
    }

    @Test
    public void setLoadingShowsAndHidesTheProgress() {
        View loading = fragment.getView().findViewById(R.id.fragment_common_loading);
        fragment.setLoading(true);
        assertEquals(View.VISIBLE, loading.getVisibility());
        fragment.setLoading(false);
        assertEquals(View.GONE, loading.getVisibility());
    }
}
