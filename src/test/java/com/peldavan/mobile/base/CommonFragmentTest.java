/*
 * Adds a minimal CommonFragment subclass to a FragmentActivity's content view. It then checks that
 * the subclass's layout sits directly inside fragment_common_content, and that setLoading switches
 * fragment_common_loading between VISIBLE and GONE.
 */
package com.peldavan.mobile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.peldavan.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A fragment built on CommonFragment shows its own layout inside the common frame, and its progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonFragmentTest {

    /**
     * Gives CommonFragment only a layout; its other hooks do nothing, so what shows comes from
     * CommonFragment itself.
     */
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

    @Test
    public void showsItsLayoutInsideTheCommonFrameAndTheProgressWhenAsked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Sample fragment = new Sample();
        // commitNow makes the fragment's view exist before the next line; a plain commit would
        // leave getView null until the looper ran.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View content = fragment.getView().findViewById(R.id.fragment_common_content);
        // assertSame checks identity: the subclass view must be a direct child of that container,
        // not nested deeper.
        assertSame(content, fragment.subFragmentView.getParent());
        View loading = fragment.getView().findViewById(R.id.fragment_common_loading);
        fragment.setLoading(true);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Hiding must use GONE, not INVISIBLE, for the assertion below to pass.
        fragment.setLoading(false);
        assertEquals(View.GONE, loading.getVisibility());
    }
}
