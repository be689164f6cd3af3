/*
 * Draws a filled right triangle in a single colour, yellow by default, rebuilding the reused path
 * on each draw.
 */
package com.cysato.android.yovo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleShapeView extends View {
    private Paint paint; 
    private Path path = new Path();
    private int color = Color.YELLOW;
    
    public TriangleShapeView(Context context) {
        super(context);
        initPaint();
    }

    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
    
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
    }
    
    public void setColor(int color) {
        // A new paint is built with the colour and the view redrawn; the antialias setting is
        // reapplied with it.
        this.color = color;
        initPaint();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        // right triangle filling the upper-right half of a square as wide as the view
        int edgeLength = getWidth();
        float leftEdge = 0;
        float rightEdge = edgeLength;
        float top = 0;
        // Height is taken from the width too: a 100x60 view gets vertices (0,0), (100,0),
        // (100,100), so the lower part falls outside the view, and a taller view leaves space
        // below.
        float bottom = edgeLength;
        
        path.reset();
        path.moveTo(leftEdge, top);
        path.lineTo(rightEdge, top);
        path.lineTo(rightEdge, bottom);
        // Paint's default fill style fills the closed path.
        path.lineTo(leftEdge, top);
        path.close();
        canvas.drawPath(path, paint);
    }

}
