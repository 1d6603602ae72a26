package com.peldavan.mobile.gui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.XTMenuItem;
import com.peldavan.mobile.eventbus.DrawerEvent;
import com.peldavan.mobile.interfaces.DrawerMenuImpl;
import com.peldavan.mobile.interfaces.drawer.DrawerCallback;
import com.peldavan.mobile.interfaces.drawer.DrawerContentCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's drawer: the "me" page (UserFragment) under the entries it lacks, the home
 * screen's own pages (my courses 11, discover 22) and the praise entry. A picked entry goes to the
 * host's DrawerCallback, and a page also names itself as the title through DrawerContentCallback;
 * the host's DrawerEvent REFRSH_DRAWER marks the page it shows.
 */
public class DrawerMenuFragment extends UserFragment {

    /** XTMenuItem.getDrawerMenuBottom's praise entry. */
    private static final int CODE_PRAISE = 536872192;

    private final List<XTMenuItem> menuItems = new ArrayList<>();
    private final List<View> menuViews = new ArrayList<>();

    /**
     * The drawer is no ViewPager that tells its page it is shown: the "me" page is always in the
     * drawer, so it counts as shown and loads its data (the new messages' count) once its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View userView = super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_drawer_menu, container, false);
        LinearLayout pages = (LinearLayout) view.findViewById(R.id.ll_drawer_menu);
        ((ViewGroup) view.findViewById(R.id.fl_drawer_user)).addView(userView);

        menuItems.clear();
        menuViews.clear();
        for (XTMenuItem item : XTMenuItem.getDrawerMenu(getActivity())) {
            if (item.getCode() == DrawerMenuImpl.CODE_MY_COURSE || item.getCode() == DrawerMenuImpl.CODE_DISCOVER) {
                menuItems.add(item);
            }
        }
        for (XTMenuItem item : XTMenuItem.getDrawerMenuBottom(getActivity())) {
            if (item.getCode() == CODE_PRAISE) {
                menuItems.add(item);
            }
        }
        for (final XTMenuItem item : menuItems) {
            View row = inflater.inflate(R.layout.item_drawer_menu, pages, false);
            ((ImageView) row.findViewById(R.id.iv_drawer_menu_icon)).setImageResource(item.getIconId());
            ((TextView) row.findViewById(R.id.tv_drawer_menu_title)).setText(item.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClick(item);
                }
            });
            pages.addView(row);
            menuViews.add(row);
        }
        return view;
    }

    private void onMenuItemClick(XTMenuItem item) {
        if (item.getCode() != CODE_PRAISE) {
            selectPage(item.getCode());
        }
        if (getActivity() instanceof DrawerCallback) {
            ((DrawerCallback) getActivity()).onMenuItemSelected(item);
        }
    }

    /** Marks the page shown and names it as the title. */
    private void selectPage(int code) {
        for (int i = 0; i < menuItems.size(); i++) {
            XTMenuItem item = menuItems.get(i);
            item.setSelected(item.getCode() == code);
            menuViews.get(i).setSelected(item.isSelected());
            if (item.isSelected() && getActivity() instanceof DrawerContentCallback) {
                ((DrawerContentCallback) getActivity()).onTitleChanged(item.getTitle());
            }
        }
    }

    public void onEventMainThread(DrawerEvent event) {
        if (event.getOperation() == DrawerEvent.REFRSH_DRAWER && !menuViews.isEmpty()) {
            selectPage(event.getMenuCode());
        }
    }
}
