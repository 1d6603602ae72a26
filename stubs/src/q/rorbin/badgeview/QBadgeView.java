/*
 * Stands in for QBadgeView of BadgeView (q.rorbin.badgeview), which the registry does not serve.
 * A red count badge drawn over a target view: bindTarget puts the target and this view into one
 * frame where the target stood, and the badge is drawn at the gravity given. With a drag listener
 * set the badge can be dragged; let go far enough from its place, it is hidden.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Each setter for number, padding, shadow or gravity stores its value and calls invalidate, and
 * onDraw rebuilds the badge from that state. The badge height is the text height plus the padding,
 * and its width is at least that height. It is centred on the point from restingCenter, or on the
 * finger while a drag is under way. onTouchEvent hit-tests against the badgeRect that the last
 * onDraw set, so a drag can start only on a badge that has already been drawn. It reports each
 * drag step to the listener.
 */
public class QBadgeView extends View implements Badge {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private final float density;

    private View targetView;
    private int badgeNumber;
    private String badgeText = "";
    private float badgePadding;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float gravityOffset;

    private OnDragStateChangedListener dragStateChangedListener;
    private boolean dragging;
    private final PointF dragCenter = new PointF();
    private float dragOutOfRange;

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        badgePadding = 5 * density;
        gravityOffset = density;
        dragOutOfRange = 30 * density;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** Shows the badge on target, in a frame that takes target's place in its parent. */
    public Badge bindTarget(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        targetView = target;
        ViewParent parent = target.getParent();
        if (parent instanceof BadgeContainer) {
            ((BadgeContainer) parent).addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (parent instanceof ViewGroup) {
            ViewGroup targetParent = (ViewGroup) parent;
            int index = targetParent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            targetParent.removeView(target);
            BadgeContainer container = new BadgeContainer(getContext());
            targetParent.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    @Override
    public Badge a(int number) {
        badgeNumber = number;
        badgeText = number <= 0 ? "" : number > 99 ? "99+" : String.valueOf(number);
        invalidate();
        return this;
    }

    @Override
    public Badge b(int padding, boolean isDpValue) {
        badgePadding = isDpValue ? padding * density : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge b(boolean showShadow) {
        if (showShadow) {
            backgroundPaint.setShadowLayer(density, 0, density / 2, 0x33000000);
        } else {
            backgroundPaint.clearShadowLayer();
        }
        invalidate();
        return this;
    }

    @Override
    public Badge d(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public void g(boolean animate) {
        a(0);
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        dragStateChangedListener = listener;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeNumber <= 0) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float height = textHeight + badgePadding;
        float width = Math.max(height, textPaint.measureText(badgeText) + badgePadding * 2);
        PointF center = dragging ? dragCenter : restingCenter(width, height);
        badgeRect.set(center.x - width / 2, center.y - height / 2, center.x + width / 2, center.y + height / 2);
        canvas.drawRoundRect(badgeRect, height / 2, height / 2, backgroundPaint);
        canvas.drawText(badgeText, center.x, center.y - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    private PointF restingCenter(float width, float height) {
        int gravity = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection());
        float x;
        float y;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x = gravityOffset + width / 2;
                break;
            case Gravity.CENTER_HORIZONTAL:
                x = getWidth() / 2f;
                break;
            default:
                x = getWidth() - gravityOffset - width / 2;
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                y = getHeight() - gravityOffset - height / 2;
                break;
            case Gravity.CENTER_VERTICAL:
                y = getHeight() / 2f;
                break;
            default:
                y = gravityOffset + height / 2;
        }
        return new PointF(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragStateChangedListener == null || badgeNumber <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!badgeRect.contains(event.getX(), event.getY())) {
                    return false;
                }
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                dragCenter.set(event.getX(), event.getY());
                dragStateChangedListener.onDragStateChanged(OnDragStateChangedListener.STATE_START, this, targetView);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    dragCenter.set(event.getX(), event.getY());
                    dragStateChangedListener.onDragStateChanged(outOfRange()
                            ? OnDragStateChangedListener.STATE_DRAGGING_OUT_OF_RANGE
                            : OnDragStateChangedListener.STATE_DRAGGING, this, targetView);
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean dismissed = event.getActionMasked() == MotionEvent.ACTION_UP && outOfRange();
                    if (dismissed) {
                        a(0);
                    }
                    dragStateChangedListener.onDragStateChanged(dismissed
                            ? OnDragStateChangedListener.STATE_SUCCEED
                            : OnDragStateChangedListener.STATE_CANCELED, this, targetView);
                    invalidate();
                    return true;
                }
                return false;
        }
        return false;
    }

    private boolean outOfRange() {
        PointF rest = restingCenter(badgeRect.width(), badgeRect.height());
        return Math.hypot(dragCenter.x - rest.x, dragCenter.y - rest.y) > dragOutOfRange;
    }

    /** The frame that holds a target and its badge in the target's place. */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
