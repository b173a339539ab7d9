/*
 * EditText that draws its own boxed input: a rounded frame split into passwordLength equal cells,
 * with a dot or a character for each entered character. onTextChanged caches the text and its
 * length and redraws; onDraw never calls the superclass, so the usual text and cursor are not
 * drawn. Sizes start as sp defaults converted to pixels, and the PasswordInputView styled
 * attributes override them by index in the constructor; the setters update the matching paint
 * where one exists and then invalidate.
 */
package com.talletia.rs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;

import com.talletia.rs.R;

@SuppressLint("AppCompatCustomView")
public class PasswordInputView extends EditText {

    private String currentText;
    /**
     * Count of characters to draw; set only in onTextChanged.
     */
    private int textLength; // 已输入内容的长度
    private int borderColor = Color.LTGRAY;
    private int passwordLength = 6;  // 密码长度
    private int passwordColor = Color.LTGRAY; // 密码颜色
    private boolean plaintextDisplay; // 是否以明文显示密码

    private float borderWidth = 5; // 边框宽度
    private float borderRadius = 3; // 边框圆角弧度
    private float passwordWidth = 8; // 密码宽度
    private float passwordRadius = 3; // 密码半径
    /**
     * Unlike the other sizes this default is not converted from sp, so 15 is used as pixels unless
     * an attribute supplies a value.
     */
    private float passwordTextSize = 15; // 密码文字尺寸

    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Each sp default becomes pixels truncated to a whole number, e.g. 5 sp at scale 2 gives
        // 10.
        borderWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, borderWidth, metrics);
        borderRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, borderRadius, metrics);
        passwordWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, passwordWidth, metrics);
        passwordRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, passwordRadius, metrics);

        // Indices 0 to 8 follow the PasswordInputView styleable order; each read falls back to the
        // converted default when its attribute is absent.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.PasswordInputView, 0, 0);

        borderColor = array.getColor(0,
                borderColor);
        borderWidth = array.getDimension(1,
                borderWidth);
        borderRadius = array.getDimension(2,
                borderRadius);
        // Must be positive, since onDraw divides the width by it.
        passwordLength = array.getInt(6, passwordLength);
        passwordColor = array.getColor(3,
                passwordColor);
        passwordWidth = array.getDimension(4,
                passwordWidth);
        passwordRadius = array.getDimension(5,
                passwordRadius);
        passwordTextSize = array.getDimension(7,
                passwordTextSize);
        plaintextDisplay = array.getBoolean(8,
                false);

        array.recycle();

        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);

        dotPaint.setStrokeWidth(passwordWidth);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(passwordColor);
        dotPaint.setTextSize(passwordTextSize);
        dotPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getBorderColor()
    {
        return borderColor;
    }

    public float getBorderRadius()
    {
        return borderRadius;
    }

    public float getBorderWidth()
    {
        return borderWidth;
    }

    public int getPasswordColor()
    {
        return passwordColor;
    }

    public int getPasswordLength()
    {
        return passwordLength;
    }

    public float getPasswordRadius()
    {
        return passwordRadius;
    }

    public float getPasswordWidth()
    {
        return passwordWidth;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        final int width = getWidth();
        final int height = getHeight();

        RectF rectF = new RectF(0, 0, width, height);

        borderPaint.setColor(borderColor);
        // borderPaint keeps the default FILL style, so this fills the whole view in the border
        // colour; the white rect inset by 5 px drawn next leaves a 5 px frame.
        canvas.drawRoundRect(rectF, borderRadius, borderRadius, borderPaint);

        RectF r1 = new RectF(rectF.left + 5, rectF.top + 5, rectF.right - 5,
                rectF.bottom - 5);
        borderPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(r1, borderRadius, borderRadius, borderPaint);

        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(3);
        // Draws passwordLength - 1 dividers at integer cell edges: a width of 600 with 6 cells
        // puts lines at 100, 200, 300, 400 and 500.
        for (int i = 1; i < passwordLength; i++) {
            float x = width * i / passwordLength;
            canvas.drawLine(x, 0, x, height, borderPaint);
        }

        if (plaintextDisplay) // 明文显示
        {
            Paint.FontMetricsInt fontMetrics = dotPaint.getFontMetricsInt();
            // Puts the middle of the font's top-to-bottom box on the view's middle line: top is
            // negative and bottom positive, so the baseline sits half their sum below the middle.
            float baseline = height / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2;

            // Integer division comes before the float conversion, so cells are whole pixels wide;
            // with CENTER alignment each character lands in its cell's middle.
            final float partWidth = width / passwordLength;

            char[] chars = currentText.toCharArray();

            for (int i = 0; i < textLength; i++) {
                String s = String.valueOf(chars[i]);
                canvas.drawText(s, i * partWidth + partWidth / 2, baseline, dotPaint);
            }
        } else // 暗文显示
        {
            // Each dot is centred in its cell, so width 600 and 6 cells give centres at 50, 150,
            // 250 and so on, and it uses passwordWidth as its radius.
            float y = height / 2;
            float x = width / passwordLength / 2;
            for (int i = 0; i < textLength; i++) {
                float cx = width * i / passwordLength + x;
                canvas.drawCircle(cx, y, passwordWidth, dotPaint);
            }

        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Cached here because onDraw reads only these two fields, never getText.
        textLength = text.toString().length();
        currentText = text.toString();
        invalidate();
    }

    public void setBorderColor(int borderColor)
    {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderRadius(float borderRadius)
    {
        this.borderRadius = borderRadius;
        // Only the field changes; onDraw reads it on the next draw.
        invalidate();
    }

    public void setBorderWidth(float borderWidth)
    {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    /**
     * 设置是否以明文显示密码(暗文一黑点显示，明文则会显示输入的字符)。
     */
    public void setIsPlaintextDisplay(boolean bl)
    {
        plaintextDisplay = bl;
        invalidate();
    }

    public void setPasswordColor(int passwordColor)
    {
        this.passwordColor = passwordColor;
        dotPaint.setColor(passwordColor);
        invalidate();
    }

    public void setPasswordLength(int passwordLength)
    {
        // Must be positive; a 0 would divide by zero in onDraw.
        this.passwordLength = passwordLength;
        invalidate();
    }

    public void setPasswordRadius(float passwordRadius)
    {
        this.passwordRadius = passwordRadius;
        invalidate();
    }

    /**
     * Takes raw pixels; no sp conversion happens here.
     */
    public void setPasswordTextSize(int passwordTextSize)
    {
        this.passwordTextSize = passwordTextSize;
        dotPaint.setTextSize(passwordTextSize);
        invalidate();
    }

    public void setPasswordWidth(float passwordWidth)
    {
        this.passwordWidth = passwordWidth;
        dotPaint.setStrokeWidth(passwordWidth);
        invalidate();
    }
}
