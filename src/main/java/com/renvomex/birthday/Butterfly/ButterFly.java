/*
 * Builds an Android Path outline drawn in a fixed 512 by 512 coordinate space and scaled uniformly
 * to fit a target rectangle. The public field path holds the result and is reused. Each call to
 * buildPath with non-empty bounds resets it and redraws it, so callers read path after that call.
 * Most segments are relative commands whose numbers are offsets from the previous end point, all
 * multiplied by one shared scale factor. The finished shape is then shifted to the rectangle's
 * top-left corner and filled with the even-odd rule.
 */
package com.renvomex.birthday.Butterfly;

import android.graphics.Path;
import android.graphics.Rect;

public class ButterFly {
    /**
     * Laid out as min x, min y, width, height. buildPath reads only the width at index 2 and the
     * height at index 3, so the two leading zeros never affect the result.
     */
    public static final float[] VIEW_BOX_512 = {0.0f, 0.0f, 512.0f, 512.0f};
    /**
     * Owned by this instance and changed in place rather than replaced, so a caller keeping this
     * reference sees each rebuilt outline. It stays empty until buildPath first runs with
     * non-empty bounds.
     */
    public Path path = new Path();

    // Builds the butterfly outline from a 512x512 view box, scaled to fit the given bounds
    public void buildPath(Rect bounds) {
        float viewW = VIEW_BOX_512[2];
        float viewH = VIEW_BOX_512[3];
        // If bounds has zero or negative width or height, the method does nothing at all: the path
        // is not reset and keeps whatever outline it held before, possibly one built for an older
        // size.
        if (viewH > 0.0f && viewW > 0.0f && bounds.width() > 0 && bounds.height() > 0) {
            // Without this reset every rebuild would append another full set of contours to the
            // previous ones, stacking copies at old scales.
            this.path.reset();
            // Taking the smaller ratio keeps the aspect ratio. For bounds 1024 by 600, the ratios
            // are 2.0 and 600/512 = 1.171875, so the scale is 1.171875. The outline is then at
            // most 600 by 600 and sits at the left edge, because only bounds.left and bounds.top
            // are added later, with no centring.
            float scale = Math.min(((float) bounds.width()) / viewW, ((float) bounds.height()) / viewH);
            // Absolute start of the main contour in view-box units times scale. The lineTo calls
            // just before close return to this same point.
            this.path.moveTo(43.204f * scale, 433.314f * scale);
            // In rCubicTo the first two pairs are control points and the third is the end point,
            // all relative to the current point. Here the pen ends at (43.204 - 32.375, 433.314 +
            // 29.9) = (10.829, 463.214) view units, then times scale.
            this.path.rCubicTo(-10.736f * scale, 9.114f * scale, -28.795f * scale, 15.843f * scale, -32.375f * scale, 29.9f * scale);
            this.path.rCubicTo(-5.918f * scale, 12.526f * scale, -11.669f * scale, 31.225f * scale, 17.081f * scale, 18.7f * scale);
            // A short straight piece keeps the pen continuous between curves; the offsets are
            // tiny, about a tenth of a view unit.
            this.path.rLineTo(0.128f * scale, -0.168f * scale);
            this.path.rCubicTo(28.624f * scale, -12.354f * scale, 23.94f * scale, -57.549f * scale, 64.023f * scale, -58.444f * scale);
            this.path.rCubicTo(2.046f * scale, 2.473f * scale, 4.003f * scale, 5.028f * scale, 5.111f * scale, 8.65f * scale);
            this.path.rCubicTo(3.58f * scale, -1.108f * scale, 3.153f * scale, 1.873f * scale, 6.048f * scale, 1.317f * scale);
            this.path.rCubicTo(9.075f * scale, -11.543f * scale, 29.99f * scale, -8.177f * scale, 32.759f * scale, 6.349f * scale);
            this.path.rCubicTo(25.726f * scale, 3.324f * scale, 13.501f * scale, -36.077f * scale, 39.954f * scale, -27.516f * scale);
            this.path.rCubicTo(4.939f * scale, -6.561f * scale, 9.372f * scale, -14.141f * scale, 13.204f * scale, -22.15f * scale);
            // A zero offset leaves the current point where it is, so the next segment starts from
            // the same end point.
            this.path.rLineTo(0.0f, 0.0f);
            this.path.rLineTo(0.0f, -0.426f * scale);
            this.path.rCubicTo(6.9f * scale, -14.312f * scale, 12.099f * scale, -30.456f * scale, 15.122f * scale, -45.281f * scale);
            this.path.rCubicTo(8.816f * scale, -25.513f * scale, 19.808f * scale, -55.458f * scale, 27.943f * scale, -71.56f * scale);
            this.path.rLineTo(0.0f, 0.129f * scale);
            this.path.rCubicTo(1.79f * scale, -4.433f * scale, 4.558f * scale, -7.879f * scale, 7.285f * scale, -11.288f * scale);
            this.path.rCubicTo(0.849f * scale, -0.853f * scale, 1.661f * scale, -1.108f * scale, 2.514f * scale, -1.108f * scale);
            this.path.rLineTo(-1.664f * scale, -0.172f * scale);
            this.path.rCubicTo(0.255f * scale, -0.384f * scale, 0.385f * scale, -0.681f * scale, 0.811f * scale, -0.937f * scale);
            this.path.rCubicTo(0.298f * scale, 0.255f * scale, 0.682f * scale, 0.682f * scale, 0.853f * scale, 1.108f * scale);
            this.path.rCubicTo(0.0f, 0.125f * scale, 0.0f, 0.125f * scale, 0.255f * scale, 0.125f * scale);
            // One straight edge of 2.467 units across and 50.647 units down. It follows a run of
            // sub-unit curves that shape a small detail, with another such run after it.
            this.path.rLineTo(2.467f * scale, 50.647f * scale);
            this.path.rLineTo(0.0f, 0.129f * scale);
            this.path.rCubicTo(-0.255f * scale, 0.0f, -0.255f * scale, 0.168f * scale, -0.422f * scale, 0.297f * scale);
            this.path.rCubicTo(-0.385f * scale, 0.126f * scale, -0.385f * scale, 0.126f * scale, -0.682f * scale, 0.297f * scale);
            this.path.rCubicTo(-0.255f * scale, 0.129f * scale, -0.255f * scale, 0.255f * scale, -0.557f * scale, 0.255f * scale);
            this.path.rCubicTo(-0.255f * scale, 0.0f, -0.384f * scale, 0.129f * scale, -0.552f * scale, 0.297f * scale);
            this.path.rCubicTo(-0.13f * scale, 0.255f * scale, -0.255f * scale, 0.255f * scale, -0.255f * scale, 0.255f * scale);
            this.path.rCubicTo(-0.255f * scale, 0.342f * scale, -0.426f * scale, 0.426f * scale, -0.555f * scale, 0.556f * scale);
            this.path.rCubicTo(-0.255f * scale, 0.0f, -0.255f * scale, 0.0f, -0.553f * scale, 0.34f * scale);
            this.path.rCubicTo(0.0f, 0.0f, -0.255f * scale, 0.129f * scale, -0.426f * scale, 0.212f * scale);
            this.path.rLineTo(-0.126f * scale, 0.641f * scale);
            this.path.rLineTo(-0.255f * scale, 0.254f * scale);
            this.path.rCubicTo(0.0f, 0.0f, -0.13f * scale, 0.297f * scale, -0.301f * scale, 0.427f * scale);
            this.path.rLineTo(0.0f, 0.297f * scale);
            // This sequence of very small curves and lines has offsets mostly below one unit. At a
            // scale of about 1 they span only a few pixels, so changes here alter fine edge detail
            // only.
            this.path.rCubicTo(-0.255f * scale, 0.682f * scale, -0.553f * scale, 1.193f * scale, -0.553f * scale, 2.046f * scale);
            this.path.rLineTo(0.0f, 0.0f);
            this.path.rCubicTo(0.0f, 0.297f * scale, 0.0f, 0.553f * scale, -0.255f * scale, 0.849f * scale);
            this.path.rLineTo(0.0f, 0.172f * scale);
            this.path.rCubicTo(0.0f, 0.214f * scale, 0.255f * scale, 0.343f * scale, 0.255f * scale, 0.681f * scale);
            this.path.rLineTo(0.0f, 0.255f * scale);
            this.path.rLineTo(0.0f, 0.724f * scale);
            this.path.rLineTo(0.0f, 0.129f * scale);
            this.path.rCubicTo(0.0f, 0.0f, 0.13f * scale, 0.297f * scale, 0.13f * scale, 0.724f * scale);
            this.path.rLineTo(0.126f * scale, 0.0f);
            this.path.rCubicTo(0.0f, 0.255f * scale, 0.0f, 0.681f * scale, 0.084f * scale, 0.979f * scale);
            this.path.rLineTo(0.0f, 0.0f);
            this.path.rLineTo(0.13f * scale, 0.0f);
            this.path.rCubicTo(0.0f, 0.214f * scale, 0.296f * scale, 0.681f * scale, 0.296f * scale, 1.025f * scale);
            this.path.rLineTo(0.0f, 0.0f);
            this.path.rCubicTo(0.255f * scale, 0.468f * scale, 0.385f * scale, 0.724f * scale, 0.557f * scale, 1.108f * scale);
            this.path.rLineTo(0.0f, 0.0f);
            this.path.rCubicTo(0.255f * scale, 0.297f * scale, 0.594f * scale, 0.552f * scale, 0.937f * scale, 0.849f * scale);
            this.path.rLineTo(0.0f, 0.0f);
            this.path.rCubicTo(1.234f * scale, 1.618f * scale, 2.893f * scale, 3.279f * scale, 4.814f * scale, 4.432f * scale);
            this.path.rCubicTo(0.0f, 0.0f, 0.126f * scale, 0.255f * scale, 0.298f * scale, 0.255f * scale);
            this.path.rCubicTo(0.255f * scale, 0.297f * scale, 0.552f * scale, 0.297f * scale, 0.807f * scale, 0.553f * scale);
            this.path.rLineTo(0.426f * scale, 0.0f);
            this.path.rCubicTo(0.13f * scale, 0.297f * scale, 0.427f * scale, 0.297f * scale, 0.682f * scale, 0.552f * scale);
            this.path.rLineTo(0.555f * scale, 0.0f);
            this.path.rCubicTo(0.255f * scale, 0.302f * scale, 0.255f * scale, 0.427f * scale, 0.552f * scale, 0.598f * scale);
            this.path.rLineTo(0.811f * scale, 0.0f);
            // This larger curve follows the small steps and returns to view-box-sized offsets,
            // moving 8.135 right and 32.074 up overall.
            this.path.rCubicTo(18.185f * scale, 12.949f * scale, 9.624f * scale, -17.21f * scale, 8.135f * scale, -32.074f * scale);
            this.path.rCubicTo(-0.426f * scale, -1.961f * scale, -0.426f * scale, -3.706f * scale, -0.681f * scale, -5.668f * scale);
            this.path.rCubicTo(0.811f * scale, -6.047f * scale, 0.811f * scale, -7.41f * scale, 0.811f * scale, -8.519f * scale);
            this.path.rCubicTo(0.0f, -0.552f * scale, 0.381f * scale, -0.979f * scale, 0.381f * scale, -1.405f * scale);
            this.path.rCubicTo(0.598f * scale, -2.046f * scale, 6.775f * scale, -7.541f * scale, 10.309f * scale, -15.675f * scale);
            // Relative control points can lie far from the chord: here the end point is 40.167
            // right and 86.385 down, and the control points pull the curve along the same general
            // direction.
            this.path.rCubicTo(9.795f * scale, 19.422f * scale, 36.93f * scale, 73.901f * scale, 40.167f * scale, 86.385f * scale);
            this.path.rCubicTo(0.853f * scale, 6.642f * scale, 3.195f * scale, 14.948f * scale, 7.712f * scale, 13.759f * scale);
            this.path.rCubicTo(-1.618f * scale, 13.63f * scale, 8.009f * scale, 37.737f * scale, 21.213f * scale, 45.194f * scale);
            this.path.rCubicTo(3.836f * scale, 0.126f * scale, 4.132f * scale, -3.324f * scale, 8.649f * scale, -2.471f * scale);
            this.path.rCubicTo(11.711f * scale, 7.666f * scale, 7.583f * scale, 31.606f * scale, 29.9f * scale, 28.879f * scale);
            this.path.rCubicTo(7.156f * scale, -21.339f * scale, 23.086f * scale, -8.009f * scale, 37.867f * scale, -3.878f * scale);
            this.path.rCubicTo(9.758f * scale, -25.001f * scale, 36.72f * scale, -0.214f * scale, 48.857f * scale, 20.15f * scale);
            this.path.rCubicTo(10.736f * scale, 18.658f * scale, 20.363f * scale, 40.978f * scale, 41.279f * scale, 26.281f * scale);
            this.path.rCubicTo(4.555f * scale, -29.305f * scale, -13.717f * scale, -32.074f * scale, -28.883f * scale, -42.555f * scale);
            this.path.rCubicTo(-19.297f * scale, -13.459f * scale, -43.789f * scale, -42.129f * scale, -33.905f * scale, -67.854f * scale);
            this.path.rCubicTo(4.174f * scale, 0.427f * scale, 4.429f * scale, -3.195f * scale, 8.816f * scale, -2.384f * scale);
            this.path.rCubicTo(8.82f * scale, -15.935f * scale, -5.069f * scale, -26.667f * scale, -3.576f * scale, -43.747f * scale);
            this.path.rCubicTo(29.69f * scale, -6.901f * scale, -7.712f * scale, -34.119f * scale, 7.453f * scale, -46.515f * scale);
            this.path.rCubicTo(2.853f * scale, -23.513f * scale, -25.517f * scale, -26.027f * scale, -27.816f * scale, -48.729f * scale);
            this.path.rCubicTo(41.02f * scale, 2.343f * scale, 36.123f * scale, -33.438f * scale, 51.756f * scale, -56.439f * scale);
            this.path.rCubicTo(-7.411f * scale, -14.613f * scale, 7.495f * scale, -23.94f * scale, 0.0f, -38.678f * scale);
            this.path.rCubicTo(2.129f * scale, -3.154f * scale, 2.471f * scale, -8.391f * scale, 6.09f * scale, -10.18f * scale);
            // Straight vertical rise of 16.101 units. Its start is wherever the preceding relative
            // segments left the pen, so editing any earlier offset shifts this and every following
            // segment.
            this.path.rLineTo(0.0f, -16.101f * scale);
            this.path.rCubicTo(10.351f * scale, -18.444f * scale, 14.145f * scale, -43.618f * scale, 14.868f * scale, -71.266f * scale);
            this.path.rCubicTo(-8.82f * scale, -13.501f * scale, -36.039f * scale, -14.65f * scale, -52.308f * scale, -11.585f * scale);
            this.path.rCubicTo(-33.057f * scale, 6.733f * scale, -76.674f * scale, 40.338f * scale, -100.359f * scale, 62.747f * scale);
            this.path.rCubicTo(-27.302f * scale, 25.813f * scale, -47.151f * scale, 57.163f * scale, -63.935f * scale, 86.084f * scale);
            this.path.rCubicTo(-4.517f * scale, 3.279f * scale, -7.285f * scale, 8.775f * scale, -7.285f * scale, 14.868f * scale);
            this.path.rCubicTo(0.0f, 0.808f * scale, 0.129f * scale, 1.36f * scale, 0.129f * scale, 2.171f * scale);
            this.path.rCubicTo(-2.598f * scale, 6.475f * scale, -4.132f * scale, 15.124f * scale, -10.18f * scale, 13.204f * scale);
            this.path.rCubicTo(12.819f * scale, -6.303f * scale, -3.324f * scale, -14.141f * scale, -4.943f * scale, -21.297f * scale);
            this.path.rCubicTo(-8.135f * scale, 2.046f * scale, -14.993f * scale, 5.069f * scale, -20.105f * scale, 10.051f * scale);
            this.path.rCubicTo(-0.807f * scale, 4.517f * scale, 2.769f * scale, 4.943f * scale, 2.473f * scale, 8.775f * scale);
            this.path.rLineTo(-5.07f * scale, 0.0f);
            // The longest relative sweep of the contour moves 166.381 left and 167.785 up. Its end
            // point becomes the current point used by the absolute curve below.
            this.path.rCubicTo(-26.579f * scale, -69.388f * scale, -91.284f * scale, -143.8f * scale, -166.381f * scale, -167.785f * scale);
            // An absolute cubicTo in the middle of relative ones: these numbers are measured from
            // the view-box origin, not from the current point. One control point has x = -6.331,
            // left of the view box origin, so after the offset it lies left of bounds.left.
            this.path.cubicTo(46.784f * scale, 27.2f * scale, -6.331f * scale, 23.155f * scale, 9.214f * scale, 60.34f * scale);
            this.path.rCubicTo(-0.167f * scale, 0.849f * scale, -0.167f * scale, 1.406f * scale, -0.167f * scale, 1.958f * scale);
            this.path.rCubicTo(0.0f, 1.92f * scale, 0.552f * scale, 3.836f * scale, 1.786f * scale, 5.199f * scale);
            this.path.rCubicTo(2.769f * scale, 17.888f * scale, 10.054f * scale, 30.836f * scale, 16.102f * scale, 45.278f * scale);
            this.path.rCubicTo(-1.235f * scale, 10.861f * scale, 2.087f * scale, 16.954f * scale, 6.348f * scale, 22.576f * scale);
            this.path.rCubicTo(0.807f * scale, 7.582f * scale, -2.087f * scale, 11.158f * scale, -2.514f * scale, 17.465f * scale);
            this.path.rCubicTo(7.708f * scale, 6.6f * scale, 4.982f * scale, 16.525f * scale, 4.982f * scale, 30.071f * scale);
            // After this curve the pen has moved 46.39 right and 53.754 down. The remaining
            // segments head back toward the starting point.
            this.path.rCubicTo(15.164f * scale, 18.105f * scale, 15.675f * scale, 51.115f * scale, 46.39f * scale, 53.754f * scale);
            this.path.rCubicTo(-1.92f * scale, 6.178f * scale, -4.814f * scale, 11.289f * scale, -9.243f * scale, 14.868f * scale);
            this.path.rCubicTo(-5.198f * scale, 1.79f * scale, -8.946f * scale, 5.622f * scale, -10.694f * scale, 10.31f * scale);
            this.path.rLineTo(-0.297f * scale, 0.0f);
            this.path.rCubicTo(-2.597f * scale, 4.684f * scale, -2.597f * scale, 8.134f * scale, -3.534f * scale, 12.392f * scale);
            this.path.rCubicTo(2.212f * scale, 1.918f * scale, 3.534f * scale, 4.814f * scale, 4.939f * scale, 7.41f * scale);
            this.path.rCubicTo(-0.937f * scale, 16.784f * scale, -14.186f * scale, 17.507f * scale, -11.288f * scale, 30.159f * scale);
            this.path.rCubicTo(1.535f * scale, 6.473f * scale, 11.033f * scale, 6.988f * scale, 12.694f * scale, 13.889f * scale);
            this.path.rCubicTo(2.17f * scale, 11.033f * scale, -10.223f * scale, 19.677f * scale, -6.349f * scale, 34.969f * scale);
            this.path.rCubicTo(3.834f * scale, 6.603f * scale, 13.889f * scale, 6.859f * scale, 16.231f * scale, 15.039f * scale);
            this.path.rCubicTo(-3.622f * scale, 27.39f * scale, -16.147f * scale, 44.725f * scale, -31.396f * scale, 57.632f * scale);
            // Draws an explicit straight edge back to the contour's start before close. The second
            // identical lineTo adds a zero-length segment only.
            this.path.lineTo(43.204f * scale, 433.314f * scale);
            this.path.lineTo(43.204f * scale, 433.314f * scale);
            // Closing ends this contour, so the next moveTo begins a separate sub-path rather than
            // continuing the outline.
            this.path.close();
            // Of two consecutive moveTo calls, only the last decides where the next contour
            // starts.
            this.path.moveTo(43.204f * scale, 433.314f * scale);
            // Second contour: two tiny curves of under one unit each, then lines back to this
            // start point.
            this.path.moveTo(321.357f * scale, 373.549f * scale);
            this.path.rCubicTo(0.0f, 0.469f * scale, 0.0f, 0.639f * scale, -0.301f * scale, 0.983f * scale);
            this.path.rCubicTo(0.0f, -0.385f * scale, -0.126f * scale, -0.556f * scale, -0.126f * scale, -0.983f * scale);
            this.path.lineTo(321.357f * scale, 373.549f * scale);
            this.path.lineTo(321.357f * scale, 373.549f * scale);
            this.path.close();
            this.path.moveTo(321.357f * scale, 373.549f * scale);
            // Third contour: after two relative curves, the absolute cubicTo ends exactly on this
            // start point, so the following lineTo has zero length.
            this.path.moveTo(315.138f * scale, 363.114f * scale);
            this.path.rCubicTo(0.297f * scale, 0.598f * scale, 0.552f * scale, 0.853f * scale, 0.849f * scale, 1.492f * scale);
            this.path.rCubicTo(-1.66f * scale, -1.492f * scale, -1.957f * scale, -2.601f * scale, -2.342f * scale, -3.964f * scale);
            this.path.cubicTo(314.029f * scale, 361.626f * scale, 314.582f * scale, 362.307f * scale, 315.138f * scale, 363.114f * scale);
            this.path.lineTo(315.138f * scale, 363.114f * scale);
            this.path.close();
            this.path.moveTo(315.138f * scale, 363.114f * scale);
            // Fourth contour: a sliver about 0.38 units wide, made from one curve and a 0.255-unit
            // vertical line.
            this.path.moveTo(158.807f * scale, 386.543f * scale);
            this.path.rCubicTo(0.0f, 0.0f, -0.255f * scale, 0.255f * scale, -0.38f * scale, 0.255f * scale);
            this.path.rLineTo(0.0f, -0.255f * scale);
            this.path.lineTo(158.807f * scale, 386.543f * scale);
            this.path.lineTo(158.807f * scale, 386.543f * scale);
            this.path.close();
            // Shifts every contour already drawn, so it must run after the last segment. With
            // bounds.left = 100, bounds.top = 50 and scale s, the start point becomes (100 +
            // 43.204 s, 50 + 433.314 s).
            this.path.offset((float) bounds.left, (float) bounds.top);
            // With the even-odd rule, a point is filled only when a ray from it crosses the
            // contours an odd number of times. A small contour that lies inside the main outline
            // is therefore drawn as a hole rather than filled.
            this.path.setFillType(Path.FillType.EVEN_ODD);
        }
    }
}
