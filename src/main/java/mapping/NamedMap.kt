/*
 * Pairs a name with a nullable entry map, compared by value.
 */
package mapping

data class NamedMap<K, V>(val name: String, val entries: Map<K, V>?)
