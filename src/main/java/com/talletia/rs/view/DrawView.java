/*
 * Custom Android view for sketching over a background image. It stacks a pannable, zoomable
 * background bitmap, a screen-sized transparent stroke bitmap, stickers owned by StickerManager,
 * an optional movable TransformableShape and a toggle button in the top-right corner. Each
 * ACTION_DOWN picks a TouchLayer, and the rest of that gesture goes to one place: the brush
 * GestureDetector, the shape, the sticker manager, or both pan handlers at once so that baseMatrix
 * and paintMatrix move together. setDrawStatus selects the marker or eraser brush, and a worker
 * thread started in the constructor redraws the view about every 10 ms until the view is detached.
 * saveSketch flattens the layers into one bitmap, saves it and stores a DocumentInfoEntity for it.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.talletia.rs.R;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.sketch.sticker.Sticker;
import com.talletia.rs.sketch.sticker.StickerManager;
import com.talletia.rs.sketch.undo.UndoManager;
import com.talletia.rs.sketch.transform.TransformableShape;
import com.talletia.rs.sketch.utils.BitmapSaver;
import com.talletia.rs.sketch.utils.DrawAttribute;
import com.talletia.rs.ui.DrawActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.DensityUtil;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;

import java.util.Map;

public class DrawView extends View implements Runnable {
    /**
     * Layer that the current gesture is routed to; onTouchEvent chooses it on each ACTION_DOWN and
     * keeps it until the next one. STICKER_TOOL and VISIBLE_BTN have no handling branch, so the
     * rest of such a gesture does nothing.
     */
    private static enum TouchLayer {
        GEOMETRY_LAYER, PAINT_LAYER, STICKER_BITMAP, STICKER_TOOL, VISIBLE_BTN,BACKGROUND_LAYER
    }

    /**
     * Pan and zoom transform for the background. It is created in the BackgroundTouchHandler
     * constructor, so that handler must be built before onDraw or saveSketch use it.
     */
    Matrix baseMatrix;
    public String filePath;
    private TouchLayer touchLayer;
    public Bitmap backgroundBitmap;
    public Bitmap savedBitmap;
    private Paint strokePaint;
    private Context context;
    private UndoManager undoManager;
    /**
     * These sizes are static, so the density of the most recently constructed view sets the button
     * size for every instance.
     */
    private static int buttonWidth;
    private static int buttonHeight;
    private LocationEntity location;
    private Thread invalidateThread;
    /**
     * Pans and zooms the background by rewriting baseMatrix: one finger translates, two fingers
     * scale uniformly around their midpoint.
     */
    class BackgroundTouchHandler {
        private static final int NONE = 0;
        private static final int DRAG = 1;
        private static final int ZOOM = 2;
        protected float baseWidth;
        protected float baseHeight;
        protected Paint paint;
        private int mode;
        private float startX;
        private float startY;
        private float startDistance;
        private float startAngle = 0;
        private Matrix savedMatrix = new Matrix();
        private Matrix tempMatrix = new Matrix();
        private PointF midpoint = new PointF();

        public BackgroundTouchHandler(Paint paint) {
            baseMatrix = new Matrix();
            baseHeight = baseWidth = 256;
            this.paint = paint;

        }

        private void setMidpoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }

        private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Angle in degrees of the line from the second point to the first, as given by atan2.
         */
        protected float calcAngle(float x1, float y1, float x2, float y2) {
            return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
        }

        /**
         * The bitmap is placed at imageOffset in untransformed coordinates and then mapped through
         * baseMatrix; save/restore keeps the matrix from affecting the layers drawn after it.
         */
        public void draw(Canvas canvas) {
            canvas.save();
            canvas.concat(baseMatrix);
            canvas.drawBitmap(backgroundBitmap, imageOffset.x, imageOffset.y, null);
            canvas.restore();
        }

        /**
         * Each move rebuilds the matrix from savedMatrix, the snapshot taken at the last down
         * event, so changes stay relative to the start of the gesture and do not accumulate.
         * Example: fingers that start 200 px apart and spread to 300 px give scale 1.5 about the
         * first midpoint. Rotation is never applied, so x and y scale stay equal.
         */
        public boolean onTouch(MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = DRAG;
                    startX = event.getX();
                    startY = event.getY();
                    savedMatrix.set(baseMatrix);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger or any lift marks the background as moved, and later touches
                    // that hit nothing stay routed to BACKGROUND_LAYER.
                    backgroundMoved = true;
                    mode = ZOOM;
                    startDistance = spacing(event);
                    startAngle = calcAngle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    savedMatrix.set(baseMatrix);
                    setMidpoint(midpoint, event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    // Once one of two fingers lifts, mode is NONE, so the remaining finger does
                    // not drag until a new ACTION_DOWN.
                    mode = NONE;
                    backgroundMoved = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == ZOOM) {
                        tempMatrix.set(savedMatrix);
                        float spacing = spacing(event);
                        float scale = spacing / startDistance;
                        tempMatrix.postScale(scale, scale, midpoint.x, midpoint.y);
                        baseMatrix.set(tempMatrix);
                    } else if (mode == DRAG) {
                        tempMatrix.set(savedMatrix);
                        tempMatrix.postTranslate(event.getX() - startX, event.getY() - startY);
                        baseMatrix.set(tempMatrix);
                    }
                    break;

            }
            return true;
        }
    }

    private Bitmap paintBitmap;
    private Canvas paintCanvas;
    /**
     * Top-left corner of the background before baseMatrix is applied; setBackground sets it to
     * centre images smaller than the screen.
     */
    private PointF imageOffset;
    /**
     * Shape that takes touches it contains; setBasicGeometry flattens it into the stroke bitmap
     * when it is replaced.
     */
    private TransformableShape geometryLayer;

    private StickerManager stickerManager;
    BackgroundTouchHandler backgroundTouchHandler;
    PaintTouchHandler paintTouchHandler;
    /**
     * Same pan and zoom logic as BackgroundTouchHandler, applied to paintMatrix. The stroke layer
     * follows the background because onTouchEvent feeds both handlers the same events.
     */
    class PaintTouchHandler {
        private static final int NONE = 0;
        private static final int DRAG = 1;
        private static final int ZOOM = 2;
        protected float baseWidth;
        protected float baseHeight;
        protected Paint paint;
        private int mode;
        private float startX;
        private float startY;
        private float startDistance;
        private float startAngle = 0;
        private Matrix savedMatrix = new Matrix();
        private Matrix tempMatrix = new Matrix();
        private PointF midpoint = new PointF();

        public PaintTouchHandler(Paint paint) {
            baseHeight = baseWidth = 256;
            this.paint = paint;

        }

        private void setMidpoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }

        private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        protected float calcAngle(float x1, float y1, float x2, float y2) {
            return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
        }

        public boolean onTouch(MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = DRAG;
                    startX = event.getX();
                    startY = event.getY();
                    savedMatrix.set(paintMatrix);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    backgroundMoved = true;
                    mode = ZOOM;
                    startDistance = spacing(event);
                    startAngle = calcAngle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    savedMatrix.set(paintMatrix);
                    setMidpoint(midpoint, event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    mode = NONE;
                    backgroundMoved = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == ZOOM) {
                        tempMatrix.set(savedMatrix);
                        float spacing = spacing(event);
                        float scale = spacing / startDistance;
                        tempMatrix.postScale(scale, scale, midpoint.x, midpoint.y);
                        paintMatrix.set(tempMatrix);
                    } else if (mode == DRAG) {
                        tempMatrix.set(savedMatrix);
                        tempMatrix.postTranslate(event.getX() - startX, event.getY() - startY);
                        paintMatrix.set(tempMatrix);
                    }
                    break;

            }
            return true;
        }
    }

    private Bitmap toggleButton;
    private GestureDetector gestureDetector;
    private BrushGestureListener brushGestureListener;
    /**
     * Maps the screen-sized stroke bitmap onto the screen; onScroll inverts it to place strokes in
     * bitmap coordinates.
     */
    Matrix paintMatrix;

    /**
     * When true, touches that hit no sticker or shape pan the layers instead of painting;
     * setDrawStatus clears it.
     */
    public boolean backgroundMoved; // 背景是否拖动过

    /**
     * Turns single-finger scrolls into a trail of circle stamps on paintCanvas.
     */
    class BrushGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int brushWidth;
        private Paint brushPaint;
        private boolean eraseMode;

        /**
         * Also creates the view's strokePaint (red, at the given width), which createBrushBitmap
         * later recolours; it exists as soon as the view constructor has run.
         */
        public BrushGestureListener(Bitmap src, int width, Paint paint) {
            brushPaint = null;
            setBrush(src, width, paint);
            eraseMode = false;
            strokePaint = new Paint();
            strokePaint.setColor(Color.RED);
            strokePaint.setStrokeWidth(width);
            strokePaint.setAntiAlias(true);
        }

        /**
         * Only the width and paint are stored; the bitmap argument is not kept.
         */
        public void setBrush(Bitmap src, int width, Paint paint) {
            brushWidth = width;
            brushPaint = paint;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            switch (drawStatus) {
                case CASUAL_WATER:
                    eraseMode = true;
                    break;

                case ERASER:
                    eraseMode = false;
                    break;

                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float[] mat = new float[9];
            paintMatrix.getValues(mat);
            float x = e2.getX() - mat[Matrix.MTRANS_X];
            float y = e2.getY() - mat[Matrix.MTRANS_Y];
            float total = (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
            float deltaX = distanceX / total;
            float deltaY = distanceY / total;

            float sx = 0.0f;
            float sy = 0.0f;
            while (Math.abs(sx) <= Math.abs(distanceX) && Math.abs(sy) <= Math.abs(distanceY)) {
            	
                if (eraseMode) {
                	sx += 1.0f * deltaX;
                	sy += 1.0f * deltaY;
                	// Subtracting the pan translation and dividing by MSCALE_X undoes paintMatrix;
                	// using the x scale for y holds because the touch handlers only scale
                	// uniformly.
                	float centerX = (x + sx) / mat[Matrix.MSCALE_X];
                	float centerY = (y + sy) / mat[Matrix.MSCALE_X];
	                paintCanvas.save();
		            paintCanvas.drawCircle(centerX, centerY, strokePaint.getStrokeWidth(), strokePaint);
		            paintCanvas.restore();
                } else{
                	sx += 1.0f * deltaX;
                	sy += 1.0f * deltaY;
                	float centerX = (x + sx) / mat[Matrix.MSCALE_X];
                	float centerY = (y + sy) / mat[Matrix.MSCALE_X];
		            paintCanvas.save();
		            // In this branch the radius is brushWidth plus 15 px; the marker branch uses
		            // the stroke width as the radius.
		            paintCanvas.drawCircle(centerX, centerY, brushWidth+15, brushPaint);
		            paintCanvas.restore();
                }
            }
            return true;
        }
    }

    /**
     * Current tool: CASUAL_WATER by default, changed by setDrawStatus and read at the start of
     * each gesture in onDown.
     */
    private DrawAttribute.DrawStatus drawStatus;

    @SuppressWarnings("deprecation")
    public DrawView(Context context, AttributeSet attrs) {
        // DrawAttribute.screenWidth and screenHeight must already be positive here, because the
        // stroke bitmap is created at that size.
        super(context, attrs);
        this.context = context;
        buttonWidth = DensityUtil.dip2px(context, 60);
        buttonHeight = DensityUtil.dip2px(context, 40);
        backgroundBitmap = DrawAttribute.getImageFromAssets(context, "bigpaper00.jpg", true);

        imageOffset = new PointF(0.0f, 0.0f);
        // The stroke layer is screen-sized and starts transparent; painting, undo, redo and
        // clearing all act on this bitmap.
        paintBitmap = Bitmap.createBitmap(DrawAttribute.screenWidth, DrawAttribute.screenHeight, Bitmap.Config.ARGB_8888);
        paintCanvas = new Canvas(paintBitmap);
        paintCanvas.drawARGB(0, 0xff, 0xff, 0xff);
        stickerManager = new StickerManager(this);
        backgroundTouchHandler = new BackgroundTouchHandler(null);
        paintTouchHandler = new PaintTouchHandler(null);

        drawStatus = DrawAttribute.DrawStatus.CASUAL_WATER;
        undoManager = new UndoManager();
        // The toggle button image is scaled to 60x40 dp, the same rectangle that isInButtonArea
        // tests.
        toggleButton = ((BitmapDrawable) getResources().getDrawable(R.drawable.drawvisiblebtn)).getBitmap();
        toggleButton = Bitmap.createScaledBitmap(toggleButton, buttonWidth, buttonHeight, true);
        brushGestureListener = new BrushGestureListener(null, 1, null);
        gestureDetector = new GestureDetector(brushGestureListener);
        paintMatrix = new Matrix();
        
        // The location is read once, so saveSketch stamps this value rather than a fresh fix.
        location= LocationManagerService.getInstance().getLocation();
        // The thread starts here so redraws begin before attachment; onAttachedToWindow starts a
        // new one only after a detach has cleared this field.
        invalidateThread = new Thread(this);
        invalidateThread.start();
    }

    /**
     * 画笔为marker时直接设置描边画笔并返回null，否则返回按颜色着色后的画笔位图
     * 
     * @param id
     * @param color
     * @param width
     * @return
     */
    @SuppressWarnings("deprecation")
    private Bitmap createBrushBitmap(int id, int color, int width) {
        // For a non-marker id, fills a mutable copy with the colour and then punches out the
        // source's pixels with DST_OUT, so the colour remains only where the source image is
        // transparent.
        Bitmap src = null;
        if (id == R.drawable.marker) {
            strokePaint.setStrokeWidth(width);
            strokePaint.setColor(color);
        } else {
            src = ((BitmapDrawable) getResources().getDrawable(id)).getBitmap();
            Bitmap re = src.copy(Bitmap.Config.ARGB_8888, true);
            Canvas c = new Canvas();
            c.setBitmap(re);
            Paint paint = new Paint();
            paint.setColor(color);
            paint.setStrokeWidth(1);
            c.drawPaint(paint);
            paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            c.drawBitmap(src, 0, 0, paint);
            src = re;
        }
        return src;
    }

    /**
     * Top-right rectangle where the toggle button is drawn. Example: with buttonWidth 120 px on a
     * 1080 px screen, x must lie strictly between 960 and 1080, and y must be below buttonHeight.
     */
    private boolean isInButtonArea(float x, float y) {
        return x > DrawAttribute.screenWidth - buttonWidth && x < DrawAttribute.screenWidth && y < buttonHeight;
    }

    /**
     * Opaque white drawn with DST_OUT zeroes every pixel's alpha, so the stroke layer becomes
     * transparent; the undo history is not touched here.
     */
    public void clearPaint() {
        paintCanvas.drawColor(Color.WHITE, PorterDuff.Mode.DST_OUT);
        stickerManager.clearAll();
    }

    /**
     * A database record is written only when BitmapSaver returns a map. Its "name" becomes the
     * document id, and its "size", if present, must be a decimal number because it goes through
     * Long.parseLong. A non-blank WorkItemFormFieldID extra gives document type 3 instead of 0 and
     * triggers a capture broadcast after the insert.
     */
    public void saveSketch(Intent intent,String path,String imageName) {
        String fieldId = null;
        if(intent != null) {
            fieldId = intent.getStringExtra("WorkItemFormFieldID");
        }
        // Composes at screen size, drawing background, strokes and stickers with the same pan
        // matrices as the screen.
        Bitmap result = Bitmap.createBitmap(DrawAttribute.screenWidth, DrawAttribute.screenHeight, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(result);
        resultCanvas.drawColor(Color.BLACK);
        float[] mat = new float[9];
        
        baseMatrix.getValues(mat);
        resultCanvas.save();
        resultCanvas.concat(baseMatrix);
        resultCanvas.drawBitmap(backgroundBitmap, imageOffset.x, imageOffset.y, null);
        resultCanvas.restore();
        
        // The stroke layer uses its own matrix, and stickers use an identity matrix, which puts
        // them at their on-screen positions.
        resultCanvas.drawBitmap(paintBitmap, paintMatrix, null);
        stickerManager.drawWithMatrix(new Matrix(), resultCanvas);
        resultCanvas.drawBitmap(result, 0, 0, strokePaint);
        
        Map<String, String> resultMap =  BitmapSaver.saveBitmap(result, context,path,imageName); 
        if(resultMap!=null) {
            
            DocumentInfoEntity docEntity = new DocumentInfoEntity();
            boolean hasFileId = false;
            if(!StringUtils.isBlank(fieldId)) {
                hasFileId = true;
            } 
            
            String currentDate = DateUtils.getCurrentDateTime();
           
            // When editing an existing file, the new record keeps the owner and creation time of
            // the old record found by id; if there is no such record, it falls back to the current
            // account and time.
            if(!StringUtils.isBlank(filePath)) {
                // The old document id is the file name between the last '/' and the last '.'.
                // Example: "/a/123.jpg" gives "123". A file name with no '.' is used whole.
                int nameStart = filePath.lastIndexOf("/")+1;
                int nameEnd = filePath.lastIndexOf(".");
                if (nameEnd < nameStart) {
                    nameEnd = filePath.length();
                }
                String old_file_id = filePath.substring(nameStart, nameEnd);
                DocumentInfoEntity oldEntity = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(old_file_id);
                
               
                docEntity.setDocumentId(resultMap.get("name"));
                if(null != oldEntity) {
                    docEntity.setUserID(oldEntity.getUserID());
                    docEntity.setCreated(oldEntity.getCreated());
                } else {
                    docEntity.setUserID(SharedPrefsUtil.getString3(context,"USER_ACCOUNT"));
                    docEntity.setCreated(currentDate);
                }
                String size = resultMap.get("size");
                if(null != size) {
                    docEntity.setSize(Long.parseLong(size));
                }
                
                docEntity.setExtension(".jpg");
                docEntity.setName(docEntity.getDocumentId()+".jpg");
                docEntity.setLastUpdated(currentDate);
                if(location != null){
                    docEntity.setLongitudeCollection(String.valueOf(location.lng));
                	docEntity.setLatitudeCollection(String.valueOf(location.lat));
                }
                docEntity.setUploadFlag(false);
                docEntity.setEnabled(true);
                docEntity.setRelationTableIdByType(fieldId);
                docEntity.setDocumentType(3);
                // The final type is 3 when a form field id was given and 0 otherwise.
                docEntity.setDocumentType(hasFileId ? 3 : 0);
                
            } else {
                docEntity.setDocumentId(resultMap.get("name"));
                if(location != null){
                    docEntity.setLongitudeCollection(String.valueOf(location.lng));
                	docEntity.setLatitudeCollection(String.valueOf(location.lat));
                }
        
                if(resultMap.get("size") != null) {
                    docEntity.setSize(Long.parseLong(resultMap.get("size")));
                }
             
                docEntity.setExtension(".jpg");
                docEntity.setUserID(SharedPrefsUtil.getString3(context,"USER_ACCOUNT"));
                docEntity.setName(docEntity.getDocumentId()+".jpg");
                docEntity.setLastUpdated(currentDate);
                docEntity.setCreated(currentDate);
                docEntity.setUploadFlag(false);
                docEntity.setRelationTableIdByType(fieldId);
                docEntity.setDocumentType(3);
                docEntity.setDocumentType(hasFileId ? 3 : 0);
    
            }
            
          
            // insertOrReplace overwrites any record with the same document id.
            DaoProvider.getDocumentInfoRepo().insertOrReplace(docEntity);
            // The broadcast carries the saved entity, the field id and the caller's other_data_map
            // passed through unchanged.
            if(hasFileId && intent != null) {
                
               Intent in = new Intent("com.talletia.rs.action.ACTION_CAPTURE_PICTURE");
               in.putExtra("com.talletia.rs.data", docEntity);
               in.putExtra("other_data_map", intent.getSerializableExtra("other_data_map"));
               in.putExtra("WorkItemFormFieldID", fieldId);
               
               context.sendBroadcast(in);
            }
        }
    }

    /**
     * Clears focus from the current sticker before adding the new one; if the manager refuses it,
     * a toast is shown and nothing is added.
     */
    public void addSticker(Bitmap bitmap) {
        stickerManager.setFocus(false, null);
        if (!stickerManager.addSticker(new Sticker(this, stickerManager, bitmap))) {
            Toast.makeText(context, R.string.too_many_sticker, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A non-original image is shrunk to fit the screen only when its larger side ratio exceeds
     * 1.01, and it is then centred. Example: 2160x1920 on a 1080x1920 screen gives ratios 2.0 and
     * 1.0, producing a 1080x960 bitmap at offset (0, 480); a 540x960 image is kept as is and
     * placed at (270, 480). baseMatrix is not reset.
     */
    public void setBackground(Bitmap bg, boolean isOriginal,String filePath) {
        if (isOriginal) {
            backgroundBitmap = bg;
            this.imageOffset.set(0, 0);
            this.filePath = filePath;
        } else {
            this.filePath = filePath;
            float scale = 1.0f * bg.getWidth() / DrawAttribute.screenWidth;
            float scaleY = 1.0f * bg.getHeight() / DrawAttribute.screenHeight;
            if (scale > scaleY) {
                scale = scale;
            } else {
                scale = scaleY;
            }
            if (scale > 1.01) {
                backgroundBitmap = Bitmap.createScaledBitmap(bg, (int) (bg.getWidth() / scale), (int) (bg.getHeight() / scale), false);
            } else {
                backgroundBitmap = bg;
            }
            imageOffset.x = (DrawAttribute.screenWidth - backgroundBitmap.getWidth()) / 2;
            imageOffset.y = (DrawAttribute.screenHeight - backgroundBitmap.getHeight()) / 2;
        }
    }

    public void setDrawStatus(DrawAttribute.DrawStatus status, int color, int width) {
        // A width of 0 becomes 1. The marker routes the colour and width into strokePaint and
        // leaves the brush paint null. Other statuses get a DST_OUT paint that removes stroke
        // pixels, and the colour argument picks eraser image 0, 1 or a default. Clearing
        // backgroundMoved sends the next touch that hits nothing to painting.
        width = width == 0 ? 1 : width;
        drawStatus = status;
        backgroundMoved = false;
        Paint paint = null;
        Bitmap brush = null;
        if (drawStatus == DrawAttribute.DrawStatus.CASUAL_WATER) // 手写
        {
            brush = createBrushBitmap(R.drawable.marker, color, width);

        } else // 橡皮

        {
            paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            switch (color) {

                case 0:
                    brush = ((BitmapDrawable) getResources().getDrawable(R.drawable.eraser)).getBitmap();

                    break;
                case 1:
                    brush = ((BitmapDrawable) getResources().getDrawable(R.drawable.eraser1)).getBitmap();
                    break;
                default:
                    brush = ((BitmapDrawable) getResources().getDrawable(R.drawable.eraser2)).getBitmap();
                    break;

            }

        }

        brushGestureListener.setBrush(brush, width, paint);
    }

    /**
     * Undo and redo restore into paintBitmap in place; an empty stack makes them a no-op.
     */
    public void undo() {
        if (!undoManager.isUndoStackEmpty()) {
            undoManager.undo(paintBitmap);
        }
    }

    public void redo() {
        if (!undoManager.isRedoStackEmpty()) {
            undoManager.redo(paintBitmap);
        }
    }

    /**
     * Releases both bitmaps and the stickers; the view must not draw or save afterwards, since a
     * recycled bitmap cannot be drawn.
     */
    public void recycle() {
        backgroundBitmap.recycle();
        paintBitmap.recycle();
        stickerManager.release();
        undoManager.clear();
    }

    public Canvas getPaintCanvas() {
        return paintCanvas;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        if (geometryLayer != null) {
            geometryLayer.draw(canvas);
        }
        backgroundTouchHandler.draw(canvas);
        stickerManager.draw(canvas);
        canvas.drawBitmap(toggleButton, DrawAttribute.screenWidth - buttonWidth, 0, null);
        canvas.drawBitmap(paintBitmap,paintMatrix, null);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN chooses the layer, so a second finger continues into the layer of the
        // first. A tap on the button shows the bars and any other first touch hides them; the
        // context must be a DrawActivity.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            if (isInButtonArea(x, y)) {
                touchLayer = TouchLayer.VISIBLE_BTN;
                ((DrawActivity) context).setUpAndButtomBarVisible(true);
                return true;
            }
            ((DrawActivity) context).setUpAndButtomBarVisible(false);
            // Stickers are tested before the shape and the stroke layer, so they win overlapping
            // touches; a handle hit consumes the down event without routing it.
            int result = stickerManager.hitTest(x, y);
            switch (result) {
                case StickerManager.HIT_NONE:

                    if (geometryLayer != null && geometryLayer.containsPoint(event.getX(), event.getY())) {
                        touchLayer = TouchLayer.GEOMETRY_LAYER;
                    } else {
                        if(backgroundMoved) {
                            touchLayer=TouchLayer.BACKGROUND_LAYER;
                        } else {
                            touchLayer = TouchLayer.PAINT_LAYER;
                        }
                    }
                    break;
                case StickerManager.HIT_STICKER:
                    touchLayer = TouchLayer.STICKER_BITMAP;
                    break;
                case StickerManager.HIT_HANDLE:
                    touchLayer = TouchLayer.STICKER_TOOL;
                    return true;
            }

        }
        if (touchLayer == TouchLayer.PAINT_LAYER) {
            gestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Each finished stroke pushes a snapshot of paintBitmap so that undo can step back
                // one stroke at a time.
                undoManager.push(paintBitmap);
            }
        } else if (touchLayer == TouchLayer.GEOMETRY_LAYER) {
            if (geometryLayer != null) {
                geometryLayer.onTouchEvent(event);
            }
        } else if (touchLayer == TouchLayer.STICKER_BITMAP) {
            stickerManager.onStickerTouch(event);
        } else if(touchLayer == TouchLayer.BACKGROUND_LAYER) { 
            // The background handler, the stickers and the paint handler all see the same event,
            // so the three layers pan and zoom together.
            backgroundTouchHandler.onTouch(event);
            if(stickerManager.getStickerCount()>0) { 
                stickerManager.moveWithBackground(event);
            }
            paintTouchHandler.onTouch(event);
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        // postInvalidate is used because this loop runs off the UI thread. An interrupt during
        // sleep restores the flag, so the loop ends after one more redraw.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            postInvalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (invalidateThread == null) {
            invalidateThread = new Thread(this);
            invalidateThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The interrupt stops the loop in run, and nulling the field lets onAttachedToWindow start
        // a fresh thread on reattach.
        if (invalidateThread != null) {
            invalidateThread.interrupt();
            invalidateThread = null;
        }
        super.onDetachedFromWindow();
    }

    public void setBasicGeometry(TransformableShape basicGeometry) {
        // Draws the current shape into paintCanvas before replacing it, so it stops being movable;
        // passing null just commits the current shape.
        if (geometryLayer != null) {
            geometryLayer.draw(paintCanvas);
        }
        this.geometryLayer = basicGeometry;
    }

}
