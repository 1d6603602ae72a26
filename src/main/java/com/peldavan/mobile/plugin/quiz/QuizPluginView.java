/*
 * Shows a quiz web page in a fragment over the video player, inflating its layout on first use and
 * tracking visibility in showing. show replaces whatever page is in the container and sets
 * showing; hide removes the fragment, hides the layout and close button, and clears the flag, and
 * both reset and the close button go through it. Fragment changes use commitAllowingStateLoss, so
 * they go through even after the activity has saved its state, and such a change may be lost if
 * the activity is then re-created.
 */
package com.peldavan.mobile.plugin.quiz;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;

import com.peldavan.mobile.gui.fragment.WebViewFragment;

/**
 * The quiz over the player: the ViewStub is inflated on the first quiz and holds the container
 * (containerId) where the quiz page (a WebViewFragment, whose host is the activity) goes; the close
 * button sits over it.
 */
public class QuizPluginView implements QuizPlugin {
    private final FragmentActivity activity;
    private final ViewStub stub;
    private final int containerId;
    private final ImageView closeButton;
    private final QuizPluginListener listener;
    /**
     * Null until the first show inflates the stub; a ViewStub can be inflated only once, so the
     * inflated layout is kept and reused.
     */
    private View quizLayout;
    /**
     * The fragment now in the container, or null once hidden; goBack reads its WebView from here.
     */
    private WebViewFragment page;
    private boolean showing;

    public QuizPluginView(FragmentActivity activity, ViewStub stub, int containerId, ImageView closeButton,
                          QuizPluginListener listener) {
        this.activity = activity;
        this.stub = stub;
        this.containerId = containerId;
        this.closeButton = closeButton;
        this.listener = listener;
        // The button hides the quiz first, then tells the host to resume the video.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                QuizPluginView.this.listener.onGoVideo();
            }
        });
    }

    @Override
    public void setRestoring(boolean restoring) {
        // After re-creation page is null, so hide cannot reach a fragment the FragmentManager
        // restored into the container; it is found by container id and removed here.
        if (restoring) {
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment old = fm.findFragmentById(containerId);
            if (old != null) {
                fm.beginTransaction().remove(old).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void reset() {
        hide();
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void goBack() {
        WebView webView = page == null ? null : page.getWebView();
        // Browser history comes first: only when the page cannot go back does the quiz close,
        // calling onClose before onGoQuit.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            hide();
            listener.onClose();
            listener.onGoQuit();
        }
    }

    @Override
    public void hide() {
        if (page != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
            page = null;
        }
        if (quizLayout != null) {
            quizLayout.setVisibility(View.GONE);
        }
        closeButton.setVisibility(View.GONE);
        showing = false;
    }

    @Override
    public void show(String title, String url) {
        if (quizLayout == null) {
            quizLayout = stub.inflate();
        }
        // In portrait the player is at its small size, so the host is asked to switch to full
        // screen before the quiz appears.
        if (!listener.isScreenLandscape()) {
            listener.restoreScreen();
        }
        quizLayout.setVisibility(View.VISIBLE);
        // Raises the layout and then the close button above their sibling views, so the button
        // stays on top of the quiz.
        quizLayout.bringToFront();
        closeButton.setVisibility(View.VISIBLE);
        closeButton.bringToFront();
        // Each show creates a new fragment, and replace drops whichever page was in the container.
        page = WebViewFragment.newInstance(title, url, true, true);
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, page).commitAllowingStateLoss();
        showing = true;
    }
}
