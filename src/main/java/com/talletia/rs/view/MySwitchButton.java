/*
 * Custom-drawn on/off switch that keeps its own checked flag instead of the CheckBox one and
 * renders a masked sliding thumb from five bitmaps. Touch moves thumbPosition between rightBound
 * (thumbWidth / 2, the smaller x) and leftBound (maskWidth - thumbWidth / 2); release either posts
 * a click, which animates to the opposite state, or animates toward the side the drag passed.
 * Animation steps run every 16 ms through a static Handler until a bound is reached, and only then
 * setCheckedDelayed commits the state, which snaps the thumb and notifies both listeners. onDraw
 * reads thumbX, the thumb's left edge, derived from thumbPosition by centerX.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talletia.rs.R;

public class MySwitchButton extends CheckBox {

    //继承CheckBox控件

    private ViewParent parentView; //控件的父视图

    private RectF bounds; //绘制区域

    private Bitmap bottomBitmap;     // 最底层拖动按钮
    private Bitmap pressedBitmap;    // 按下时按钮图标
    private Bitmap unpressedBitmap;  // 未按下时按钮图标
    private Bitmap frameBitmap;      // 边框图标
    private Bitmap maskBitmap;       // 滑动背景条图标
    private Bitmap currentBitmap;    // 当前状态按钮图标

    private Paint paint;
    private PorterDuffXfermode xfermode;

    private ClickRunnable clickAction;
    private boolean notifying;
    /**
     * Keeps AnimationRunnable rescheduling itself; cleared by stopAnimation once a bound is
     * reached.
     */
    private boolean animating;
    /**
     * The switch state used everywhere in this class; isChecked returns it rather than the
     * superclass state.
     */
    private boolean checked;
    private boolean pendingChecked;  //是否想要选中

    private float thumbWidth;     // 按钮 宽度
    private float maskWidth;      // 背景图标 宽度
    private float maskHeight;     // 背景图标 高度

    private float touchStartPosition;  //按下时按钮的位置
    private float slideDistance; 	//动画速度大小(像素/秒)
    /**
     * Thumb centre during an animation, advanced each frame and copied into thumbPosition.
     */
    private float animPosition;
    private float animSpeed; 		// 动画速度
    private int touchSlop; //触摸滑动阈值
    /**
     * Longest press, in ms, that ACTION_UP still treats as a tap.
     */
    private int tapTimeout;

    private float downX;  //x点的坐标
    private float downY;  //Y点的坐标
    private float thumbX; //按钮的坐标
    private float thumbPosition; // 按钮中心位置

    private float leftBound; //左边界
    private float rightBound; // 右边界

    private final float offsetDp = 15.0f; //按钮距离View顶部的偏移量(dp)
    private float topOffset; //按钮距离View顶部的偏移量(像素)

    /**
     * Layer alpha applied in onDraw: 0xff when enabled, 0x7f when disabled.
     */
    private int currentAlpha;
    private final float slideRangeDp = 350; // 动画速度(dp/秒)
    private final int enabledAlpha = 0xff;  // 按钮完全显示

    /**
     * Two independent listener slots: the public one and a package-level one; setChecked calls
     * them in this order.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private CompoundButton.OnCheckedChangeListener widgetCheckedChangeListener;

    public MySwitchButton(Context context) {
        this(context, null);
    }

    public MySwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public MySwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        currentAlpha = enabledAlpha; //255
        initResources(context);
    }

    /**
     * Despite the name, turns a thumb centre into the thumb's left x by subtracting half its
     * width; a centre of 20 with a 40 px thumb gives 0.
     */
    private float centerX(float position) {  //按钮中心位置
        return position - (thumbWidth / 2); //左边位置
    }

    private void disallowParentIntercept() {
        parentView = getParent(); //返回控件的父控件
        if (parentView != null) { //父控件不为空时
            parentView.requestDisallowInterceptTouchEvent(true); //true请求父视图不要Intercept touch事件，否则，如果是false表示可以Intercept touch事件
        }
    }

    private void initResources(Context context) {
        paint = new Paint(); //实例化画笔
        paint.setColor(Color.WHITE); //画笔颜色

        Resources resources = context.getResources();

        tapTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        //getPressedStateDuration得到一个标准的状态按压duration | getTapTimeout得到一个标准的点击事件的timeout标准值
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        //触摸移动距离小于此值时视为点击

        bottomBitmap = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_bottom);   //读取资源
        pressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_pressed); //读取资源
        unpressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_unpressed); //读取资源
        frameBitmap = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_frame); //读取资源
        maskBitmap = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_mask); //读取资源

        currentBitmap = unpressedBitmap;  //当前显示按钮

        thumbWidth = pressedBitmap.getWidth(); // 获取按钮宽度
        maskWidth = maskBitmap.getWidth(); //获得slide的背景的宽度
        maskHeight = maskBitmap.getHeight(); //获得slide的背景的高度

        // rightBound is the thumb centre when its left edge sits at x 0, leftBound when its right
        // edge meets the mask's end; a 100 px mask and 40 px thumb give 20 and 80, so rightBound
        // is the smaller value.
        rightBound = thumbWidth / 2;
        leftBound = maskWidth - (thumbWidth / 2); //计算了按钮的左右边界(横坐标)

        thumbPosition = checked ? leftBound : rightBound; //选中时在左边界，否则在右边界
        thumbX = centerX(thumbPosition); //x位置

        final float density = getResources().getDisplayMetrics().density;

        // Pixels per second, rounded to nearest; at density 2 this is (int) 700.5 = 700, and
        // topOffset below becomes 30.
        slideDistance = (int) (slideRangeDp * density + 0.5f); //dp换算成像素
        topOffset = (int) (offsetDp * density + 0.5f); //dp换算成像素

        // Layer bounds for onDraw: the mask area shifted down by topOffset.
        bounds = new RectF(0, topOffset, maskBitmap.getWidth(), maskBitmap.getHeight() + topOffset); //slide背景区

        // SRC_IN keeps the track bitmap only where the mask already drew pixels, clipping it to
        // the mask shape.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN); //图像混合模式
    }


    /**
     * The parameter shadows the field and is the target state, not the current one; the first
     * frame runs synchronously inside this call and later frames come every 16 ms from
     * FrameScheduler.
     */
    private void animateTo(boolean checked) {
        animating = true;
        // Checking moves the position up by slideDistance per second, unchecking moves it down.
        // The run begins from the current thumb centre.
        animSpeed = checked ? slideDistance : -slideDistance;
        animPosition = thumbPosition;

        (new AnimationRunnable()).run();  //开始逐帧动画
    }

    // 停止动画
    private void stopAnimation() {
        animating = false;
    }

    // 设置按钮位置
    private void setThumbPosition(float position) {
        thumbPosition = position;
        thumbX = centerX(thumbPosition); //按钮左侧坐标
        invalidate(); //刷新界面
    }

    private void stepAnimation() {
        // At 700 px/s each 16 ms step moves 700 * 16 / 1000 = 11.2 px, so crossing a 60 px range
        // takes six frames.
        animPosition += animSpeed * 16 / 1000;  //每帧16毫秒
        // Reaching either bound ends the run and clamps the position; the checked flag changes
        // only after the delayed post, so isChecked keeps the old value for about 10 ms.
        if (animPosition >= leftBound) {                    //结束动画
            stopAnimation();
            animPosition = leftBound;                        //回到左边
            setCheckedDelayed(true);                         //设置true
        } else if (animPosition <= rightBound) {            //动画结束
            stopAnimation();
            animPosition = rightBound;
            setCheckedDelayed(false);

        }
        setThumbPosition(animPosition); //更新按钮位置
    }


    // 延迟设置选中状态
    private void setCheckedDelayed(final boolean checked) {
        // The commit is posted rather than made inline, so setChecked and its listeners run
        // outside the animation frame; setChecked then snaps the thumb to that same bound.
        postDelayed(new Runnable() {public void run() {setChecked(checked);} }, 10);
    }


    /**
     * Reports this class's own flag; setChecked here never updates the superclass state.
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing goes into an offscreen layer over bounds so SRC_IN composites only against the
        // mask, and restore blends the layer with currentAlpha, dimming the whole switch when
        // disabled.
        canvas.saveLayerAlpha(bounds, currentAlpha, Canvas.ALL_SAVE_FLAG);

        canvas.drawBitmap(maskBitmap, 0, topOffset, paint); //画背景条
        paint.setXfermode(xfermode); //设置混合模式
        canvas.drawBitmap(bottomBitmap, thumbX, topOffset, paint); //画滑动按钮
        paint.setXfermode(null); //清除混合模式
        canvas.drawBitmap(frameBitmap, 0, topOffset, paint); //画边界

        // The thumb icon goes on top, pressed or unpressed depending on the touch state.
        canvas.drawBitmap(currentBitmap, thumbX, topOffset, paint); //画前景（标志）
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs: width is the mask width and height adds topOffset above and
        // below, e.g. mask height 40 at density 2 gives 40 + 2 * 30 = 100.
        setMeasuredDimension((int) (maskWidth), (int) (2 * topOffset + maskHeight));
    } //参数分别为 width & height 设置控件的尺寸

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction(); //得到具体的事件
        final float x = event.getX(); //load x-coordinate of this event
        final float y = event.getY(); //load y-coordinate of this event
        // Distances from the last ACTION_DOWN point; only ACTION_UP uses them.
        final float dx = Math.abs(x - downX); //位移量x | absolute value.
        final float dy = Math.abs(y - downY); //位移量y  | 绝对值.

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                disallowParentIntercept();
                downX = x;                                         // down时的x
                downY = y;                                         // down时的y
                currentBitmap = pressedBitmap;                     //当前的标志
                // A drag starts from the bound matching the current state, not from where the
                // finger touched the thumb.
                touchStartPosition = checked ? leftBound : rightBound; //如果已经选择了，则将touchx调到最左
                break;

            case MotionEvent.ACTION_MOVE:

                final long time = event.getEventTime() - event.getDownTime(); //每次点击的时间

                // Follows the finger by its raw x delta, then clamps to the range from rightBound
                // to leftBound.
                thumbPosition = touchStartPosition + (event.getX() - downX); //按钮随手指移动

                if (thumbPosition <= rightBound) { //右边区域
                    thumbPosition = rightBound;  //按钮只能往右移动不大于此值
                }
                if (thumbPosition >= leftBound) { //左边区域
                    thumbPosition = leftBound; //按钮只能向左移动
                }

                // Past the midpoint means checked: with bounds 20 and 80 the midpoint is 50, so a
                // thumb at 51 sets pendingChecked true and one at 50 sets it false.
                pendingChecked = thumbPosition > (leftBound + (rightBound - leftBound) / 2); //设置是否选中
                // 当标志移动过半时，设置为真
                thumbX = centerX(thumbPosition);

                break;

            case MotionEvent.ACTION_UP:

                currentBitmap = unpressedBitmap;                  //未被按下
                final long time2 = event.getEventTime() - event.getDownTime(); //每次点击的时间

                // A tap must stay inside touchSlop on both axes and end before tapTimeout;
                // anything else is treated as a drag and settles toward the side recorded on the
                // last move.
                if (dy < touchSlop && dx < touchSlop && time2 < tapTimeout) { //移动量在标准量以内
                    if (clickAction == null) {
                        clickAction = new ClickRunnable();
                    }
                    // ClickRunnable is created once and reused for every tap.
                    if (!post(clickAction)) { //投递失败时直接执行
                        performClick(); //执行点击事件
                    }
                } else {
                    animateTo(pendingChecked); //选择
                }

                break;
        }
        invalidate();
        // Events are processed whether or not the view is enabled; the return value only decides
        // whether they are consumed.
        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // Does not call the superclass, so a click toggles only through the animation, and the
        // state changes when the thumb reaches a bound.
        animateTo(!checked); //选择
        return true;
    }

    @Override
    public void setChecked(boolean checked) {
        // Does nothing when the state is unchanged, so repeated calls neither redraw nor notify.
        if (this.checked != checked) {
            this.checked = checked;

            // Snaps the thumb to the bound for the new state, replacing wherever a drag or
            // animation left it.
            thumbPosition = checked ? leftBound : rightBound;
            thumbX = centerX(thumbPosition);
            invalidate();

            // Re-entry guard: a listener that calls setChecked changes the state and redraws, but
            // that nested call does not notify anyone.
            if (!notifying) {
                notifying = true;
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(this, this.checked);
                }
                if (widgetCheckedChangeListener != null) {
                    widgetCheckedChangeListener.onCheckedChanged(this, this.checked);
                }
                notifying = false;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // 0x7f, about half of 0xff, dims the whole drawing through the layer alpha in onDraw.
        currentAlpha = enabled ? 0xff : 0x7f;
        super.setEnabled(enabled);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Kept in this class only; the superclass listener is never set, so only setChecked here
        // notifies it.
        checkedChangeListener = listener;
    }

    /**
     * Second listener, called after the public one; package-private, so only code in this package
     * can set it.
     */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        widgetCheckedChangeListener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Delays each runnable by one 16 ms frame through a single static Handler shared by every
     * switch; that Handler binds to the Looper of the thread that first loads this class, so that
     * thread must have one.
     */
    static class FrameScheduler {

        private static final Handler handler = new RunnableHandler();

        static void postToHandler(Runnable runnable) {
            Message msg = new Message();
            // The 1000 tag lets handleMessage run only messages this scheduler sent.
            msg.what = 1000;
            msg.obj = runnable;
            handler.sendMessageDelayed(msg, 16); //16毫秒后执行
        }

        private static class RunnableHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000:
                        if (null != msg.obj) {
                            ((Runnable) msg.obj).run();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    private final class AnimationRunnable implements Runnable {
        @Override
        public void run() {
            // Rescheduling stops after the step that hits a bound, since that step clears
            // animating.
            if (animating) {
                stepAnimation();
                FrameScheduler.postToHandler(this);
            }
        }
    }

    private final class ClickRunnable implements Runnable {
        @Override
        public void run() {
            performClick();
        }
    }

}
