/*
 * Puts a subclass's layout inside a shared frame with a loading overlay. onCreateView inflates the
 * frame, inflates the setContentLayout layout into its container and binds ButterKnife to it, then
 * calls initData and finally initView, so bound fields are ready for both. setLoading and
 * showErrorPage toggle the overlays, and onDestroyView releases the binding.
 */
package com.peldavan.mobile.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peldavan.mobile.R;

public abstract class CommonFragment extends Fragment {
    public LinearLayout mErrorPageView;
    private Button retryButton;
    private RelativeLayout loadingView;
    private FrameLayout contentContainer;

    public View subFragmentView;

    /**unbinder用于UnBind解绑*/
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common, container, false);
        contentContainer = (FrameLayout) view.findViewById(R.id.fragment_common_content);
        loadingView = (RelativeLayout) view.findViewById(R.id.fragment_common_loading);

        addContentView(inflater);
        Bundle bundle = getArguments();
        // Arguments take precedence; the saved state is used only without arguments and may itself
        // be null on first creation.
        if(bundle != null){
            initData(bundle);
        }else{
            initData(savedInstanceState);
        }
        initView();

        return view;
    }

    public void addContentView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes are dropped and the
        // FrameLayout's default parameters apply.
        subFragmentView = inflater.inflate(setContentLayout(), null);
        contentContainer.addView(subFragmentView);
        unbinder = ButterKnife.bind(this, subFragmentView);
    }

    /**
     * 设置数据加载成功的界面
     *
     */
    public abstract int setContentLayout();

    public void setLoading(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    //显示异常界面
    public void showErrorPage(boolean showErrorPage) {
        // mErrorPageView is never assigned here, so a subclass must set it before calling this.
        mErrorPageView.setVisibility(showErrorPage ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化view控件
     */
    public abstract void initView();

    /**初始化intent数据等
     * 参数为getArguments()，为null时为保存状态的bundle
     *
     *@param bundle bundle值
     */
    public abstract void initData(Bundle bundle);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding exists only if addContentView ran; unbinding releases the views bound for
        // this view's lifetime.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
