/*
 * Animation that spins its view one full turn about the vertical axis through its center in 500 ms
 * at constant speed, using a Camera to build a 3D rotation matrix for each frame.
 */
package com.example.bjchaoyang.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴翻转一周的动画（底部标签图标选中时）
 */
public class MyYAnimation extends Animation {

    private final Camera camera = new Camera();
    private int centerX;
    private int centerY;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is the view's center, computed from the size passed here, so initialize must
        // run before any frame.
        centerX = width / 2;
        centerY = height / 2;
        // Both values are set here, so any duration or interpolator set before start is
        // overwritten.
        setDuration(500);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // interpolatedTime 0..1 maps to 0..360 degrees; at 0.25 the view is edge-on at 90 degrees.
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the center to the origin before the rotation and back afterwards makes the view
        // turn about its center instead of its left edge.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
