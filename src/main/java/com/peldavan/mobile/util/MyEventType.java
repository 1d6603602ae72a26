/*
 * Defines fixed event-name strings, each beginning with "on", grouped by prefix into app, task and
 * interaction events, so code can share one spelling of each name.
 */
package com.peldavan.mobile.util;

/**
 *	常量类,放置页面上相关事件的常量；
 *	包括app中的事件和一些操作。
 */
public class MyEventType {
	
	/**
	 * APP_ constants name whole-app events.
	 */
	public static final String APP_LAUNCH = "onLaunch";
	
	public static final String APP_CLOSE = "onClose";
	
	public static final String APP_ERROR = "onError";
	
	/**
	 * TASK_ constants name task state changes; TASK_COMLELE holds "onComplete".
	 */
	public static final String TASK_START = "onStart";
	
	public static final String TASK_PAUSE = "onPause";
	
	public static final String TASK_DELETE = "onDelete";
	
	public static final String TASK_COMLELE = "onComplete";
	
	/**
	 * E_ constants name user interactions; E_TOUCHHOLD holds "onTouchAndHold".
	 */
	public static final String E_CLICK = "onClick";
	
	public static final String E_DOUBLECLICK = "onDoubleClick";
	
	public static final String E_TAP = "onTap";
	
	public static final String E_DOUBLETAP = "onDoubleTap";
	
	public static final String E_PINCH = "onPinch";
	
	public static final String E_FLICK = "onFlick";
	
	public static final String E_TOUCHHOLD = "onTouchAndHold";
	
	public static final String E_SCROLL = "onScroll";
	
	public static final String E_LOAD = "onLoad";
	
	public static final String E_ROTATE = "onRotate";
	
	public static final String E_DRAG = "onDrag";
	
	public static final String E_REFRESH = "onRefresh";
	
}
