/*
 * Draws a tree of vector groups and paths onto a Canvas. drawGroup walks a group recursively and
 * composes each group's local matrix onto its parent's. It scales from viewport units to the w×h
 * target, and for each path either intersects the canvas clip or fills and strokes it. The scratch
 * Paint, Path, PathMeasure and Matrix objects are fields reused on every draw, so two threads
 * drawing one instance at once would share them. The copy constructor rebuilds the tree and
 * registers its own root name.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;

import java.util.ArrayList;

public final class PathRenderer {

    /**
     * Root of the group tree, built in the copy constructor from the source root together with
     * this instance's namedChildren.
     */
    public final VGroup rootGroup;

    /**
     * Temp paint, which is reused and reconfigured during rendering
     */
    public Paint strokePaint, fillPaint;
    /**
     * Created on the first trimmed path and reused after that.
     */
    public PathMeasure pathMeasure;

    /**
     * Temp path, which is reused and reconfigured during rendering
     */
    public final Path fillPath, renderPath;

    /**
     * Scratch matrix holding a path's group transform followed by the viewport-to-pixel scale. It
     * is also set as the shader's local matrix.
     */
    public final Matrix finalPathMatrix = new Matrix();

    public float baseWidth = 0, baseHeight = 0;
    /**
     * drawGroup divides by these, so a zero viewport gives infinite or NaN scales.
     */
    public float viewportWidth = 0, viewportHeight = 0;

    /**
     * Ranges 0 to 255; drawGroup does not read it.
     */
    public int rootAlpha = 255;
    public String rootName = null;
    public Boolean autoMirrored = null;

    /**
     * Maps names to drawable objects; the copy constructor adds the root name.
     */
    public final IndexedSource namedChildren = new IndexedSource();

    public PathRenderer() {
        rootGroup = new VGroup();
        fillPath = new Path();
        renderPath = new Path();
    }

    /**
     * Copies sizes, alpha, name and the mirroring flag. The paints and PathMeasure stay null until
     * the first draw creates them.
     */
    public PathRenderer(PathRenderer copy) {
        rootGroup = new VGroup(copy.rootGroup, namedChildren);
        fillPath = new Path(copy.fillPath);
        renderPath = new Path(copy.renderPath);
        baseWidth = copy.baseWidth;
        baseHeight = copy.baseHeight;
        viewportWidth = copy.viewportWidth;
        viewportHeight = copy.viewportHeight;
        rootAlpha = copy.rootAlpha;
        rootName = copy.rootName;
        if (copy.rootName != null) {
            // The new instance, not the source, is registered under the root name.
            namedChildren.put(copy.rootName, PathRenderer.this);
        }
        autoMirrored = copy.autoMirrored;
    }

    /**
     * Static, so every renderer shares it and any change to it would be seen by all.
     */
    public static final Matrix identityMatrix = new Matrix();

    /**
     * Draws currentGroup with currentMatrix as the parent transform. Children are drawn in list
     * order, so later ones land on top. A clip path limits only the siblings after it and their
     * subtrees, because each clip stays on the canvas until this call's restore.
     */
    public final void drawGroup(
            final VGroup currentGroup, final Matrix currentMatrix,
            final Canvas canvas, final int w, final int h) {

        // Overwritten on each call with the composed transform, which child groups then receive as
        // their parent matrix.
        final Matrix currentGroupMatrix = currentGroup.matrix;
        final ArrayList<VObject> children = currentGroup.children;

        // Save the current matrix
        currentGroupMatrix.set(currentMatrix);
        // Concat the group's local transformation
        currentGroupMatrix.preConcat(currentGroup.localMatrix);

        // Save the clip information
        canvas.save();

        for (int i = 0; i < children.size(); i++) {
            final VObject child = children.get(i);
            if (child instanceof VGroup) {
                // The child group saves and restores the canvas itself, so its clips do not leak
                // into later siblings here.
                drawGroup((VGroup) child, currentGroupMatrix, canvas, w, h);
            } else if (child instanceof VPath) {
                final VPath path = (VPath) child;

                // Maps viewport units to pixels. A 24×24 viewport drawn at 48×48 gives scaleX =
                // scaleY = minScale = 2.
                final float scaleX = w / viewportWidth;
                final float scaleY = h / viewportHeight;
                final float minScale = Math.min(scaleX, scaleY);

                finalPathMatrix.set(currentGroupMatrix);
                // postScale applies the viewport scale after the group transform, so group
                // coordinates stay in viewport units.
                finalPathMatrix.postScale(scaleX, scaleY);

                // Scale the strokeWidth by using
                // determinant of matrix
                // |sx  kx  kx|
                // |ky  sy  ky|
                // |px  py  1 |
                // vec = [0, 1, 1, 0]
                final float[] vec = new float[]{ 0, 1, 1, 0 };
                // mapVectors maps the unit vectors (0,1) and (1,0) through the group matrix and
                // ignores translation.
                currentGroupMatrix.mapVectors(vec);
                // Lengths of the two mapped unit vectors, that is, how far each axis is stretched.
                final float scale = (float) Math.hypot(vec[0], vec[1]);
                final float scale2 = (float) Math.hypot(vec[2], vec[3]);
                // The cross product is the determinant of the matrix's 2×2 part, the factor by
                // which areas scale.
                final float crossOp = vec[0] * vec[3] - vec[1] * vec[2];
                final float maxScale = Math.max(scale, scale2);
                float strokeScale = 0;

                if (maxScale > 0) {
                    // The area scale divided by the larger axis stretch is the smaller stretch for
                    // an unskewed matrix. A uniform scale of 2 gives |−4|/2 = 2. A scale of 3 on x
                    // and 1 on y gives |−3|/3 = 1.
                    strokeScale = Math.abs(crossOp) / maxScale;
                }

                // A degenerate matrix with zero area skips the path entirely, clip paths included.
                if (strokeScale == 0) {
                    continue;
                }

                final Path fillPath = this.fillPath;
                // The shared path is cleared for every path, and a path with null nodes leaves it
                // empty.
                fillPath.reset();
                if (path.nodes != null) {
                    PathNode.nodesToPath(path.nodes, fillPath);
                }
                renderPath.reset();

                if (path instanceof ClipPath) {
                    // A fillType of 0 selects winding; any other value selects even-odd.
                    renderPath.setFillType(path.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                    renderPath.addPath(fillPath, finalPathMatrix);
                    canvas.clipPath(renderPath);
                } else {
                    final FullPath fullPath = (FullPath) path;
                    // Trimming runs only when the start differs from 0 or the end differs from 1.
                    if ((fullPath.trimPathStart != 0.0f) || (fullPath.trimPathEnd != 1.0f)) {
                        // need to resample paths
                        float start = (fullPath.trimPathStart + fullPath.trimPathOffset) % 1.0f;
                        // The offset shifts both ends, and % 1 wraps them into [0,1). A start of
                        // 0.8, end of 1.0 and offset of 0.1 give start 0.9 and end 0.1.
                        final float end = (fullPath.trimPathEnd + fullPath.trimPathOffset) % 1.0f;

                        if (pathMeasure == null) {
                            pathMeasure = new PathMeasure();
                        }
                        final PathMeasure pathMeasure = this.pathMeasure;
                        pathMeasure.setPath(fillPath, false);

                        final float len = pathMeasure.getLength();
                        start *= len;
                        final float end2 = end * len;
                        // getSegment appends to its destination, so the path is cleared before the
                        // segments are copied back into it.
                        fillPath.reset();
                        // A wrapped range is drawn as two pieces, from start to the path end and
                        // from 0 to end. Each piece begins with its own move, so no line joins
                        // them.
                        if (start > end2) {
                            pathMeasure.getSegment(start, len, fillPath, true);
                            pathMeasure.getSegment(0f, end2, fillPath, true);
                        } else {
                            pathMeasure.getSegment(start, end2, fillPath, true);
                        }
                        fillPath.rLineTo(0f, 0f);
                    }

                    renderPath.addPath(fillPath, finalPathMatrix);

                    // Fills only when there is a shader or a non-zero color, so a color of 0 with
                    // no shader draws no fill.
                    if (fullPath.fillColorState.shader != null || fullPath.fillColorState.color != 0) {
                        if (fillPaint == null) {
                            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            fillPaint.setStyle(Paint.Style.FILL);
                        }

                        final Paint fillPaint = this.fillPaint;
                        final Shader fillPaintShader = (Shader) fullPath.fillColorState.shader;

                        if (fillPaintShader != null) {
                            // Sets the shared shader's local matrix, so gradient coordinates
                            // follow the path's final transform.
                            fillPaintShader.setLocalMatrix(finalPathMatrix);
                            fillPaint.setShader(fillPaintShader);
                            // The alpha is rounded to 0–255, so a fillAlpha of 0.5 becomes 128.
                            fillPaint.setAlpha(Math.round((float) (fullPath.fillAlpha * 255f)));
                        } else {
                            fillPaint.setShader(null);
                            fillPaint.setAlpha(255);
                            final int fillColor = fullPath.fillColorState.color;
                            // Keeps the RGB bits and scales the color's own alpha. For example,
                            // 0xFF336699 with a fillAlpha of 0.5 gives alpha (int)127.5 = 127, so
                            // the result is 0x7F336699.
                            fillPaint.setColor(fillColor & 0xffffff
                                    | (int) (Color.alpha(fillColor) * fullPath.fillAlpha) << 24);
                        }
                        // Cleared on every use so that no filter from an earlier draw stays on the
                        // reused paint.
                        fillPaint.setColorFilter(null);
                        renderPath.setFillType(fullPath.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                        canvas.drawPath(renderPath, fillPaint);
                    }

                    if (fullPath.strokeColorState.shader != null || fullPath.strokeColorState.color != 0) {
                        if (strokePaint == null) {
                            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            strokePaint.setStyle(Paint.Style.STROKE);
                        }

                        final Paint strokePaint = this.strokePaint;
                        // A null join or cap leaves whatever value the reused paint last had.
                        if (fullPath.strokeJoin != null) {
                            strokePaint.setStrokeJoin(fullPath.strokeJoin);
                        }

                        if (fullPath.strokeCap != null) {
                            strokePaint.setStrokeCap(fullPath.strokeCap);
                        }

                        strokePaint.setStrokeMiter(fullPath.strokeMiter);
                        final Shader strokePaintShader = (Shader) fullPath.strokeColorState.shader;

                        if (strokePaintShader != null) {
                            strokePaintShader.setLocalMatrix(finalPathMatrix);
                            strokePaint.setShader(strokePaintShader);
                            strokePaint.setAlpha(Math.round((float) (fullPath.strokeAlpha * 255f)));
                        } else {
                            strokePaint.setShader(null);
                            strokePaint.setAlpha(255);
                            final int strokeColor = fullPath.strokeColorState.color;
                            strokePaint.setColor(strokeColor & 0xffffff
                                    | (int) (Color.alpha(strokeColor) * fullPath.strokeAlpha) << 24);
                        }

                        strokePaint.setColorFilter(null);
                        // The width grows with both the viewport scale and the group's smaller
                        // axis stretch: width 1, minScale 2 and strokeScale 2 give 4 pixels.
                        strokePaint.setStrokeWidth(fullPath.strokeWidth * (minScale * strokeScale));
                        canvas.drawPath(renderPath, strokePaint);
                    }
                }
            }
        }
        // Undoes every clip made at this group level.
        canvas.restore();
    }

    /**
     * Sets the root alpha (0..1)
     */
    public void setAlpha(float value) {
        // Truncates instead of rounding, so 0.5 becomes 127.
        setRootAlpha((int) (value * 255));
    }

    public float getAlpha() {
        // A rootAlpha of 127 reads back as about 0.498.
        return getRootAlpha() / 255.0f;
    }

    public void setRootAlpha(int value) {
        rootAlpha = value;
    }

    public int getRootAlpha() {
        return rootAlpha;
    }
}
