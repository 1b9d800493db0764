/*
 * Rotates a view about its vertical axis between two angles while moving it along the depth axis,
 * as an Android view animation. initialize creates the Camera that applyTransformation uses on
 * every frame, so frames can only be computed after initialize has run.
 */
package com.lanrino.ioioscript;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// Nxt - custom animations
public class Rotate3dAnimation extends Animation {
  public final float fromDegrees;
  public final float toDegrees;
  public final float centerX;
  public final float centerY;
  public final float depthZ;
  public final boolean reverse;
  public Camera camera;

  public Rotate3dAnimation(float fromDegrees, float toDegrees,
                           float centerX, float centerY, float depthZ,
                           boolean reverse) {
    this.fromDegrees = fromDegrees;
    this.toDegrees = toDegrees;
    this.centerX = centerX;
    this.centerY = centerY;
    this.depthZ = depthZ;
    this.reverse = reverse;
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    camera = new Camera();
  }

  @Override
  public final void applyTransformation(float interpolatedTime, Transformation t) {
    final float fromDegrees = this.fromDegrees;
    // Linear interpolation between the two angles: from 0 to 90 degrees at interpolatedTime 0.5
    // gives 45.
    final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

    final float centerX = this.centerX;
    final float centerY = this.centerY;
    final Camera camera = this.camera;

    final Matrix matrix = t.getMatrix();

    camera.save();
    // With reverse the depth grows from 0 to depthZ over the run; otherwise it shrinks from depthZ
    // to 0, so depthZ 300 at time 0.25 gives 225.
    if (reverse)
      camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
    else
      camera.translate(0.0f, 0.0f, depthZ * (1.0f - interpolatedTime));
    camera.rotateY(degrees);
    camera.getMatrix(matrix);
    // Restoring the saved camera state keeps each frame's translate and rotate from adding onto
    // the next frame's.
    camera.restore();

    // Moving the pivot to the origin before the camera transform and back after it makes the
    // rotation turn about (centerX, centerY) and not the view's top-left corner.
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }
}
