package com.veltezo.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF resource through android.graphics.Movie, scaled to the width set by
 * setImageWidth. A resource that is no GIF (e.g. a frame animation) is shown as a drawable.
 */
public class GifView extends View {

    private static final int DEFAULT_DURATION = 1000;

    private int mResourceId;

    private Movie mMovie;

    private Drawable mDrawable;

    private int mImageWidth;

    private boolean mAutoPlay;

    private boolean mPlaying;

    private boolean mPaused;

    /**
     * Uptime at which the current loop of the movie began.
     */
    private long mMovieStart;

    /**
     * Position in the movie, in ms, drawn while stopped or paused.
     */
    private int mCurrentAnimationTime;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Loads the GIF (or drawable) resource to play.
     */
    public void setResourceId(int resourceId) {
        if (resourceId == mResourceId && (mMovie != null || mDrawable != null)) {
            return;
        }
        releaseMovie();
        mResourceId = resourceId;
        InputStream in = getResources().openRawResource(resourceId);
        try {
            mMovie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (java.io.IOException ignored) {
            }
        }
        if (mMovie == null) {
            mDrawable = getResources().getDrawable(resourceId);
            mDrawable.setCallback(this);
        }
        if (mAutoPlay) {
            play();
        }
        requestLayout();
        invalidate();
    }

    /**
     * @param autoPlay true starts the animation as soon as a resource is loaded
     */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /**
     * @param width width in px the image is scaled to; 0 keeps its own width
     */
    public void setImageWidth(int width) {
        mImageWidth = width;
        requestLayout();
        invalidate();
    }

    /**
     * Plays from the first frame.
     */
    public void play() {
        mCurrentAnimationTime = 0;
        start();
    }

    /**
     * Plays from the current frame.
     */
    public void start() {
        mPlaying = true;
        mPaused = false;
        mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
        if (mDrawable instanceof Animatable) {
            ((Animatable) mDrawable).start();
        }
        invalidate();
    }

    /**
     * Stops at the current frame.
     */
    public void stop() {
        mPlaying = false;
        if (mDrawable instanceof Animatable) {
            ((Animatable) mDrawable).stop();
        }
        invalidate();
    }

    /**
     * start (the name some callers use)
     */
    public void a() {
        start();
    }

    /**
     * stop (the name some callers use)
     */
    public void d() {
        stop();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isPaused() {
        return mPaused;
    }

    /**
     * Freezes (true) or resumes (false) a playing animation at its current frame.
     */
    public void setPaused(boolean paused) {
        mPaused = paused;
        if (!paused) {
            mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
        }
        invalidate();
    }

    public boolean hasMovie() {
        return mMovie != null;
    }

    /**
     * Stops and drops the loaded movie; setResourceId loads it again.
     */
    public void releaseMovie() {
        stop();
        mMovie = null;
        if (mDrawable != null) {
            mDrawable.setCallback(null);
            mDrawable = null;
        }
        mCurrentAnimationTime = 0;
    }

    private int contentWidth() {
        if (mMovie != null) {
            return mMovie.width();
        }
        return mDrawable == null ? 0 : Math.max(mDrawable.getIntrinsicWidth(), 0);
    }

    private int contentHeight() {
        if (mMovie != null) {
            return mMovie.height();
        }
        return mDrawable == null ? 0 : Math.max(mDrawable.getIntrinsicHeight(), 0);
    }

    private float scale() {
        int width = contentWidth();
        return mImageWidth > 0 && width > 0 ? (float) mImageWidth / width : 1f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float scale = scale();
        int width = (int) (contentWidth() * scale) + getPaddingLeft() + getPaddingRight();
        int height = (int) (contentHeight() * scale) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null && mDrawable == null) {
            return;
        }
        float scale = scale();
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.scale(scale, scale);
        if (mMovie != null) {
            if (mPlaying && !mPaused) {
                int duration = mMovie.duration() > 0 ? mMovie.duration() : DEFAULT_DURATION;
                mCurrentAnimationTime = (int) ((SystemClock.uptimeMillis() - mMovieStart) % duration);
            }
            mMovie.setTime(mCurrentAnimationTime);
            mMovie.draw(canvas, 0, 0);
            if (mPlaying && !mPaused) {
                postInvalidateOnAnimation();
            }
        } else {
            mDrawable.setBounds(0, 0, contentWidth(), contentHeight());
            mDrawable.draw(canvas);
        }
        canvas.restore();
    }
}
