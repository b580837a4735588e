/*
 * Keeps six badge offsets, in pixels read from dimension resources, in static fields, and places
 * SubscriptDrawable badges with them. The offsets are filled by init or by the constructor, and
 * add reads them, so one of those must run first. The badge for a position comes from
 * getSubscriptDrawable, and add then works out its coordinates from the holder view's bounds plus
 * the matching offset. The badge goes into the overlay of either the target or the holder,
 * depending on the position.
 */
package com.letv.shared.widget.subscript;

import android.content.Context;
import android.view.View;

import com.le.eui.support.widget.R;

/**
 * Places SubscriptDrawable badges on a view's overlay at one of the position constants below.
 */
public class SubscriptHelper {

    /**
     * The values skip 4. Any other int matches no case in either switch, so add then does nothing
     * and getSubscriptDrawable returns a badge with its default anchor.
     */
    public static final int ACTION_BAR_RIGHT_TOP = 1;
    public static final int LE_BOTTOM_WIDGET_RIGHT_TOP = 2;
    public static final int VIEW_OUTSIDE_LEFT_6DP = 3;
    public static final int VIEW_INSIDE_LEFT_TOP = 5;
    public static final int VIEW_OUTSIDE_RIGHT_TOP = 6;
    public static final int VIEW_OUTSIDE_LEFT_16DP = 7;

    /**
     * These offsets are shared by all instances and left null until init or the constructor runs.
     * Calling add before that throws.
     */
    static RelativeOffset actionBarItemOffset;
    static RelativeOffset bottomWidgetItemOffset;
    static RelativeOffset outsideLeftOffset6dp;
    static RelativeOffset outsideLeftOffset16dp;
    static RelativeOffset outsideRightTopOffset;
    static RelativeOffset insideLeftTopOffset;


    /**
     * getDimension returns a float already scaled to pixels for the current density. Each call
     * replaces all six offsets, so the resources of the most recent context apply to every later
     * add, for all callers.
     */
    public static void init(Context context){
        // x comes from the L dimension and y from the T dimension. Both are added to a point found
        // from the holder's centre or width.
        actionBarItemOffset = new RelativeOffset(
                context.getResources().getDimension(R.dimen.le_subscripts_actionbar_item_drawableL_relative),
                context.getResources().getDimension(R.dimen.le_subscripts_actionbar_item_drawableT_relative));
        bottomWidgetItemOffset = new RelativeOffset(
                context.getResources().getDimension(R.dimen.le_subscripts_bottom_widget_item_drawableL_relative),
                context.getResources().getDimension(R.dimen.le_subscripts_bottom_widget_item_drawableT_relative));

        // Only x is read for the two outside-left positions, because add finds their y from the
        // holder's vertical centre and the badge radius, so the 0 here is never used.
        outsideLeftOffset6dp = new RelativeOffset(
                context.getResources().getDimension(R.dimen.le_subscripts_view_outside_drawableR_margin_relativeL_6dp),
                0);
        outsideLeftOffset16dp = new RelativeOffset(
                context.getResources().getDimension(R.dimen.le_subscripts_view_outside_rdrawableR_margin_relativeL_16dp),
                0);

        // x is added to the holder's right edge and y to its top.
        outsideRightTopOffset = new RelativeOffset(
                context.getResources().getDimension(R.dimen.le_subscripts_view_outside_drawableR_relR),
                context.getResources().getDimension(R.dimen.le_subscripts_view_outside_drawableT_relT));

        // x is added to the holder's width and y is used on its own as the top. Both are in the
        // holder's own frame.
        insideLeftTopOffset = new RelativeOffset(
                context.getResources().getDimension(R.dimen.le_subscripts_view_inside_drawableR_relR),
                context.getResources().getDimension(R.dimen.le_subscripts_view_inside_drawableT_relT));
    }

    /**
     * The constructor reloads the same static offsets as init, and where is not used here.
     */
    public SubscriptHelper(Context context, int where){

        actionBarItemOffset = new RelativeOffset(
                context.getResources().getDimension(R.dimen.le_subscripts_actionbar_item_drawableL_relative),
                context.getResources().getDimension(R.dimen.le_subscripts_actionbar_item_drawableT_relative));
        bottomWidgetItemOffset = new RelativeOffset(
                context.getResources().getDimension(R.dimen.le_subscripts_bottom_widget_item_drawableL_relative),
                context.getResources().getDimension(R.dimen.le_subscripts_bottom_widget_item_drawableT_relative));

        outsideLeftOffset6dp = new RelativeOffset(
                context.getResources().getDimension(R.dimen.le_subscripts_view_outside_drawableR_margin_relativeL_6dp),
                0);
        outsideLeftOffset16dp = new RelativeOffset(
                context.getResources().getDimension(R.dimen.le_subscripts_view_outside_rdrawableR_margin_relativeL_16dp),
                0);

        outsideRightTopOffset = new RelativeOffset(
                context.getResources().getDimension(R.dimen.le_subscripts_view_outside_drawableR_relR),
                context.getResources().getDimension(R.dimen.le_subscripts_view_outside_drawableT_relT));

        insideLeftTopOffset = new RelativeOffset(
                context.getResources().getDimension(R.dimen.le_subscripts_view_inside_drawableR_relR),
                context.getResources().getDimension(R.dimen.le_subscripts_view_inside_drawableT_relT));

    }

    /**
     * Right-anchored positions set BASE_POINT_RIGHT_TOP. All others keep the default x/y anchor.
     */
    public static SubscriptDrawable getSubscriptDrawable(Context context, int where) {
        // A new drawable is made on each call, so badges are never shared between views.
        SubscriptDrawable drawable = new SubscriptDrawable(context);
        switch (where) {
            case VIEW_OUTSIDE_LEFT_6DP:
                drawable.setBasePoint(SubscriptDrawable.BASE_POINT_RIGHT_TOP);
                break;
            case VIEW_OUTSIDE_LEFT_16DP:
                drawable.setBasePoint(SubscriptDrawable.BASE_POINT_RIGHT_TOP);
                break;
            case VIEW_OUTSIDE_RIGHT_TOP:
                drawable.setBasePoint(SubscriptDrawable.BASE_POINT_RIGHT_TOP);
                break;
        }
        return drawable;
    }

    /**
     * where为本类中定义的位置常量之一
     *
     */
    public static void add(View target, View drawableHolder, int where, SubscriptDrawable drawable) {
        // For example, a holder with left 100, top 0, width 60 and height 40, an offset of (8, 0)
        // and mRadius 5 gives x = 100 + 30 + 8 = 138 and y = 0 + 20 - 10 = 10. The half width and
        // half height use integer division, so an odd width of 61 still adds 30.
        switch (where) {
            case LE_BOTTOM_WIDGET_RIGHT_TOP:
                // The badge is offset from the holder's centre, and its top is raised by one badge
                // diameter from the centre line.
                int bwX = (int) (drawableHolder.getLeft() + drawableHolder.getWidth() / 2 + bottomWidgetItemOffset.x);
                int bwY = (int) (drawableHolder.getTop() + drawableHolder.getHeight() / 2 - drawable.mRadius * 2 + bottomWidgetItemOffset.y);
                drawable.setX(bwX);
                drawable.setY(bwY);
                target.getOverlay().add(drawable);
                break;
            case ACTION_BAR_RIGHT_TOP:
                // The holder's own coordinates are used here, because the badge goes into the
                // holder's overlay rather than the target's.
                int abarX = (int) (drawableHolder.getWidth() / 2 + actionBarItemOffset.x);
                int abarY = (int) (actionBarItemOffset.y);
                drawable.setX(abarX);
                drawable.setY(abarY);
                drawableHolder.getOverlay().add(drawable);
                break;
            case VIEW_OUTSIDE_LEFT_6DP:
                // getLeft and getTop are in the frame of the holder's parent. The result therefore
                // lines up with the holder when target is that parent, since target's overlay
                // draws in target's own frame.
                int leftX = (int) (drawableHolder.getLeft() + outsideLeftOffset6dp.x);
                // The badge is centred vertically on the holder, since subtracting mRadius moves
                // it up by half its height.
                int leftY = (int) (drawableHolder.getTop() + drawableHolder.getHeight() / 2 - drawable.mRadius);
                // The badge's right edge, not its left, is set to the computed x, which matches
                // the right-top base point that getSubscriptDrawable sets for this position.
                drawable.setRight(leftX);
                drawable.setTop(leftY);
                target.getOverlay().add(drawable);
                break;
            case VIEW_OUTSIDE_LEFT_16DP:
                // This is the same calculation as the 6dp case, with only the horizontal offset
                // changed.
                int leftX1 = (int) (drawableHolder.getLeft() + outsideLeftOffset16dp.x);
                int leftY1 = (int) (drawableHolder.getTop() + drawableHolder.getHeight() / 2 - drawable.mRadius);
                drawable.setRight(leftX1);
                drawable.setTop(leftY1);
                target.getOverlay().add(drawable);
                break;
            case VIEW_OUTSIDE_RIGHT_TOP:
                // For example, with right 200, top 50 and an offset of (4, -6), the badge's right
                // edge lands at 204 and its top at 44, both in the parent's frame.
                int rightX = (int) (drawableHolder.getRight() + outsideRightTopOffset.x);
                int rightY = (int) (drawableHolder.getTop() + outsideRightTopOffset.y);
                drawable.setRight(rightX);
                drawable.setTop(rightY);
                target.getOverlay().add(drawable);
                break;
            case VIEW_INSIDE_LEFT_TOP:
                // The badge is offset from the holder's right edge, in the holder's own frame,
                // since it is added to the holder's own overlay.
                int innerLeftX = (int) (drawableHolder.getWidth() + insideLeftTopOffset.x);
                int innerLeftY = (int) (insideLeftTopOffset.y);
                drawable.setRight(innerLeftX);
                drawable.setTop(innerLeftY);
                drawableHolder.getOverlay().add(drawable);
                break;
        }
    }
}
