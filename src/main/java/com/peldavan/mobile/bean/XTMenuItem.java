/*
 * Models one drawer menu entry (title, integer code, drawable resource id, selection flag) and
 * builds three fixed lists of entries from string resources. Each static builder takes a Context
 * only to read strings and returns a new ArrayList in the order the entries are added. The codes
 * come from DrawerMenuImpl constants, except the first bottom entry, which carries a literal.
 */
package com.peldavan.mobile.bean;

import android.content.Context;

import com.peldavan.mobile.R;
import com.peldavan.mobile.interfaces.DrawerMenuImpl;

import java.util.ArrayList;
import java.util.List;

public class XTMenuItem {
	private String mTitle;
	private int mCode;
	private int mIconId;
	/**
	 * Starts false, and none of the builders here set it, so selection state is left entirely to
	 * callers.
	 */
	private boolean isSelected = false;
	
	/**
	 * With this constructor mIconId keeps the int default of 0, so getIconId returns 0 unless
	 * setIcon is called.
	 */
	public XTMenuItem(String title,int code){
		mTitle = title;
		mCode = code;
	}
	
	public XTMenuItem(String title,int code,int iconId){
		this(title,code);
		mIconId = iconId;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	
	public int getIconId() {
		return mIconId;
	}

	public void setIcon(int imgUrl) {
		this.mIconId = imgUrl;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public int getCode() {
		return mCode;
	}

	public void setCode(int code) {
		this.mCode = code;
	}
	
	/**
	 * Builds seven entries; every call creates new item objects, so marking an item selected in
	 * one returned list never affects a list from another call.
	 */
	public static List<XTMenuItem> getDrawerMenu(Context ctx){
		List<XTMenuItem> data = new ArrayList<XTMenuItem>();
		data.add(new XTMenuItem(ctx.getResources().getString(R.string.menu_my_course), DrawerMenuImpl.CODE_MY_COURSE,R.drawable.ic_my_course));
		data.add(new XTMenuItem(ctx.getResources().getString(R.string.menu_dicover), DrawerMenuImpl.CODE_DISCOVER,R.drawable.ic_discover_course));
		data.add(new XTMenuItem(ctx.getResources().getString(R.string.menu_focus_course), DrawerMenuImpl.CODE_FOCUS,R.drawable.ic_focus_course));
		data.add(new XTMenuItem(ctx.getResources().getString(R.string.menu_my_download), DrawerMenuImpl.CODE_DOWNLOAD,R.drawable.ic_download));
		data.add(new XTMenuItem(ctx.getResources().getString(R.string.menu_zone_honor), DrawerMenuImpl.CODE_HONOR,R.drawable.ic_honer));
		data.add(new XTMenuItem(ctx.getResources().getString(R.string.menu_verify_list), DrawerMenuImpl.CODE_VERIFY_LIST,R.drawable.ic_verify_list));
		data.add(new XTMenuItem(ctx.getString(R.string.menu_coupon),DrawerMenuImpl.CODE_COUPON_LIST,R.drawable.ic_menu_coupon));
		return data;
	}
	
	/**
	 * CODE_FOCUS also appears in getDrawerMenu, so a code alone does not identify which list an
	 * item came from; all three entries share the ic_collect icon.
	 */
	public static List<XTMenuItem> getDrawerMenuTab(Context ctx){
		List<XTMenuItem> data = new ArrayList<XTMenuItem>();
		data.add(new XTMenuItem(ctx.getResources().getString(R.string.menu_my_discuss), DrawerMenuImpl.CODE_DISCUSS,R.drawable.ic_collect));
		data.add(new XTMenuItem(ctx.getResources().getString(R.string.menu_my_note), DrawerMenuImpl.CODE_NOTE,R.drawable.ic_collect));
		data.add(new XTMenuItem(ctx.getResources().getString(R.string.menu_my_focus), DrawerMenuImpl.CODE_FOCUS,R.drawable.ic_collect));
		return data;
	}
	

	
	/**
	 * The praise entry's code is the literal shown, so any handler matching it must compare
	 * against that exact value.
	 */
	public static List<XTMenuItem> getDrawerMenuBottom(Context ctx){
		List<XTMenuItem> data = new ArrayList<XTMenuItem>();
		data.add(new XTMenuItem(ctx.getResources().getString(R.string.menu_praise), 536872192,R.drawable.xml_ic_pay));
		data.add(new XTMenuItem(ctx.getResources().getString(R.string.menu_setting), DrawerMenuImpl.CODE_SETTING,R.drawable.xml_ic_setting));
		return data;
	}
	
	
}
