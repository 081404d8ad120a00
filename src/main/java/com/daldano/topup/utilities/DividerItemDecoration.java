package com.daldano.topup.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider Item Decoration
 * Draws dividers between the items of a RecyclerView
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The divider drawable comes from the theme's android:listDivider attribute.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    private Drawable mDivider;
    private boolean mShowFirstDivider = false;
    private boolean mShowLastDivider = false;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation){
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The theme must supply listDivider, because mDivider is used below without null checks.
        mDivider = a.getDrawable(0);
        // TypedArray instances are pooled, so it must be recycled right after the drawable is
        // read.
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Sets the Item Decoration to vertical or horizontal
     * @param orientation Orientation of the list containing the items
     */
    public void setOrientation(int orientation) {
        // Only 0 or 1 is accepted. This lets onDraw treat anything not vertical as horizontal.
        if(orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST)
            throw new IllegalArgumentException("invalid orientation");

        mOrientation = orientation;
    }


    /**
     * Draws the Divider Either Horizontally or Vertically According to the Item Decoration
     * @param c Canvas
     * @param parent RecyclerView
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Draws the Divider the Vertical
     * @param canvas Canvas
     * @param parent RecyclerView
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        // Dividers span the padded width. Each sits just below its child's bottom margin: with
        // child bottom 200, bottomMargin 8 and divider height 2, it covers 208 to 210.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        // Every visible child gets a divider, including the last one.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    /**
     * Draws the Divider Horizontally
     * @param canvas Canvas
     * @param parent RecyclerView
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts right after the child's right margin and is as wide as the
            // drawable's intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    /**
     * Sets the offsets Of the Item Decoration
     * @param outRect Rect
     * @param itemPosition Item Position
     * @param parent RecyclerView
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Reserves exactly the divider's size after every item, at the bottom or the right. This
        // must stay in step with where drawVertical and drawHorizontal paint it.
        if (mOrientation == VERTICAL_LIST)
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        else
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
    }
}
