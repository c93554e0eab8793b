// Stand-in for the rd protocol model's RgbColor: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RgbColor(val r: Int, val g: Int, val b: Int) : AbstractColor() {
  val red: Int get() = r
  val green: Int get() = g
  val blue: Int get() = b
}
