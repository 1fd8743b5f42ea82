/*
 * Gesture directions; CENTER marks no direction or a reversal.
 */
package obdeno.basemlkit.mlkit.point

enum class Direction {
    UP, DOWN, LEFT, RIGHT, CENTER
}
