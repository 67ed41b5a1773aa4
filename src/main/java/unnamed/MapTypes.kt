/*
 * Declares the map values the codec carries: enums with fixed raw numbers, and data classes built
 * from doubles, longs, booleans and nested values, all compared field by field.
 */
package unnamed

// Each constructor takes its fields in the order that ExtendedCodec writes and reads them.

enum class MapStyleType(private val raw: Int) {
    STREETS(0),
    SATELLITE(1),
    TERRAIN(2),
    DARK(3);

    fun rawValue(): Int = raw
}

enum class LayerType(private val raw: Int) {
    FILL(0),
    LINE(1),
    SYMBOL(2),
    CIRCLE(3),
    RASTER(4);

    fun rawValue(): Int = raw
}

/**
 * RASTER here is separate from LayerType.RASTER and has its own raw number, 1 against 4.
 */
enum class SourceType(private val raw: Int) {
    VECTOR(0),
    RASTER(1),
    GEOJSON(2),
    IMAGE(3);

    fun rawValue(): Int = raw
}

data class LngLat(val lng: Double, val lat: Double)

data class ScreenPoint(val x: Double, val y: Double)

data class Bounds(val west: Double, val south: Double, val east: Double, val north: Double)

data class MapGestures(val rotate: Boolean, val pan: Boolean, val zoom: Boolean, val tilt: Boolean)

data class TimeRange(val startTime: Long, val endTime: Long, val minTime: Long, val maxTime: Long)

data class CameraPosition(
        val target: LngLat, val zoom: Double, val bearing: Double, val tilt: Double)

/**
 * Only center and bounds may be null; the example passes null bounds.
 */
data class CameraState(
        val mapId: String,
        val zoom: Double,
        val bearing: Double,
        val tilt: Double,
        val center: LngLat?,
        val bounds: Bounds?,
        val minZoom: Double,
        val maxZoom: Double,
        val minTilt: Double,
        val maxTilt: Double,
        val gestures: MapGestures,
        val isMoving: Boolean) {
    /**
     * Returns all twelve fields in constructor order, with a null center or bounds kept as a null
     * entry.
     */
    fun toList(): List<Any?> = listOf(mapId, zoom, bearing, tilt, center, bounds, minZoom, maxZoom,
            minTilt, maxTilt, gestures, isMoving)
}
