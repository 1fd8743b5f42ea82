/*
 * Accumulated speed and travel angle in degrees, within [0, 360).
 */
package obdeno.basemlkit.mlkit.point

data class VectorData(var speed: Float, val angle: Double)
