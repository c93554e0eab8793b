// Stand-in for the host's lesson helper: whether an item's text contains a string.
package training.util

fun isToStringContains(item: Any?, text: String): Boolean = item.toString().contains(text)

@JvmName("isToStringContainsExt")
fun Any?.isToStringContains(text: String): Boolean = isToStringContains(this, text)
