/*
 * Lays out the item views of a WheelViewCus wheel and restyles each child's text every time it is
 * drawn, based on where the child sits relative to the wheel's center. It does this through the
 * static-transformation hook. For each child it works out a center coordinate along the wheel's
 * axis, which is vertical or horizontal. It then splits that axis into outer, fading and center
 * bands. Each band sets the TextView's size and color, and the fading bands blend between the side
 * and center styles. All sizes, colors, counts and offsets are read from the wheel given to
 * setWhellView, which must be set before the layout first draws.
 */
package com.eldeno.clock.starclock.widget.time;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;

/**
 * 用与存放时间控件的自定义LinearLayout类
 * 
 *
 */
public class MyLinearLayout extends LinearLayout{
	/**
	 * 透明度
	 */
	private float alpha = 0;
	/**
	 * Camera reference.
	 */
	private Camera camera;
	/**
	 * Matrix for transforms.
	 */
	private Matrix matrix;
	/**
	 * The WheelView reference.
	 */
	private WheelViewCus wheelView;

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor turns on static transformations and creates the camera, and
	 * getChildStaticTransformation depends on both.
	 */
	public MyLinearLayout(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
		camera = new Camera();
	}
	
	public WheelViewCus getWhellView() {
		return wheelView;
	}

	/**
	 * The wheel must be set before the first draw, because getChildStaticTransformation reads
	 * every size, color and offset from it.
	 */
	public void setWhellView(WheelViewCus wheellView) {
		wheelView = wheellView;
	}
	
	/**
	 * Runs for a child at draw time. It finds the child by scanning all children, computes its
	 * position along the wheel axis, then rewrites its TextView's alpha, size and color. It
	 * returns true so the framework applies t.
	 */
	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation t) {
		final int VISIBLE_ITEMS = wheelView.getVisibleItems();
		int itemCount = wheelView.getViewAdapter().getItemsCount();
		int ITEM_HEIGHT = wheelView.getItemHeight();
		int textSize=(int) wheelView.getTextSize();//中间的大小
		float smallTextSize=wheelView.getItemTextSize();// 两边的大小
		float max=wheelView.getLabelTextSize();//中间最大的的大小。
		int childCount = getChildCount();
		int Offset = wheelView.getUOffset();// 图片到中间的距离。
		// A wheel that has stopped scrolling keeps no leftover offset. Both the local copy and the
		// wheel's stored value are reset to 0, so the later getUOffset checks take the
		// equal-to-zero path.
		if(wheelView.getScrollingOffset()==0&& Offset!=0){
			Offset=0;
			wheelView.setUOffset(0);
		}
		if (wheelView.getIsVertical()) {
			// The center is measured in the wheel's own height, half of it; distances from it
			// drive the band choice below.
			int center = wheelView.getHeight() / 2;
		
			for (int i = 0; i < childCount; i++) {
			
				View childView = getChildAt(i);
				if (childView == child) {
					int currentItem = wheelView.getCurrentItem();

					int nY;
					// Empty slots come before the first item when there are fewer items than
					// visible slots, or when a non-cyclic wheel's current item lies in the first
					// half-window. In those cases nY is pushed down one item height per empty
					// slot: 5 visible, current item 0 and height 100 give 200.
					if (itemCount < VISIBLE_ITEMS) {
						if(currentItem<VISIBLE_ITEMS/2){
							nY = (VISIBLE_ITEMS / 2 - currentItem) * ITEM_HEIGHT;
						}
						else{
							nY = 0;
						}
						if (Offset>0){
							// (bottom - top) >> 1 parses as half the child's height, because
							// subtraction binds tighter than the shift. This adds the child's
							// center in layout coordinates plus the scroll offset, and a positive
							// offset also subtracts one child height.
							nY+=(child.getBottom() - child.getTop() >> 1) + child.getTop()+ Offset - child.getHeight();
						}
						else{
							nY+=(child.getBottom() - child.getTop() >> 1) + child.getTop()+ Offset;
						}
					} else if (currentItem < VISIBLE_ITEMS / 2&&!wheelView.isCyclic()) {
						nY = (VISIBLE_ITEMS / 2 - currentItem ) * ITEM_HEIGHT;
						if (Offset>0){
							nY+=(child.getBottom() - child.getTop() >> 1) + child.getTop()+ Offset - child.getHeight();
						}
						else{
							nY+=(child.getBottom() - child.getTop() >> 1) + child.getTop()+ Offset;
						}
					} else {
						if (Offset>0){
							nY = (child.getBottom() - child.getTop() >> 1)
									+ child.getTop() + Offset- child.getHeight();
						}
						else{
							nY = (child.getBottom() - child.getTop() >> 1) + child.getTop()+ Offset ;
						}
					}
					
					// t is cleared and marked as a matrix transformation before its matrix is
					// filled below.
					t.clear();
					t.setTransformationType(Transformation.TYPE_MATRIX);

					float m = Math.abs(nY - center) / (float) center;
					float n = (5.0f + 4 * Math.abs(nY - center) / (float) center);
					float x = m * n * ITEM_HEIGHT * 0.2f;
					int Y = (int) (x * ((nY - center) / (float) center));
					float gapX = (float) ITEM_HEIGHT / 2;
					
					//根据位置，设置透明度。
					 alpha = (float) (1 - Math.abs(nY - center) /  (float) center* 0.3);
			
					matrix = t.getMatrix();
					// The camera's matrix is copied between save and restore, so the camera state
					// is unchanged for the next child. The two translations then make that
					// transform pivot on the child's center instead of its top-left corner.
					camera.save();
					camera.getMatrix(matrix);

					camera.restore();

          
					matrix.preTranslate(-child.getWidth() / 2, -child.getHeight() / 2);
					matrix.postTranslate(child.getWidth() / 2, child.getHeight() / 2);
					
					TextView textView = (TextView) childView.findViewById(R.id.text);
					// The position-based alpha above is replaced by 1 here, so every item's text
					// is drawn fully opaque.
					alpha=1;
					textView.setAlpha(alpha);
					
					// Band limits, for example with 5 visible items of height 100 and a child 100
					// tall: offset 10, topUp 150, center2 250, downDown 350. That gives outer
					// bands [0,160] and [340,500], a center band [240,260], and fading bands
					// (160,240) and (260,340).
					int offset=child.getHeight()/10;
					int topUp=(VISIBLE_ITEMS/2-1+VISIBLE_ITEMS/2)*ITEM_HEIGHT/2;
					int center2=ITEM_HEIGHT*VISIBLE_ITEMS/2;
					int downDown=(VISIBLE_ITEMS/2+1+VISIBLE_ITEMS/2+2)*ITEM_HEIGHT/2;

					int centerTextColot = wheelView.getCenterTextColot();
					int normalTextColor = wheelView.getNormalTextColor();
					// ArgbEvaluator blends each ARGB channel of its two colors by a fraction from
					// 0 to 1.
					ArgbEvaluator argbEvaluator = new ArgbEvaluator();
					
					// The outer bands get the small size and keep the normal color.
					if((nY>=0&&nY<=topUp+offset)||(nY>=downDown-offset&&nY<=child.getHeight()*VISIBLE_ITEMS)){//第一个和第五个文字
						// 不变颜色
						textView.setTextSize(smallTextSize);

					}else if(nY>=center2-offset&&nY<=center2+offset){//中间的文字，颜色改变
						// The center band gets the largest size and the center color.
						textView.setTextSize(max);
						normalTextColor = centerTextColot;
					
					}else if(nY>center2+offset&&nY<downDown-offset){//第四个文字渐变
						// In the lower fade band, a positive offset measures the fraction from the
						// center edge, taking size and color from the center style toward the side
						// style. For example, nY 300 gives (300-250-10)/(350-250-20) = 0.5,
						// halfway between max and smallTextSize. A negative offset measures from
						// the outer edge and blends the other way.
						if(wheelView.getUOffset()>0){
							float size = max - ((max-smallTextSize) * 
									((float)Math.abs(nY - center2 - offset) / (downDown - center2 - offset * 2)));
							// 颜色渐变，根据位置算一个0-1的小数
							float value = (float)Math.abs(nY - center2 - offset) / (downDown - center2 - offset * 2);
							normalTextColor = (Integer)argbEvaluator.evaluate(value,centerTextColot,normalTextColor );
							textView.setTextSize(size);
						}else if(wheelView.getUOffset()<0){
							float size = (float)Math.abs(nY - downDown + offset) / (downDown - center2 - offset * 2)*(max - smallTextSize)+ smallTextSize ;
							// 颜色渐变，根据位置算一个0-1的小数
							float value = (float)Math.abs(nY - downDown + offset) / (downDown - center2 - offset * 2);
							normalTextColor = (Integer)argbEvaluator.evaluate(value,normalTextColor,centerTextColot );
							textView.setTextSize(size);
						}else if(wheelView.getUOffset()==0){
							textView.setTextSize(smallTextSize);
						}else{
							normalTextColor = 0;
						}
					}else if(nY>topUp+offset&&nY<center2-offset){//第二个文字渐变
						// The upper fade band mirrors the lower one. A positive offset measures
						// from topUp + offset toward the center style, and a negative offset
						// measures from the center edge back toward the side style.
						if(wheelView.getUOffset()>0){
							float size = (float)Math.abs(nY - topUp - offset) / (center2 - topUp - offset * 2)*(max - smallTextSize)+ smallTextSize ;
							// 颜色渐变，根据位置算一个0-1的小数
							float value = (float)Math.abs(nY - topUp - offset) / (center2 - topUp - offset * 2);
							normalTextColor = (Integer)argbEvaluator.evaluate(value,normalTextColor,centerTextColot );
							textView.setTextSize(size);

						}else if(wheelView.getUOffset()<0){
							float size = max - ((max-smallTextSize) * 
									((float)Math.abs(nY - center2 + offset) / (center2 - topUp - offset * 2)));
							// 颜色渐变，根据位置算一个0-1的小数
							float value = (float)Math.abs(nY - center2 + offset) / (center2 - topUp - offset * 2);
							normalTextColor = (Integer)argbEvaluator.evaluate(value,centerTextColot,normalTextColor );
							textView.setTextSize(size);
						}else if(wheelView.getUOffset()==0){
							textView.setTextSize(smallTextSize);
						}else{
							normalTextColor = 0;
						}
					}else{
						// Outside every band the color is 0, which as an ARGB int is fully
						// transparent, so the text is hidden.
						normalTextColor = 0;
					}
					// The color is applied once, after the band has chosen it; sizes were already
					// set inside each branch.
					textView.setTextColor(normalTextColor);
				
					
				
				}
			}
		} else {
			// The horizontal branch repeats the same steps along x, with the item width in place
			// of the item height.
			int lWith = wheelView.getItemWidth();// 每个文字的宽度。
			int xx = child.getWidth();
			int center = wheelView.getWidth() / 2;
			// offsymax centers the visible row in the wheel. A width of 600, item width 100 and 5
			// visible items give (600-500)/2 = 50, which is added to nX.
			int offsymax = (wheelView.getWidth() - (lWith * VISIBLE_ITEMS)) / 2;
			for (int i = 0; i < childCount; i++) {
				View childView = getChildAt(i);
				if (childView == child) {
					int currentItem = wheelView.getCurrentItem();

					int nX;
					if (itemCount < VISIBLE_ITEMS) {
						// With fewer items than slots, nX comes from the child's index i rather
						// than its laid-out position. It is the center, plus one item width for
						// each step i lies before the current item, plus offsymax.
						nX = center  + (currentItem - i) * lWith+offsymax;
					} else if (currentItem < VISIBLE_ITEMS / 2&&!wheelView.isCyclic()) {
						nX = (VISIBLE_ITEMS / 2 - currentItem ) * lWith;
						
						if (Offset>0){
							nX+=(child.getRight() - child.getLeft() >> 1) + child.getLeft()+ Offset - child.getWidth() + offsymax;
						}
						else{
							nX+=(child.getRight() - child.getLeft() >> 1) + child.getLeft()+ Offset + offsymax;
						}
					} else {
						if (Offset>0){
							nX = (child.getRight() - child.getLeft() >> 1)
									+ child.getLeft() + Offset- child.getWidth() + offsymax;
						}
						else{
							nX = (child.getRight() - child.getLeft() >> 1) + child.getLeft()+ Offset + offsymax;
						}
					}

					

					t.clear();
					t.setTransformationType(Transformation.TYPE_MATRIX);

					float m = Math.abs(nX - center) / (float) center;
					float n = (5.0f + 4 * Math.abs(nX - center) / (float) center);
					float x = m * n * lWith * 0.2f;
					int X = (int) (x * ((nX - center) / (float) center));
					alpha = (float) (1 - Math.abs(nX - center) /  (float) center* 0.2);
			
					matrix = t.getMatrix();
					camera.save();
					camera.getMatrix(matrix);

					camera.restore();

          
					matrix.preTranslate(-child.getWidth() / 2, -child.getHeight() / 2);
					matrix.postTranslate(child.getWidth() / 2, child.getHeight() / 2);
					TextView textView = (TextView) childView.findViewById(R.id.text);
					alpha=1;
					textView.setAlpha(alpha);
					
					int offset = child.getWidth() / 10;
					int topUp=(VISIBLE_ITEMS/2-1+VISIBLE_ITEMS/2)*lWith/2;
					// center2 uses the child's width here, while topUp and downDown use the item
					// width. The bands line up as in the vertical example only when the two widths
					// are equal.
					int center2=child.getWidth()*VISIBLE_ITEMS/2;
					int downDown=(VISIBLE_ITEMS/2+1+VISIBLE_ITEMS/2+2)*lWith/2;
					
					int centerTextColot = wheelView.getCenterTextColot();
					int normalTextColor = wheelView.getNormalTextColor();
					ArgbEvaluator argbEvaluator = new ArgbEvaluator();
					
					if((nX>=0&&nX<=topUp+offset)||(nX>=downDown-offset&&nX<=child.getWidth()*VISIBLE_ITEMS)){
						// 不变大小，不变颜色
						textView.setTextSize(smallTextSize);
					}else if(nX>=center2-offset&&nX<=center2+offset){
						// 不变大小，颜色改变
						textView.setTextSize(max);
						normalTextColor = centerTextColot;
					}else if(nX>center2+offset&&nX<downDown-offset){
						// 大小改变，颜色改变
						if(wheelView.getUOffset()>0){
							// 大小改变
							float size = max - ((max-smallTextSize) * 
									((float)Math.abs(nX - center2 - offset) / (downDown - center2 - offset * 2)));
							// 颜色渐变，根据位置算一个0-1的小数
							float value = (float)Math.abs(nX - center2 - offset) / (downDown - center2 - offset * 2);
							normalTextColor = (Integer)argbEvaluator.evaluate(value,centerTextColot,normalTextColor );
							textView.setTextSize(size);
						}else if(wheelView.getUOffset()<0){
							// 大小改变
							float size = (float)Math.abs(nX - downDown + offset) / (downDown - center2 - offset * 2)*(max - smallTextSize)+ smallTextSize ;
							// 颜色渐变，根据位置算一个0-1的小数
							float value = (float)Math.abs(nX - downDown + offset) / (downDown - center2 - offset * 2);
							normalTextColor = (Integer)argbEvaluator.evaluate(value,normalTextColor,centerTextColot );
							textView.setTextSize(size);
						}else if(wheelView.getUOffset()==0){
							textView.setTextSize(smallTextSize);
						}else{
							normalTextColor = 0;
						}
					}else if(nX>topUp+offset&&nX<center2-offset){
						// 大小改变，颜色改变
						if(wheelView.getUOffset()>0){
							// 大小改变
							float size = (float)Math.abs(nX - topUp - offset) / (center2 - topUp - offset * 2)*(max - smallTextSize)+ smallTextSize ;
							// 颜色渐变，根据位置算一个0-1的小数
							float value = (float)Math.abs(nX - topUp - offset) / (center2 - topUp - offset * 2);
							normalTextColor = (Integer)argbEvaluator.evaluate(value,normalTextColor,centerTextColot );
							textView.setTextSize(size);
						}else if(wheelView.getUOffset()<0){
							// 大小改变
							float size = max - ((max-smallTextSize) * 
									((float)Math.abs(nX - center2 + offset) / (center2 - topUp - offset * 2)));
							// 颜色渐变，根据位置算一个0-1的小数
							float value = (float)Math.abs(nX - center2 + offset) / (center2 - topUp - offset * 2);
							normalTextColor = (Integer)argbEvaluator.evaluate(value,centerTextColot,normalTextColor );
							textView.setTextSize(size);
						}else if(wheelView.getUOffset()==0){
							textView.setTextSize(smallTextSize);
						}else{
							normalTextColor = 0;
						}
					}else{
						normalTextColor = 0;
					}
					textView.setTextColor(normalTextColor);
				}
			}
		}

		// Returning true makes the framework apply t to the child being drawn.
		return true;
	}

}
