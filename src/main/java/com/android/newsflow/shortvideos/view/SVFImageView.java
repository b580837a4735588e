/*
 * Draws the image's drawable as a bitmap filling a rounded rectangle the size of the view. The
 * corner radius comes from the radius attribute. onDraw converts the drawable with toBitmap,
 * scales a clamped BitmapShader uniformly so the bitmap covers the view from its top-left corner,
 * and fills the rounded rectangle with it. setBackgroundColor gives the background the same corner
 * radius when it creates one.
 */
package com.android.newsflow.shortvideos.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.android.newsflowcore.R;

/**
 * SVFImageView for radiuschanged.
 */

public class SVFImageView extends AppCompatImageView {

    /**
     * Corner radius in pixels, used by onDraw and by a background created in setBackgroundColor;
     * it is 10 unless the attribute is set.
     */
    private int radius = 10;
    private Matrix matrix=new Matrix();
    private Paint paint=new Paint();
    private BitmapShader shader;
    private int paintColor =0xffffffff;

    public SVFImageView(Context context) {
        this(context, null);
    }

    public SVFImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SVFImageView,
                defStyleAttr, 0);

        // The attribute dimension is converted to whole pixels for the display, so 4dp at density
        // 2.5 gives 10.
        radius = typedArray.hasValue(R.styleable.SVFImageView_radius) ?
                typedArray.getDimensionPixelSize(R.styleable.SVFImageView_radius, radius) : radius;

        paintColor = typedArray.getColor(R.styleable.SVFImageView_paintcolor, 0xffffffff);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(getDrawable()==null||getDrawable().getIntrinsicWidth()<=0){
            return;
        }

        Bitmap bitmap = toBitmap(getDrawable());

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale=1.0f;

        if(bitmap!=null&&(bitmap.getWidth()!=getWidth()||bitmap.getHeight()!=getHeight())){

            float scaleX=getWidth()*1.0f/bitmap.getWidth();
            float scaleY=getHeight()*1.0f/bitmap.getHeight();

            // The larger ratio wins so both sides are covered. A 300x300 bitmap in a 150x100 view
            // gives 0.5 and about 0.33, so the scale is 0.5 and the bottom 50 pixels of the
            // 150x150 result fall outside the view.
            scale=Math.max(scaleX,scaleY);
        }
        matrix.setScale(scale,scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        canvas.drawRoundRect(0,0,getWidth(),getHeight(),radius,radius,paint);
        canvas.save();
        canvas.restore();
    }

 /**
  * Returns a BitmapDrawable's own bitmap, or renders any other drawable into a new ARGB_8888
  * bitmap at its intrinsic size, using the view size for a non-positive side.
  */
 private Bitmap toBitmap(Drawable drawable){
        Bitmap bitmap;
     if(drawable instanceof BitmapDrawable){
         BitmapDrawable bitmapDrawable= (BitmapDrawable) drawable;
         bitmap=bitmapDrawable.getBitmap();
     }
     else{
         int width=drawable.getIntrinsicWidth()<=0?getWidth():drawable.getIntrinsicWidth();
         int height=drawable.getIntrinsicHeight()<=0?getHeight():drawable.getIntrinsicHeight();
         bitmap=Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
         Canvas canvas=new Canvas(bitmap);
         drawable.setBounds(0,0,width,height);
         drawable.draw(canvas);
     }
     return bitmap;
    }
    @Override
    public void setBackgroundColor(int color) {
        // An existing PaintDrawable background is recoloured in place and keeps whatever corner
        // radius it has. Any other background is replaced by a new PaintDrawable rounded with
        // radius.
        if(getBackground() instanceof PaintDrawable){
            PaintDrawable drawable= (PaintDrawable) getBackground();
            drawable.getPaint().setColor(color);
            drawable.invalidateSelf();
        }else{
            PaintDrawable drawable=new PaintDrawable(color);
            drawable.setCornerRadius(radius);
            setBackground(drawable);
        }


    }
}
