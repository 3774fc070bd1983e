/*
 * Lays out children at explicit pixel points instead of by rules. childPositions is kept index for
 * index with the child list: every add inserts a Point at the same index and every remove drops
 * it. That keeps setChildPosition and getChildPositions addressing the same slot as getChildAt.
 * The layout sizes itself from its own layout params, which setSize fills from virtual units and
 * setRealSize from pixels.
 */
package com.ixreno.ngs;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class PositionLayout extends ViewGroup implements SizeSetableView {
	/**
	 * One Point per child, the child's top-left corner relative to this layout; new children start
	 * at 0,0.
	 */
	protected ArrayList<Point> childPositions;
	
	public PositionLayout(Context context) {
		super(context);
		init(context);
	}
	
	public PositionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public PositionLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Called from every constructor, so a subclass override runs before that subclass's own field
	 * initializers. The default size is half the screen each way.
	 */
	protected void init(Context context) {
		setLayoutParams(new ViewGroup.LayoutParams(Screen.getXtoInt(0.5), Screen.getYtoInt(0.5)));
		
		childPositions = new ArrayList<Point>();
	}
	
	@Override
	public void setSize(int width, int height) {
		ViewGroup.LayoutParams lparams = getLayoutParams();
		lparams.width = Screen.convertXtoInt(width);
		lparams.height = Screen.convertYtoInt(height);
		
		setLayoutParams(lparams);
	}
	
	@Override
	public void setRealSize(int width, int height) {
		ViewGroup.LayoutParams lparams = getLayoutParams();
		lparams.width = width;
		lparams.height = height;
		
		setLayoutParams(lparams);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		
		// The layout params must hold concrete pixel sizes, because they go straight to
		// setMeasuredDimension without being resolved against the measure specs.
		ViewGroup.LayoutParams lp = getLayoutParams();
		setMeasuredDimension(lp.width, lp.height);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		
		// a negative index appends the child at the end
		index = index < 0 ? childPositions.size() : index;
		childPositions.add(index, new Point());
	}
	
	@Override
	public void removeView(View view) {
		// The position is removed first because indexOfChild needs the view to still be attached.
		childPositions.remove(indexOfChild(view));
		super.removeView(view);
	}
	
	@Override
	public void removeViewAt(int index) {
		super.removeViewAt(index);
		childPositions.remove(index);
	}
	
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
 
        for (int idx = 0; idx < count; idx++) {
            View child = getChildAt(idx);
            
            if(child.getVisibility() != View.GONE) {
	            // GONE children are skipped but keep their slot, so indices stay aligned.
	            Point p = childPositions.get(idx);
	            child.layout(
	            	p.x,
	            	p.y,
	            	p.x + child.getMeasuredWidth(),
	            	p.y + child.getMeasuredHeight()
	            );
            }
        }
    }
	
	public void setChildPosition(int index, Point point) {
		childPositions.set(index, point);
	}
	
	/**
	 * Returns the live list, not a copy; changing one of its Points moves that child at the next
	 * layout.
	 */
	public ArrayList<Point> getChildPositions() {
		return childPositions;
	}
}
