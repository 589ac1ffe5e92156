/*
 * Tree with a size class and a branch on one side, passing its position and optional isDynamic
 * value to TreeData. DataSource maps size names small through xxlarge onto SIZE_TYPE_ values 0 to
 * 4 and uses small for any other name, and only the text left gives BRANCH_SIDE_LEFT.
 */
package com.pelvofen.knockdown.data;

import android.graphics.PointF;

public class TreeWithBranchData extends TreeData
{

	public static final int SIZE_TYPE_SMALL = 0;
	public static final int SIZE_TYPE_MEDIUM = 1;
	public static final int SIZE_TYPE_LARGE = 2;
	public static final int SIZE_TYPE_XLARGE = 3;
	public static final int SIZE_TYPE_XXLARGE = 4;
	public int sizeType = SIZE_TYPE_SMALL;
	
	public static final int BRANCH_SIDE_LEFT = 0;
	public static final int BRANCH_SIDE_RIGHT = 1;
	public int branchSide = BRANCH_SIDE_LEFT;

	public TreeWithBranchData(PointF position, int sizeType, int branchSide)
	{
		super(position);
		init(sizeType, branchSide);
	}
	
	public TreeWithBranchData(PointF position, int sizeType, int branchSide, int isDynamic)
	{
		super(position, isDynamic);
		init(sizeType, branchSide);
	}
	
	private void init(int sizeType, int branchSide)
	{
		this.sizeType = sizeType;
		this.branchSide = branchSide;
	}

}
