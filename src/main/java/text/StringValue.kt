/*
 * Wraps one nullable string; equality compares the wrapped value.
 */
package text

data class StringValue(val value: String?)
