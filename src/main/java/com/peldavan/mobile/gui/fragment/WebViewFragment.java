package com.peldavan.mobile.gui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldavan.mobile.x5browser.CustomWebView;
import com.peldavan.mobile.x5browser.JsBridge;
import com.peldavan.mobile.x5browser.OnFragmentInteractionListener;
import com.peldavan.mobile.x5browser.SchemasBlockList;
import com.peldavan.mobile.x5browser.SchemasData;

/**
 * A web page in a fragment (an exercise, a quiz, a knowledge page). The host activity implements
 * OnFragmentInteractionListener: schema links the page follows go to onSubmitData ("submit") or
 * onBlockSchemas (the other blocked schemas), other links to onHttpSchemas (true: handled by the
 * host) and are otherwise loaded here; the title, the end of loading and load errors are reported
 * with the page's index.
 */
public class WebViewFragment extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_URL = "url";
    private static final String ARG_INDEX = "index";
    private static final String ARG_BRIDGE = "js_bridge";
    private static final String ARG_LOAD_NOW = "load_now";

    private String title;
    private String currentUrl;
    private int index;
    private boolean jsBridgeOn = true;
    private boolean loadNow = true;
    private CustomWebView webView;
    private JsBridge jsBridge;
    private OnFragmentInteractionListener listener;

    /** A page of a pager (ExamDetail): its title, URL and position, reported back with each event. */
    public static WebViewFragment newInstance(String title, String url, int index) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    /** A single page: whether the page reaches the app's bridge, and whether it loads at once. */
    public static WebViewFragment newInstance(String title, String url, boolean jsBridgeOn, boolean loadNow) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_BRIDGE, jsBridgeOn);
        args.putBoolean(ARG_LOAD_NOW, loadNow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && currentUrl == null) { // a pooled page has its address from setPageData
            title = args.getString(ARG_TITLE);
            currentUrl = args.getString(ARG_URL);
            index = args.getInt(ARG_INDEX);
            jsBridgeOn = args.getBoolean(ARG_BRIDGE, true);
            loadNow = args.getBoolean(ARG_LOAD_NOW, true);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new CustomWebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (jsBridgeOn) {
            jsBridge = new JsBridge(getActivity());
            webView.addJavascriptInterface(jsBridge, "mobile");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openLink(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinish(index);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onErrorOccur(index, OnFragmentInteractionListener.ERROR_NET);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (listener != null) {
                    listener.onReceiveTitle(pageTitle, view.getUrl());
                }
            }
        });
        if (loadNow && !TextUtils.isEmpty(currentUrl)) {
            webView.loadUrl(currentUrl);
        }
        return webView;
    }

    /** A schema link goes to the host; an http link too, and the page loads it unless the host took it. */
    private boolean openLink(String url) {
        SchemasData data = new SchemasData(url);
        if (SchemasBlockList.isBlockSchemas(data.getStrSchemas())) {
            if (listener != null) {
                if (SchemasBlockList.HREF_SUBMIT.equals(data.getStrSchemas())) {
                    listener.onSubmitData(url, index, data);
                } else {
                    listener.onBlockSchemas(data);
                }
            }
            return true;
        }
        if (listener != null && listener.onHttpSchemas(url)) {
            return true;
        }
        currentUrl = url;
        webView.loadUrl(url);
        return true;
    }

    /** Shows another page in this fragment (a pooled page of the pager). */
    public void setPageData(String url, String title, int index) {
        this.title = title;
        this.index = index;
        this.currentUrl = url;
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    public WebView getWebView() {
        return webView;
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
