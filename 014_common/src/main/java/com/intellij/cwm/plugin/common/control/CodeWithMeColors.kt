package com.intellij.cwm.plugin.common.control

import com.intellij.openapi.editor.markup.TextAttributes
import com.jetbrains.codeWithMe.model.RdUserModel
import java.awt.Color
import java.awt.Font
import kotlin.math.absoluteValue

/**
 * The colours of the users of a session: each user gets a bucket of the palette, and its carets, labels, circles
 * and the border of its followers' editors take that bucket's colour.
 */
object CodeWithMeColors {
  private val palette: List<Color> = listOf(
    Color(0x3574F0), Color(0xE55765), Color(0x5FB865), Color(0xE08855), Color(0x955AE0),
    Color(0x2AA1A1), Color(0xD4A72C), Color(0xD55FA5), Color(0x6B8E23), Color(0x8A6E4B),
  )

  val bucketCount: Int get() = palette.size

  fun getColor(colorBucket: Int): Color = palette[colorBucket.mod(palette.size)]

  /** The first bucket that no user holds yet; when all are taken, one chosen by the name. */
  fun calculateColorBucketForUser(userName: String, occupiedColorBuckets: Collection<Int>): Int =
    palette.indices.firstOrNull { it !in occupiedColorBuckets } ?: (userName.hashCode().absoluteValue % palette.size)

  /** The marker of [user]: its colour as background, with a text colour readable on it. */
  fun getMarkerAttributes(user: RdUserModel): TextAttributes {
    val background = getColor(user.colorBucket)
    val brightness = (background.red * 299 + background.green * 587 + background.blue * 114) / 1000
    val foreground = if (brightness > 150) Color.BLACK else Color.WHITE
    return TextAttributes(foreground, background, background, null, Font.PLAIN)
  }
}

/** The colour of [user]'s circle and of the border of the editor that follows it. */
fun getBackgroundColor(user: RdUserModel): Color = CodeWithMeColors.getColor(user.colorBucket)
