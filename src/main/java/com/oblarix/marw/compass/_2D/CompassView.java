/*
 * Draws a square compass dial. The dial is a white disc with a coloured ring and the heading in
 * degrees. A grey needle and a letter are turned by the negated heading, and an image with a red
 * needle is turned a further Qibla angle. onMeasure builds the needle path that onDraw reuses for
 * both needles, so measuring must happen before the first draw. setAngle and setQiblaAngle store
 * the angles and call invalidate so the dial is redrawn.
 */
package com.oblarix.marw.compass._2D;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.oblarix.marw.R;

public class CompassView extends View {
    Typeface typeface;
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint();
    /**
     * Starts at -80 degrees, so the dial shows 280 until setAngle is called.
     */
    private float mAngle = -80.0f;
    private final Drawable mKaabe;
    private float mqAngle;

    Context context;

    public CompassView(Context context) {
        this(context, null);
    }

    public CompassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mKaabe = ResourcesCompat.getDrawable(context.getResources(), R.drawable.kaabe, null);
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AraHamah1964B-Bold.ttf");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The view takes the smaller of the two given sizes as both width and height, so onDraw
        // can use half the width as the centre on both axes.
        int size = Math.min(widthSize, heightSize);

        int home = size / 2;
        mPath.reset();
        mPath.setFillType(Path.FillType.EVEN_ODD);
        // The needle is an arrowhead near the top edge; for size 400 (home 200) the points are
        // (200,25), (150,66), (200,50) and (250,66), using integer division.
        mPath.moveTo(home, home / 8);
        mPath.lineTo(3 * home * 5 / 20, home / 3);
        mPath.lineTo(home, home / 4);
        mPath.lineTo(5 * home * 5 / 20, home / 3);
        mPath.close();

        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int mCenter = getWidth() / 2;

        // Background circle
        mPaint.setTypeface(typeface);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mCenter / 15);
        mPaint.setColor(0xffffffff);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(mCenter, mCenter, 19 * mCenter / 20, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xff005E55);
        canvas.drawCircle(mCenter, mCenter, 19 * mCenter / 20, mPaint);

        mPaint.setStrokeWidth(1.0f);
        mPaint.setColor(0xff000000);

        // Heading in degrees
        mPaint.setTextSize(2 * mCenter / 5);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The degree sign is placed before the rounded number.
        canvas.drawText("°" + Math.round(getAngle()), mCenter, mCenter + (mCenter / 5), mPaint);
        mPaint.setStyle(Paint.Style.STROKE);


        // Compass with North
        canvas.rotate(-mAngle, mCenter, mCenter);
        mPaint.setColor(0xff888888);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(mPath, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);

        // Letters - North
        mPaint.setTextSize(mCenter / 5);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawText("ش", mCenter, 9 * mCenter / 20, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);

        // Qibla
        canvas.rotate(mqAngle, mCenter, mCenter);
        // The canvas now carries both rotations, so the Qibla is placed mqAngle degrees from North.
        // An angle of exactly 0 counts as unset and draws nothing.
        if (mqAngle != 0.0f) {
            // Centres a square image of side mCenter/4 at the letter's height; for mCenter 200 the
            // bounds are 175 to 225 across and 65 to 115 down.
            mKaabe.setBounds(mCenter - (mCenter / 8), 9 * mCenter / 20 - (mCenter / 8), mCenter + mCenter / 8, 9 * mCenter / 20 + mCenter / 8);
            mKaabe.draw(canvas);

            // Qibla pointer
            mPaint.setColor(0xffff0000);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
        }
    }

    float getAngle() {
        // Adds 360 once to negative angles, so -80 becomes 280; values below -360 stay negative.
        return mAngle < 0 ? mAngle + 360 : mAngle;
    }

    public void setAngle(float angle) {
        mAngle = angle;
        invalidate();
    }

    /**
     * @return Angle from North
     */
    public float getQiblaAngle() {
        return mqAngle < 0 ? mqAngle + 360 : mqAngle;
    }

    public void setQiblaAngle(int angle) {
        // The whole-degree argument is stored as a float and is used by the next onDraw.
        this.mqAngle = angle;
        invalidate();
    }
}
