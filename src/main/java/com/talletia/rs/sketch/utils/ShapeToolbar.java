/*
 * Wires ten shape buttons on the drawing screen to a DrawView, so each click decodes the matching
 * drawable and hands it to the view as a new sticker. The constructor finds the buttons and
 * attaches one shared click listener to them. It keeps the DrawView and Context that the listener
 * needs, and uses the activity only to look up views.
 */
package com.talletia.rs.sketch.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.talletia.rs.R;
import com.talletia.rs.ui.DrawActivity;
import com.talletia.rs.view.DrawView;

public class ShapeToolbar {
    /**
     * Receives every sticker this toolbar creates.
     */
    private DrawView drawView;
    /**
     * Supplies the Resources used to decode the shape drawables.
     */
    private Context context;

    /**
     * The activity's layout must already contain all ten ids. A missing one makes findViewById
     * return null, and the setOnClickListener call below then throws.
     */
    public ShapeToolbar(DrawActivity activity, DrawView dv, Context context){
        this.context = context;
        this.drawView = dv;
        // Each id must refer to an ImageView, or the cast throws a ClassCastException.
        ImageView lineShape = (ImageView) activity.findViewById(R.id.graphic_line);
        ImageView ovalShape = (ImageView) activity.findViewById(R.id.graphic_oval);
        ImageView rectShape = (ImageView) activity.findViewById(R.id.graphic_rectangle);
        ImageView roundRectShape = (ImageView) activity.findViewById(R.id.graphic_roundedrectangle);
        ImageView traShape = (ImageView) activity.findViewById(R.id.graphic_triangle);
        ImageView rtraShape = (ImageView) activity.findViewById(R.id.graphic_righttriangle);
        ImageView dShape = (ImageView) activity.findViewById(R.id.graphic_diamond);
        ImageView pShape = (ImageView) activity.findViewById(R.id.graphic_pentagon);
        ImageView hShape = (ImageView) activity.findViewById(R.id.graphic_hexagon);
        ImageView sShape = (ImageView) activity.findViewById(R.id.graphic_star);


        // One listener serves every button and tells them apart by view id.
        ShapeClickListener sLst = new ShapeClickListener();
        lineShape.setOnClickListener(sLst);
        ovalShape.setOnClickListener(sLst);
        rectShape.setOnClickListener(sLst);
        roundRectShape.setOnClickListener(sLst);
        traShape.setOnClickListener(sLst);
        rtraShape.setOnClickListener(sLst);
        dShape.setOnClickListener(sLst);
        pShape.setOnClickListener(sLst);
        hShape.setOnClickListener(sLst);
        sShape.setOnClickListener(sLst);

    }
    class ShapeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Every click decodes a fresh bitmap, so clicking the same shape twice adds two
            // separate bitmaps.
            Bitmap sticker;
            // A view id outside these ten cases does nothing.
            switch (v.getId()) {
                case R.id.graphic_line:
                    //线段
                    sticker = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigline);
                    // The bitmap goes to the view right after decoding, and the listener keeps no
                    // reference to it.
                    drawView.addSticker(sticker);
                    break;
                case R.id.graphic_oval:
                    //椭圆
                    sticker = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigoval);
                    drawView.addSticker(sticker);
                    break;
                case R.id.graphic_rectangle:
                    //长方形
                    sticker = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigrectangle);
                    drawView.addSticker(sticker);
                    break;
                case R.id.graphic_roundedrectangle:
                    //圆角长方形
                    sticker = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigroundrectangle);
                    drawView.addSticker(sticker);
                    break;
                case R.id.graphic_triangle:
                    //三角形
                    sticker = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigtriangle);
                    drawView.addSticker(sticker);
                    break;
                case R.id.graphic_righttriangle:
                    //直角三角形
                    sticker = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigrighttriangle);
                    drawView.addSticker(sticker);
                    break;
                case R.id.graphic_diamond:
                    //菱形
                    sticker = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigdiamond);
                    drawView.addSticker(sticker);
                    break;
                case R.id.graphic_pentagon:
                    //五边形
                    sticker = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigpentagon);
                    drawView.addSticker(sticker);
                    break;
                case R.id.graphic_hexagon:
                    //六边形
                    sticker = BitmapFactory.decodeResource(context.getResources(), R.drawable.bighexagon);
                    drawView.addSticker(sticker);
                    break;
                case R.id.graphic_star:
                    //五角星
                    sticker = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigstar);
                    // Adding another shape needs both a case here and a lookup plus a
                    // setOnClickListener call in the constructor.
                    drawView.addSticker(sticker);
                    break;
            }
        }
    }
}
