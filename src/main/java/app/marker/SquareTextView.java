package app.marker;

import android.content.Context;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatTextView;

public class SquareTextView extends AppCompatTextView {
    private int offsetX, offsetY;

    public SquareTextView(Context context) {
        super(context);
        offsetX = offsetY = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.translate(offsetX/2,offsetY/2);  //offset the canvas so that the View is always drawn centred
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Both sides become the longer one. For example, 80x50 measures 80x80 with offsetY = 30,
        // and draw shifts the text down by 15. An odd difference loses a pixel to integer
        // division.
        int adjustedSize = Math.max(width, height);
        //the view is made square; the difference between the sides is kept as the offset along the shorter side
        if(width>height){
            offsetY = width -height;
            offsetX = 0;
        }else{
            offsetX = height - width;
            offsetY = 0;
        }
        setMeasuredDimension(adjustedSize, adjustedSize);

    }
}
