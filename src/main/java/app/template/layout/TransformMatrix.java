/*
 * Stores a 2D affine transform as six floats and builds an android Matrix from them; setRotation
 * fills the fields from a pivot, translation, per-axis scale and angle.
 */
package app.template.layout;

import android.graphics.Matrix;
import android.graphics.PointF;

public class TransformMatrix {
    public float scaleX = 0;
    public float skewY = 0;
    public float skewX = 0;
    public float scaleY = 0;
    public float translateX = 0;
    public float translateY = 0;

    /**
     * Starts as identity: both scales 1, skew and translation 0.
     */
    public TransformMatrix() {
        scaleY = scaleX = 1;
    }

    public Matrix toMatrix() {
        // Row-major order for Matrix.setValues, with the last row fixed to 0 0 1.
        float[] v = new float[]{
                scaleX, skewX, translateX,
                skewY, scaleY, translateY,
                0,      0,     1
        };
        Matrix m = new Matrix();
        m.setValues(v);
        return m;
    }

    // Result is translate * rotate * scale * translate(-pivot).
    public void setRotation(PointF pivot, PointF translate, PointF scale, float cosSin) {
        scaleX = 1;
        scaleY = 1;
        skewY = 0;
        skewX = 0;
        translateX = 0;
        translateY = 0;
        // The float argument is used as an angle in radians.
        double angle = cosSin;
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float sx = scale.x;
        float m00 = cos * sx;
        scaleX = m00;
        float m10 = sx * sin;
        skewY = m10;
        float sy = scale.y;
        float m01 = -sin * sy;
        skewX = m01;
        float m11 = cos * sy;
        scaleY = m11;
        float tx = translateX = translate.x;
        float ty = translateY = translate.y;
        float px = -pivot.x;
        float py = -pivot.y;
        // Applying translate(-pivot) keeps the rotate-scale part unchanged, so these lines
        // reassign the same values.
        scaleX = m01 * 0.0F + m00 * 1.0F;
        skewY = m11 * 0.0F + m10 * 1.0F;
        skewX = m01 * 1.0F + m00 * 0.0F;
        scaleY = 1.0F * m11 + 0.0F * m10;
        // The pivot maps onto translate: angle 0, scale 1, pivot (5,5) and translate (10,0) give
        // offsets (5,-5).
        translateX = m01 * py + m00 * px + tx;
        translateY = py * m11 + px * m10 + ty;
    }

}
