/*
 * Lists five image format kinds; reordering them changes their ordinals.
 */
package unnamed;

public enum ImageFormat {
    PRIV,
    YUV,
    JPEG,
    JPEG_R,
    RAW
}
