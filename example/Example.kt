// Does the host's part: writes values with each kind of codec and reads them back.
import N3.a_2
import java.nio.ByteBuffer
import mapping.NamedMap
import text.StringValue
import unnamed.*

fun main() {
    // Keys are codec kinds: kind 0 gets the map types, kind 1 gets StringValue with and without a
    // payload, and kind 2 gets a NamedMap plus a plain string left to the base codec.
    val valuesByKind = mapOf(
            0 to listOf(MapStyleType.SATELLITE, LngLat(13.4, 52.5),
                    CameraState("main", 12.0, 30.0, 45.0, LngLat(13.4, 52.5), null, 2.0, 20.0,
                            0.0, 60.0, MapGestures(true, true, true, false), false),
                    TimeRange(0L, 3600L, -60L, 7200L), listOf(Bounds(13.0, 52.0, 14.0, 53.0))),
            1 to listOf(StringValue("hello"), StringValue(null)),
            2 to listOf(NamedMap("sizes", mapOf("small" to 1L, "large" to 9L)), "plain"))
    for ((kind, values) in valuesByKind) {
        // One codec per kind writes every value of that kind into one fresh stream, back to back.
        val codec = ExtendedCodec(kind)
        val stream = a_2()
        values.forEach { codec.k(stream, it) }
        // A wrapped buffer starts at position 0 and reads big-endian, which matches how s_2 writes
        // numbers.
        val buffer = ByteBuffer.wrap(stream.toByteArray())
        for (value in values) {
            // Each call consumes exactly one value's bytes and advances the buffer, so values must
            // be read in the order they were written.
            val read = codec.e(buffer)
            println("kind $kind: $value -> $read (equal: ${value == read})")
        }
    }
}
