/*
 * Builds a DividerItemDecoration from a context themed with AppTheme and asks for item 0's offsets
 * in an empty RecyclerView. A vertical list must leave right at 0 and reserve a positive bottom,
 * so the theme's resources resolve at run time.
 */
package com.peldavan.mobile.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;

import com.peldavan.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build is wired: the app's theme (aapt's R) and the support library run under the manifest. */
@RunWith(RobolectricTestRunner.class)
public class DividerItemDecorationTest {

    @Test
    public void reservesTheThemeDividerBelowEachItem() {
        // The wrapper makes attributes resolve from AppTheme rather than from the application's
        // own theme.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL_LIST);
        Rect outRect = new Rect();
        decoration.getItemOffsets(outRect, 0, new RecyclerView(context));
        assertEquals(0, outRect.right);
        assertTrue(outRect.bottom > 0);
    }
}
