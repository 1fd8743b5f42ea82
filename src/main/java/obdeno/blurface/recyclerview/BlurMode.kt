/*
 * Blur styles a face can get; every new BlurFaceItem starts at NONE.
 */
package obdeno.blurface.recyclerview

enum class BlurMode {
    NONE, PIXELATE_LIGHT, PIXELATE_HARD, BLUR_LIGHT, BLUR_HARD, BLACK;
}
