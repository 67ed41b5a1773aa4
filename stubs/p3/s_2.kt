// Stand-in for the host platform's standard message codec: a small working replacement with only
// the members that ExtendedCodec calls. Its tags stay below 128; 129 and up belong to subclasses.
package p3

import N3.a_2
import java.nio.ByteBuffer

open class s_2 {
    open fun k(stream: a_2, value: Any?) {
        when (value) {
            null -> stream.write(0)
            true -> stream.write(1)
            false -> stream.write(2)
            // Int and Long both travel as 8 bytes and are read back as Long.
            is Int, is Long -> {
                stream.write(3)
                write(stream, value.toLong(), 8)
            }
            is Double -> {
                stream.write(4)
                write(stream, value.toRawBits(), 8)
            }
            is String -> {
                val bytes = value.toByteArray(Charsets.UTF_8)
                stream.write(5)
                write(stream, bytes.size.toLong(), 4)
                stream.write(bytes)
            }
            // Elements go through k, so that a subclass's own types nest.
            is List<*> -> {
                stream.write(6)
                write(stream, value.size.toLong(), 4)
                value.forEach { k(stream, it) }
            }
            is Map<*, *> -> {
                stream.write(7)
                write(stream, value.size.toLong(), 4)
                value.forEach { (key, item) ->
                    k(stream, key)
                    k(stream, item)
                }
            }
            else -> throw IllegalArgumentException("Unsupported value: $value")
        }
    }

    fun e(buffer: ByteBuffer): Any? = f(buffer.get(), buffer)

    open fun f(type: Byte, buffer: ByteBuffer): Any? {
        return when (type.toInt()) {
            0 -> null
            1 -> true
            2 -> false
            3 -> buffer.getLong()
            4 -> buffer.getDouble()
            5 -> ByteArray(buffer.getInt()).also { buffer.get(it) }.toString(Charsets.UTF_8)
            6 -> List(buffer.getInt()) { e(buffer) }
            7 -> (1..buffer.getInt()).associate { e(buffer) to e(buffer) }
            else -> throw IllegalArgumentException("Unknown type: $type")
        }
    }

    // Big-endian, as ByteBuffer reads by default.
    private fun write(stream: a_2, value: Long, size: Int) {
        for (i in size - 1 downTo 0) {
            stream.write((value shr (8 * i)).toInt())
        }
    }
}
