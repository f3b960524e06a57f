/*
 * Describes a collision shape, either a rectangle or a circle, placed at a position plus an
 * offset. mCenterX and mCenterY hold that sum, and GetX, GetY and SetPosition convert between
 * center and position. The factories fill every size field for either shape; the list variants
 * also append the range to an HTList, which works because HTRange is itself a list node. Intersect
 * picks an ht2Arithmetic test from the pair of shape types and passes it centers, full widths and
 * heights, and radii.
 */
package JaldaLio.Sources;

import JaldaLio.ht2Arithmetic;

public class  HTRange extends HTObject{
	
	public static final byte kHT_RANGE_TYPE_RECTANGLE		= 0;
	public static final byte kHT_RANGE_TYPE_CIRCLE			= 1;
	
	/**
	 * Center of the shape, always stored as position plus offset.
	 */
	public float mCenterX,mCenterY;
	public float mOffsetX , mOffsetY;
	public float mHalfWidth , mHalfHeight; 
	public float mRotate;
	public int  mWidth,mHeight;
	/**
	 * Set only by NewCircle; a rectangle leaves it at 0.
	 */
	public int   mRadius;
	public byte mType;
	
	/**
	 * Every node in pList must be an HTRange or the cast throws. Nodes are unlinked, but dealloc
	 * is not called, unlike HTObject.Clear.
	 */
	public static void Clear(HTList pList){
        
		HTObject pObject = pList.pHead;
        while (pObject != null) {
            HTRange pObj = (HTRange) pObject;
            pObject = pObject.next;
            RemoveFromList(pObj,pList);
        }
        pList.pHead = null;
        pList.pTail = null;
    }
	
	public static HTRange NewRectangle(float x,float y,float offsetX, float offsetY, int width,int height, float rotate) {
        
		HTRange pRange = new HTRange();
        
        pRange.mCenterX = x + offsetX;
        pRange.mCenterY	= y + offsetY;
        pRange.mOffsetX	= offsetX;
        pRange.mOffsetY	= offsetY;
        pRange.mWidth	= width;
        pRange.mHeight	= height;
        pRange.mRotate	= rotate;
        // Half extents are derived once here: a width of 7 gives mHalfWidth 3.5.
        pRange.mHalfWidth	= width * 0.5f;
        pRange.mHalfHeight	= height * 0.5f;
        pRange.mType		= kHT_RANGE_TYPE_RECTANGLE;
        
        return pRange;
    }
	
	public static HTRange NewCircle(float x,float y,float offsetX, float offsetY, int radius) {
        
		HTRange pRange = new HTRange();
        
        pRange.mCenterX	= x + offsetX;
        pRange.mCenterY	= y + offsetY;
        pRange.mOffsetX	= offsetX;
        pRange.mOffsetY	= offsetY;
        pRange.mRadius	= radius;
        pRange.mRotate	= 0.0f;
        // A circle also stores its bounding box: radius 5 gives half extents of 5 and a width and
        // height of 10.
        pRange.mHalfWidth	= radius;
        pRange.mHalfHeight	= radius;
        pRange.mWidth	= radius * 2;
        pRange.mHeight	= radius * 2;
        pRange.mType		= kHT_RANGE_TYPE_CIRCLE;
        
        return pRange;
    }
	
	public static HTRange NewRectangle(float x,float y,float offsetX, float offsetY, int width,int height, float rotate,HTList pList) {
        
		HTRange pRange = NewRectangle(x,y,offsetX, offsetY, width,height, rotate);
        AddToList(pRange,pList);
        return pRange;
    }
	
	public static HTRange NewCircle(float x,float y,float offsetX, float offsetY, int radius,HTList pList) {
        
		HTRange pRange = NewCircle(x,y,offsetX, offsetY, radius);
        AddToList(pRange,pList);
        return pRange;
    }
	
	/**
	 * Rebuilds a range of the same type from its position, recovered as center minus offset. The
	 * copy is not placed in any list, and a type outside the two constants yields null.
	 */
	public static HTRange Copy(HTRange pRange){
        
		HTRange range = null;
        
        switch (pRange.mType) {
            case kHT_RANGE_TYPE_RECTANGLE:
                range = NewRectangle(pRange.mCenterX - pRange.mOffsetX, pRange.mCenterY - pRange.mOffsetY, pRange.mOffsetX, pRange.mOffsetY, pRange.mWidth, pRange.mHeight, pRange.mRotate);
                break;
            case kHT_RANGE_TYPE_CIRCLE:
            	range = NewCircle(pRange.mCenterX - pRange.mOffsetX, pRange.mCenterY - pRange.mOffsetY, pRange.mOffsetX, pRange.mOffsetY, pRange.mRadius);
                break;
        }
        return range;
    }
	
	public float GetX(){return mCenterX - mOffsetX;}
	public float GetY(){return mCenterY - mOffsetY;}
	public void SetPosition(float x,float y){
		mCenterX = x + mOffsetX;
		mCenterY = y + mOffsetY;
	}
	/**
	 * Shifts the center by a delta while keeping the offset, so GetX moves by the same amount.
	 * From center 15 with offset 5, a move of 2 gives center 17 and GetX 12.
	 */
	public void SetMoveXY(float x , float y){
		mCenterX += x;
		mCenterY += y;
	}
	
	
	/**
	 * For a rectangle and a circle, the circle's center and radius are always passed first,
	 * whichever argument they came from. A type outside the two constants leaves the result false.
	 */
	public static boolean Intersect(HTRange pRange1,HTRange pRange2) {
        
		boolean IsIntersect = false;
        
        if (pRange1.mType == kHT_RANGE_TYPE_RECTANGLE) {
            
            if (pRange2.mType == kHT_RANGE_TYPE_RECTANGLE) //矩形矩形碰撞
                IsIntersect = ht2Arithmetic.HT_AC_RectHitsRect(
										                        pRange1.mCenterX,pRange1.mCenterY,pRange1.mWidth,pRange1.mHeight,
										                        pRange2.mCenterX,pRange2.mCenterY,pRange2.mWidth,pRange2.mHeight
										                        );
            
            else if (pRange2.mType == kHT_RANGE_TYPE_CIRCLE)//矩形圆碰撞
                IsIntersect = ht2Arithmetic.HT_AC_CircleHitsRect(pRange2.mCenterX,pRange2.mCenterY,pRange2.mRadius,
                						  					pRange1.mCenterX,pRange1.mCenterY,pRange1.mWidth,pRange1.mHeight 
                						  					);
            
        } else if (pRange1.mType == kHT_RANGE_TYPE_CIRCLE) {
            if(pRange2.mType == kHT_RANGE_TYPE_RECTANGLE) //圆矩形碰撞
            	IsIntersect = ht2Arithmetic.HT_AC_CircleHitsRect(pRange1.mCenterX,pRange1.mCenterY,pRange1.mRadius,
										                        pRange2.mCenterX,pRange2.mCenterY,pRange2.mWidth,pRange2.mHeight
										                        );
            
            else if(pRange2.mType == HTRange.kHT_RANGE_TYPE_CIRCLE) { //圆圆碰撞
            	IsIntersect = ht2Arithmetic.HT_AC_CircleHitsCircle(pRange1.mCenterX,pRange1.mCenterY,pRange1.mRadius,
										                            pRange2.mCenterX,pRange2.mCenterY,pRange2.mRadius
										                            );
            }
        }
        
        return IsIntersect;
    }
	
	/**
	 * Tests the segment from (x1, y1) to (x2, y2). Only a rectangle range is handed to a segment
	 * test; for any other type the method returns false.
	 */
	public static boolean Intersect(HTRange pRange,float x1 , float y1,float x2 , float y2){
		
		if (pRange.mType == kHT_RANGE_TYPE_RECTANGLE) {
			return ht2Arithmetic.HT_AC_RectHitsSegment(pRange.mCenterX,pRange.mCenterY,pRange.mWidth,pRange.mHeight,x1,y1,x2,y2);
        } else if (pRange.mType == kHT_RANGE_TYPE_CIRCLE) {
        	
        }
		
		return false;
	}
	
}
