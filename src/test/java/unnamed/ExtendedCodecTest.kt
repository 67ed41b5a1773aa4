package unnamed

import N3.a_2
import java.nio.ByteBuffer
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import mapping.NamedMap
import text.StringValue

class ExtendedCodecTest {
    // Lets write fill the stream, then reads one value back with a codec of the same kind, as the
    // host does.
    private fun read(kind: Int, write: (ExtendedCodec, a_2) -> Unit): Any? {
        val stream = a_2()
        write(ExtendedCodec(kind), stream)
        // Reading uses a second codec, so a read must not rely on any state left by the write.
        return ExtendedCodec(kind).e(ByteBuffer.wrap(stream.toByteArray()))
    }

    private fun roundTrip(kind: Int, value: Any?) =
            read(kind) { codec, stream -> codec.k(stream, value) }

    @Test
    fun kindZeroMapTypesComeBackEqual() {
        val lngLat = LngLat(13.4, 52.5)
        val gestures = MapGestures(true, false, true, false)
        val values = listOf(MapStyleType.DARK, LayerType.SYMBOL, SourceType.GEOJSON,
                CameraState("main", 12.0, 30.0, 45.0, lngLat, null, 2.0, 20.0, 0.0, 60.0, gestures,
                        true),
                gestures, lngLat, ScreenPoint(10.0, 20.0), TimeRange(1L, 2L, 0L, 3L),
                CameraPosition(lngLat, 12.0, 30.0, 45.0), Bounds(13.0, 52.0, 14.0, 53.0))
        // The map types sit inside a base list, and this only works because the base writes list
        // elements through k.
        assertEquals(values, roundTrip(0, values))
    }

    @Test
    fun kindOneStringValueComesBackEqual() {
        assertEquals(StringValue("hello"), roundTrip(1, StringValue("hello")))
        assertEquals(StringValue(null), roundTrip(1, StringValue(null)))
    }

    @Test
    fun otherKindNamedMapComesBackEqual() {
        val named = NamedMap("sizes", mapOf("small" to 1L))
        assertEquals(named, roundTrip(2, named))
        val empty = NamedMap<String, Long>("empty", null)
        // Null entries must come back as null, not as an empty map.
        assertEquals(empty, roundTrip(2, empty))
    }

    @Test
    fun plainValuesFallThroughToTheBaseInEveryKind() {
        // The number is 3L because an Int would come back as a Long and the lists would then not
        // be equal.
        val plain = listOf(null, true, 3L, "text", mapOf("a" to 1.5))
        for (kind in 0..2) {
            assertEquals(plain, roundTrip(kind, plain))
        }
    }

    @Test
    fun errorPaths() {
        // A raw value with no matching constant, and a null payload, read as null.
        assertNull(read(0) { codec, stream -> stream.write(129); codec.k(stream, 99) })
        // Tag 134 is written by hand, followed by a null payload in place of its usual data.
        assertNull(read(0) { codec, stream -> stream.write(134); codec.k(stream, null) })
        // A short list throws.
        assertFailsWith<IndexOutOfBoundsException> {
            // The same tag followed by a one-element list is too short, and the read fails on a
            // missing index.
            read(0) { codec, stream -> stream.write(134); codec.k(stream, listOf(1.0)) }
        }
        // A kind-0 tag read by a kind-1 codec, and a kind-0 value written by it, throw.
        val stream = a_2()
        ExtendedCodec(0).k(stream, LngLat(1.0, 2.0))
        assertFailsWith<IllegalArgumentException> {
            ExtendedCodec(1).e(ByteBuffer.wrap(stream.toByteArray()))
        }
        assertFailsWith<IllegalArgumentException> { ExtendedCodec(1).k(a_2(), LngLat(1.0, 2.0)) }
    }
}
