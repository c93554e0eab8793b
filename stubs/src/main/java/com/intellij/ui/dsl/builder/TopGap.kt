// Stand-in for the host platform's UI DSL TopGap: the room above a row, in pixels.
package com.intellij.ui.dsl.builder

enum class TopGap(val pixels: Int) { SMALL(4), MEDIUM(12) }
