// Stand-in for the platform data-flow engine's formatDuration: a duration in milliseconds as text.
package com.intellij.rml.dfa.utils

/** E.g. 61500 gives "1m 1.5s". */
fun formatDuration(millis: Long): String {
  val minutes = millis / 60_000
  val seconds = (millis % 60_000) / 1000.0
  return if (minutes > 0) "${minutes}m ${seconds}s" else "${seconds}s"
}
