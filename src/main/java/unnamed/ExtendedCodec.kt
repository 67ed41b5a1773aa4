/*
 * Converts a set of custom types to and from tagged values, with kind choosing one of three
 * tables: kind 0 handles the map style, layer and source enums plus the camera, gesture,
 * coordinate, point, time range, position and bounds records; kind 1 handles StringValue; any
 * other kind handles NamedMap. k writes a tag through stream.write and then calls itself on a raw
 * value or an ordered list of fields. f maps the tag back to a type and rebuilds the object from
 * what e(buffer) returns. Values no case matches go to the superclass, and writer and reader must
 * use the same kind.
 */
package unnamed

import N3.a_2
import java.nio.ByteBuffer
import mapping.NamedMap
import p3.s_2
import text.StringValue

// kind selects which group of custom types this codec reads and writes
class ExtendedCodec(val kind: Int) : s_2() {
    /**
     * Each branch writes one tag and then recurses on a plain value, so objects nested in a list,
     * such as a CameraPosition target, are handled by another pass through this method.
     */
    override fun k(stream: a_2, value: Any?) {
        when (kind) {
            0 -> when (value) {
                is MapStyleType -> {
                    // Enums are sent as their rawValue number, not their name. Tag 129 becomes the
                    // signed byte -127 that f matches.
                    stream.write(129)
                    k(stream, value.rawValue())
                }
                is LayerType -> {
                    stream.write(130)
                    k(stream, value.rawValue())
                }
                is SourceType -> {
                    stream.write(131)
                    k(stream, value.rawValue())
                }
                is CameraState -> {
                    stream.write(132)
                    // The order of toList must match the twelve indices that f reads back for
                    // CameraState.
                    k(stream, value.toList())
                }
                is MapGestures -> {
                    stream.write(133)
                    // The list order rotate, pan, zoom, tilt is the constructor order f relies on,
                    // so reordering here silently swaps flags.
                    k(stream, listOf(value.rotate, value.pan, value.zoom, value.tilt))
                }
                is LngLat -> {
                    stream.write(134)
                    k(stream, listOf(value.lng, value.lat))
                }
                is ScreenPoint -> {
                    stream.write(135)
                    k(stream, listOf(value.x, value.y))
                }
                is TimeRange -> {
                    stream.write(136)
                    k(stream, listOf(value.startTime, value.endTime, value.minTime, value.maxTime))
                }
                is CameraPosition -> {
                    stream.write(137)
                    k(stream, listOf(value.target, value.zoom, value.bearing, value.tilt))
                }
                is Bounds -> {
                    stream.write(138)
                    k(stream, listOf(value.west, value.south, value.east, value.north))
                }
                else -> super.k(stream, value)
            }
            // Kind 1 reuses tag 129 for a different type, so a value read with another kind
            // decodes as the wrong class.
            1 -> when (value) {
                is StringValue -> {
                    stream.write(129)
                    // The single field is wrapped in a one-element list, and f reads it back from
                    // index 0 as a nullable String.
                    k(stream, listOf(value.value))
                }
                else -> super.k(stream, value)
            }
            else -> when (value) {
                is NamedMap<*, *> -> {
                    stream.write(129)
                    // The name goes before the entries because f casts index 0 to String and index
                    // 1 to Map.
                    k(stream, listOf(value.name, value.entries))
                }
                else -> super.k(stream, value)
            }
        }
    }

    /**
     * The tag arrives as a signed byte, so the 129 to 138 written by k show up here as -127 to
     * -118.
     */
    override fun f(type: Byte, buffer: ByteBuffer): Any? {
        when (kind) {
            0 -> when (type) {
                (-127).toByte() -> {
                    // The hard cast gives null for a null value, but any non-Long throws
                    // ClassCastException.
                    val value = e(buffer) as Long? ?: return null
                    // toInt keeps only the low 32 bits. firstOrNull yields null when no entry has
                    // that rawValue, so an unknown number decodes to null rather than failing.
                    return MapStyleType.values().firstOrNull { it.rawValue() == value.toInt() }
                }
                (-126).toByte() -> {
                    val value = e(buffer) as Long? ?: return null
                    return LayerType.values().firstOrNull { it.rawValue() == value.toInt() }
                }
                (-125).toByte() -> {
                    val value = e(buffer) as Long? ?: return null
                    return SourceType.values().firstOrNull { it.rawValue() == value.toInt() }
                }
                (-124).toByte() -> {
                    // The safe cast turns a non-list into null. A list shorter than twelve items
                    // throws IndexOutOfBoundsException, and an item of the wrong type throws
                    // ClassCastException.
                    val properties = e(buffer) as? List<*> ?: return null
                    return CameraState(
                            properties.get(0) as String,
                            properties.get(1) as Double,
                            properties.get(2) as Double,
                            properties.get(3) as Double,
                            properties.get(4) as LngLat?,
                            properties.get(5) as Bounds?,
                            properties.get(6) as Double,
                            properties.get(7) as Double,
                            properties.get(8) as Double,
                            properties.get(9) as Double,
                            properties.get(10) as MapGestures,
                            properties.get(11) as Boolean)
                }
                (-123).toByte() -> {
                    val properties = e(buffer) as? List<*> ?: return null
                    return MapGestures(
                            properties.get(0) as Boolean,
                            properties.get(1) as Boolean,
                            properties.get(2) as Boolean,
                            properties.get(3) as Boolean)
                }
                (-122).toByte() -> {
                    val properties = e(buffer) as? List<*> ?: return null
                    return LngLat(
                            properties.get(0) as Double,
                            properties.get(1) as Double)
                }
                (-121).toByte() -> {
                    val properties = e(buffer) as? List<*> ?: return null
                    return ScreenPoint(
                            properties.get(0) as Double,
                            properties.get(1) as Double)
                }
                (-120).toByte() -> {
                    // All four times are cast to Long, so an item that decodes as Int fails here.
                    val properties = e(buffer) as? List<*> ?: return null
                    return TimeRange(
                            properties.get(0) as Long,
                            properties.get(1) as Long,
                            properties.get(2) as Long,
                            properties.get(3) as Long)
                }
                (-119).toByte() -> {
                    val properties = e(buffer) as? List<*> ?: return null
                    // Index 0 must already be a LngLat object, not a raw list, or the cast throws.
                    return CameraPosition(
                            properties.get(0) as LngLat,
                            properties.get(1) as Double,
                            properties.get(2) as Double,
                            properties.get(3) as Double)
                }
                (-118).toByte() -> {
                    val properties = e(buffer) as? List<*> ?: return null
                    return Bounds(
                            properties.get(0) as Double,
                            properties.get(1) as Double,
                            properties.get(2) as Double,
                            properties.get(3) as Double)
                }
                else -> return super.f(type, buffer)
            }
            1 -> when (type) {
                (-127).toByte() -> {
                    val properties = e(buffer) as? List<*> ?: return null
                    // A null at index 0 is kept as a StringValue holding null.
                    return StringValue(properties.get(0) as String?)
                }
                else -> return super.f(type, buffer)
            }
            else -> when (type) {
                (-127).toByte() -> {
                    val properties = e(buffer) as? List<*> ?: return null
                    // The name must be non-null, but the entries map may be null.
                    return NamedMap(
                            properties.get(0) as String,
                            properties.get(1) as Map<*, *>?)
                }
                else -> return super.f(type, buffer)
            }
        }
    }
}
