/*
 * Shows a draggable floating popup: a button bar above a DockViewDrawer, which displays one area
 * of an image given as pixels and lets the user draw on it. Dragging the bar moves the popup,
 * clamped to the plate size from setPlateSize. Remote strokes and data arrive through the
 * CoEditListener methods and reach the drawer only when they overlap its dock area. Minimize,
 * restore and close are applied locally with applyOperate and then sent as a SyncPackage that
 * carries the view id in four 16-bit parts and codes the operation in a Rect. setContent and
 * setNeedSyncCoDataListener must run before remote updates or button clicks arrive.
 */
package com.jalmetor.fudao;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.aifudao.fudaolib.R;
import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.NetLib.SyncPackage;
import com.jalmetor.core.NeedSyncListener;
import com.jalmetor.draw_plate_core.DrawLines;

/**
 * 浮动Dock
 */
public class DockView extends LinearLayout implements CoEditListener {

    private LinearLayout container;
    private ImageView closeButton;
    /**
     * Raw screen coordinates of the previous touch on the bar; each MOVE adds the difference from
     * them to posX and posY.
     */
    private float lastRawX;
    private float lastRawY;
    private ImageView minButton;
    private DockViewDrawer drawer;
    private CloseClickListener closeListener;
    /**
     * MINIMIZE sets this true and MAXMIZE sets it false, so true means the drawer is hidden; the
     * min button reads it to pick which operation to apply.
     */
    private boolean maximized = false;
    private PopupWindow popupWindow;
    /**
     * Bounds used to clamp dragging; both stay 0 until setPlateSize is called.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Popup position in pixels, passed to showAtLocation and update; posX is replaced by the
     * constructor's startX and posY starts at 0.
     */
    private float posY = 0;
    private float posX = 48;


    View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Close dismisses the popup, notifies the remote side, frees the bitmap and then calls
            // closeListener, so both closeListener and the drawer's NeedSyncListener must be set
            // before this click.
            if (v == closeButton) {
                applyOperate(DockView.this, DockViewOperate.CLOSE);
                sendCloseToRemote();

                releaseBitmap();
                closeListener.onCloseClick();
            } else if (v == minButton) {
                // A true value means the drawer is currently hidden, so this branch shows it again
                // and sends MAXMIZE.
                if (maximized == true) {
                    applyOperate(DockView.this, DockViewOperate.MAXMIZE);
                    sendOperateToRemote(DockViewOperate.MAXMIZE);
                } else {
                    applyOperate(DockView.this, DockViewOperate.MINIMIZE);
                    sendOperateToRemote(DockViewOperate.MINIMIZE);
                }
            }
        }
    };

    private void initViews() {
        minButton = new ImageView(getContext());
        minButton.setImageResource(R.drawable.dockview_min);

        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.dockview_close);

        minButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);


        container = new LinearLayout(getContext());
        container.setOrientation(HORIZONTAL);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The close button gets its own params with leftMargin 5 and rightMargin 5.
        params.rightMargin = 12;
        params.leftMargin = 5;

        container.addView(minButton, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = 5;
        params.rightMargin = 5;
        container.addView(closeButton, params);
        // Right gravity keeps the buttons at the right end once setContent widens the bar to the
        // area width.
        container.setGravity(Gravity.RIGHT);
        container.setBackgroundResource(R.drawable.dockview_bg);
        // Only the bar handles drags; touches on the drawer go to the drawer's own drawing
        // handler.
        container.setOnTouchListener(touchListener);
        drawer = new DockViewDrawer(getContext());

        // The bar is added before the drawer, so in this vertical layout it sits above it.
        setOrientation(VERTICAL);
        addView(container);
        addView(drawer);
    }

    public void setGlobalScale(float scale){
        drawer.setScale(scale);
    }

    public void setLocalPaint(Paint mLocalPaint) {
        if (drawer != null) {
            drawer.setLocalPaintToDockView(mLocalPaint);
        }
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        super.onLayout(arg0, arg1, arg2, arg3, arg4);
    }

    View.OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // DOWN only records the start point; the popup moves on MOVE events.
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();

                    break;

                case MotionEvent.ACTION_MOVE:
                    float x = event.getRawX();
                    float y = event.getRawY();


                    // Moving from raw (200, 300) to (215, 290) gives offsets 15 and -10, which
                    // shift posX and posY by the same amounts.
                    float offsetX = x - lastRawX;
                    float offsetY = y - lastRawY;

                    lastRawX = x;
                    lastRawY = y;

                    // 把offset换算成绝对位置

                    posX += offsetX;
                    posY += offsetY;

                    // Clamp keeps the popup on screen with a 50 px margin; e.g. screen 1280 wide,
                    // popup 400 wide gives posX at most 830. setPlateSize must run first or the
                    // bounds are 0 and negative.
                    if (posX < 0) {
                        posX = 0;
                    }

                    if (posX > screenWidth - popupWindow.getContentView().getWidth() - 50) {
                        posX = screenWidth - popupWindow.getContentView().getWidth() - 50;
                    }

                    if (posY < 0) {
                        posY = 0;
                    }

                    if (posY > screenHeight - popupWindow.getContentView().getHeight() - 50) {
                        posY = screenHeight - popupWindow.getContentView().getHeight() - 50;
                    }

                    // Passing -1 for width and height keeps the popup's current size, so only its
                    // position changes.
                    popupWindow.update((int) posX, (int) posY, -1, -1);

                    Log.e("AIFUDAO", String.valueOf(System.currentTimeMillis()) + " to " + String.valueOf(posX)
                            + ", " + String.valueOf(posY));

                    break;

            }

            // Returning true consumes DOWN, so the MOVE events of the same gesture keep coming to
            // this listener.
            return true;
        }
    };


    public DockView(Context context, View parent, float startX) {
        super(context);

        posX = startX;

        // The popup is shown at (startX, 0) relative to parent's window, before initViews adds the
        // bar and drawer to this layout.
        popupWindow = new PopupWindow(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, (int) posX, (int) posY);
        initViews();
    }


    /**
     * Passing true locks the drawer against drawing and hides the close button; false unlocks it
     * and shows the button again.
     */
    public void setDrawerHidden(boolean visible) {
        drawer.setLocked(visible);
        if (visible == true) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    public void setOnDockViewOperateListener(CloseClickListener l) {
        closeListener = l;
    }

    public void setPlateSize(int width, int height) {
        screenHeight = height;
        screenWidth = width;
    }


    @Override
    public void syncCoData(DataWrap data, Rect srcRect, Rect dstRect) {
        // Data is forwarded only when its destination rect, in the same coordinates as the dock
        // area, overlaps that area.
        if (drawer != null && intersectsDockArea(dstRect)) {
            drawer.syncCoData(data, srcRect, dstRect);
        }
    }

    public boolean intersectsDockArea(Rect dstRect) {
        // The dock area is in global image coordinates; before setContent it is null and this
        // call throws.
        return drawer == null ? false : drawer.getDockAreaWithOffset().intersects(dstRect.left, dstRect.top, dstRect.right, dstRect.bottom);
    }

    @Override
    public void syncCoDrawLines(DrawLines path) {
        if (drawer != null) {
            // Stroke bounds are compared with the dock area, so a remote stroke entirely outside
            // it is dropped without drawing.
            Rect bounds = path.getBounds();
            if (drawer.getDockAreaWithOffset().intersects(bounds.left, bounds.top, bounds.right, bounds.bottom)) {
                drawer.syncCoDrawLines(path);
            }
        }
    }

    /**
     * CLOSE, MINIMIZE and MAXMIZE are the codes that applyOperate accepts; MINIMIZE and MAXMIZE
     * also become the right edge of the rect that sendOperateToRemote sends.
     */
    public interface DockViewOperate {
        int CLOSE = 0;
        int MINIMIZE = 2;
        int MAXMIZE = 3;

        void onOperate(View view, int operate);
    }

    /**
     * 设置bitmap
     *
     * @param pixels
     * @param area
     */
    public void setContent(int[] pixels, Rect area) {
        //设置布局
        LayoutParams params = new LayoutParams(area.width(), area.height());
        // Sizing the drawer to the area makes its view pixels match the bitmap built from the same
        // area one to one.
        drawer.setLayoutParams(params);
        drawer.setDockBitmap(pixels, area);

        // The bar takes the same width, so its right-aligned buttons end at the drawer's right
        // edge.
        container.getLayoutParams().width = area.width();
    }

    public int getBarHeight() {
        // Returns 0 until the bar has been laid out.
        return container.getHeight();
    }

    /**
     * set sync listener to sync data
     *
     * @param syncListener
     */
    public void setDrawerSyncListener(CoEditListener syncListener) {
        drawer.setSyncListener(syncListener);
    }

    public void releaseBitmap() {
        drawer.releaseBitmap();
    }

    /**
     * Changes only this device's popup; the click handler sends the operation to the remote side
     * separately.
     */
    public void applyOperate(View dockView, int which) {
        if (which == DockViewOperate.CLOSE) {
            popupWindow.dismiss();
        } else if (which == DockViewOperate.MINIMIZE) {
            drawer.setVisibility(View.GONE);
            minButton.setImageResource(R.drawable.dockview_max);
            // update() is called after the drawer's visibility changes so the popup on screen
            // picks up its new state.
            popupWindow.update();
            maximized = true;
        } else if (which == DockViewOperate.MAXMIZE) {
            drawer.setVisibility(View.VISIBLE);
            minButton.setImageResource(R.drawable.dockview_min);
            popupWindow.update();
            maximized = false;
        }

    }

    /**
     * The same listener receives the drawer's stroke messages and the packages this class sends.
     */
    public void setNeedSyncCoDataListener(NeedSyncListener listener) {
        drawer.setOnNeedSyncCoDataListener(listener);
    }

    /**
     * 同步整张dock bitmap到远端
     *
     * @param rect
     */
    public void sendRectToRemote(Rect rect) {

        // The view id travels as four 16-bit parts next to the rect; the listener must already be
        // set through setNeedSyncCoDataListener.
        int[] parts = new int[4];
        writeIdParts(getId(), parts);
        drawer.getOnNeedSyncCoDataListener().onNeedSendToRemote(new SyncPackage(parts, rect));

    }

    private void sendOperateToRemote(int operate) {
        // MINIMIZE gives Rect(0, 0, 2, 1) and MAXMIZE gives Rect(0, 0, 3, 1).
        Rect rect = new Rect(0, 0, operate, 1);  //复用rect矩阵来表示操作

        int[] parts = new int[4];
        writeIdParts(getId(), parts);
        drawer.getOnNeedSyncCoDataListener().onNeedSendToRemote(new SyncPackage(parts, rect));
    }

    private void sendCloseToRemote() {
        // Close is coded as Rect(0, 0, 1, 1), sent with the same id parts as the other operations.
        Rect rect = new Rect(0, 0, 1, 1);

        int[] parts = new int[4];
        writeIdParts(getId(), parts);
        drawer.getOnNeedSyncCoDataListener().onNeedSendToRemote(new SyncPackage(parts, rect));
    }

    /**
     * Splits id into 16-bit chunks, lowest first: id 74565 gives parts {9029, 1, 0, 0}. Java's %
     * keeps the sign of the dividend, so id -1 gives {-1, 0, 0, 0}.
     */
    private void writeIdParts(long id, int[] parts) {
        parts[0] = (int) (id % (1l << 16));
        parts[1] = (int) ((id / (1l << 16)) % (1l << 16));
        parts[2] = (int) (id / (1l << 16) / (1l << 16) % (1l << 16));
        parts[3] = (int) (id / (1l << 16) / (1l << 16) / (1l << 16) % (1l << 16));
    }

    public interface CloseClickListener {
        void onCloseClick();
    }
}
