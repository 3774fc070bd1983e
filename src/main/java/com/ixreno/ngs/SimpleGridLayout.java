/*
 * Lays out children in a fixed grid of row by column cells, all the same size except the last
 * column. Every setter that changes an input to the cell size (layout params, padding, margins,
 * counts) ends by calling refreshItemSize, so itemWidth and itemHeight stay current. onMeasure
 * forces each child to exactly that cell size and reports the layout params as the grid's own
 * size. onLayout then places children in row-major order, left to right and top to bottom.
 */
package com.ixreno.ngs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

class SimpleGridLayout extends ViewGroup implements SizeSetableView
{
	/**
	 * Number of cells per row; also the divisor for the cell width.
	 */
	private int column;
	private int row;

	private int itemWidth;
	private int itemHeight;

	private int horizontalMargin;
	private int verticalMargin;

	public SimpleGridLayout(Context context)
	{
		super(context);
		init(context);
	}
	public SimpleGridLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	public SimpleGridLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * During construction no layout params exist yet, so refreshItemSize returns early from both
	 * count setters; only the final call computes the cell size from the default params.
	 */
	protected void init(Context context)
	{
		setColumnCount(1);
		setRowCount(1);
        setLayoutParams(new LayoutParams(Screen.getXtoInt(0.5), Screen.getYtoInt(0.5)));

		refreshItemSize();
	}

	public void setSize(int width, int height)
	{
		ViewGroup.LayoutParams lparams = getLayoutParams();
		lparams.width = Screen.convertXtoInt(width);
		lparams.height = Screen.convertYtoInt(height);
		setLayoutParams(lparams);
		refreshItemSize();
	}
	public void setRealSize(int width, int height)
	{
		ViewGroup.LayoutParams lparams = getLayoutParams();
		lparams.width = width;
		lparams.height = height;
		setLayoutParams(lparams);
		refreshItemSize();
	}
	public void setMargins(int horizontal, int vertical) 
	{
		horizontalMargin = Screen.convertXtoInt(horizontal);
		verticalMargin = Screen.convertYtoInt(vertical);
		refreshItemSize();
	}
	public void setPadding(int left, int top, int right, int bottom)
	{
		super.setPadding(left, top, right, bottom);
		refreshItemSize();
	}
	public void setRowCount(int count) 
	{
		row = count;
		refreshItemSize();
	}
	public void setColumnCount(int count) 
	{
		column = count;
		refreshItemSize();
	}
	public int getRowCount()
	{
		return row;
	}
	public int getColumnCount()
	{
		return column;
	}
	private void refreshItemSize()
	{
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null)
			return;

		// Integer division drops the remainder, which onLayout hands to the last column. Example:
		// width 300, padding 10 and 10, 3 columns, margin 5 gives (300-20-10)/3 = 90. A column or
		// row count of zero makes this division throw.
		itemWidth = (lp.width-getPaddingLeft()-getPaddingRight() - (column-1) * horizontalMargin) / column;
		itemHeight = (lp.height-getPaddingTop()-getPaddingBottom() - (row-1) * verticalMargin) / row;
	}

	public void onMeasure(int wSpec, int hSpec)
	{
		// The incoming specs are ignored, so every child is measured at exactly one cell whatever
		// it asks for.
		int newWSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
		int newHSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);

		// measure all children
		measureChildren(newWSpec, newHSpec);

		ViewGroup.LayoutParams lp = getLayoutParams();
		// The grid reports its layout params size, not anything derived from the parent's
		// constraints.
		setMeasuredDimension(lp.width, lp.height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		final int childCount = getChildCount();
		// Starts at -1 because it is pre-incremented before each use.
		int child = -1;
		int countH = 0, countV = 0;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		
		while (countH < row)
		{
			countV = 0;
			x = getPaddingLeft();
			
			while (countV < column)
			{
				// Layout stops once the children run out; children past row*column slots are never
				// laid out.
				if (++child >= childCount)
					return;
				
				View v = getChildAt(child);
				
				// A GONE child still uses up a slot and a column count, but x does not advance, so
				// the next visible child takes its place.
				if (v.getVisibility() != View.GONE)
				{
					int childWidth = itemWidth;
					int childHeight = itemHeight;
					
					// the last column takes the remaining width
					if (child % column == column-1)
						childWidth = getWidth()-x-getPaddingRight();
	
					v.layout(x, y, x+childWidth, y+childHeight);
	
					x += childWidth + horizontalMargin;
				}
				
				countV++;
			}
			
			// Rows advance by the cell height whether or not any child in the row was visible.
			y += itemHeight + verticalMargin;
			countH++;
		}
	}
}
