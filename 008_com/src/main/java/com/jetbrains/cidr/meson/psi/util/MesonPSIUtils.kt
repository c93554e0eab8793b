/*
 * Helpers that read values from Meson PSI. unescapeMesonString turns a string literal's source
 * text into the string it denotes, and toUserString applies it to a MesonStringLiteral. The other
 * extensions find a keyword argument in a call and read a call's name.
 */
package com.jetbrains.cidr.meson.psi.util

import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.cidr.meson.psi.ArgumentList
import com.jetbrains.cidr.meson.psi.KeywordArgument
import com.jetbrains.cidr.meson.psi.MesonExpression
import com.jetbrains.cidr.meson.psi.MesonFunctionExpression
import com.jetbrains.cidr.meson.psi.MesonMethodExpression
import com.jetbrains.cidr.meson.psi.MesonStringLiteral

fun unescapeMesonString(text: String): String {
  // Triple-quoted text loses its quote marks but gets no escape decoding, so '''a\n''' yields a,
  // backslash, n. The length check keeps the quotes from overlapping.
  if (text.startsWith("'''") && text.endsWith("'''") && text.length >= 3 * 2) {
    return text.subSequence(3, text.length - 3).toString()
  }

  val subText = StringUtil.unquoteString(text, '\'')
  val buffer = StringBuilder()
  val length = subText.length

  var processor = 0
  var escapeCount = -1
  var radix = 0

  // skip counts the characters between the escape letter and the first digit: 1 for x, u and U. It
  // is 0 for octal, where the letter is itself the first digit.
  var skip = 0
  var escaped = false

  var i = 0
  loop@ while (i < length) {
    val c = subText[i]
    if (!escaped) {
      if (c == '\\') {
        escaped = true
      }
      else {
        buffer.append(c)
      }
    }
    else {
      escaped = false

      when (c) {
        'n' -> buffer.append('\n')
        't' -> buffer.append('\t')
        'a' -> buffer.append('\u0007')
        'b' -> buffer.append('\b')
        'f' -> buffer.append('\u000C')
        'r' -> buffer.append('\r')
        'v' -> buffer.append('\u000B')
        '\'' -> buffer.append('\'')
        '\\' -> buffer.append('\\')
        'x' -> {
          radix = 16
          escapeCount = 2
          skip = 1
          processor = 1
        }
        'u' -> {
          radix = 16
          escapeCount = 4
          skip = 1
          processor = 1
        }
        'U' -> {
          radix = 16
          escapeCount = 8
          skip = 1
          processor = 1
        }
        '0', '1', '2', '3', '4', '5', '6', '7' -> {
          radix = 8
          escapeCount = 3
          skip = 0
          processor = 1
        }
        else -> {
          // Unknown escapes are kept verbatim, backslash included.
          buffer.append('\\').append(c)
          i++
          continue@loop
        }
      }

      if (processor == 1) {
        processor = 0

        val unlimited = escapeCount == -1

        val digit = StringBuilder(if (unlimited) 8 else escapeCount)
        var j = i
        while (j + skip < length) {
          if (!unlimited && escapeCount <= 0) {
            break
          }
          val next = subText[j + skip]
          if (radix == 16 && StringUtil.isHexDigit(next) || radix == 8 && StringUtil.isOctalDigit(next)) {
            digit.append(next)
            if (!unlimited) {
              escapeCount -= 1
            }
          }
          else {
            break
          }
          j++
        }

        if (digit.isNotEmpty()) {
          try {
            val value = digit.toString().toInt(radix)
            if (Character.isValidCodePoint(value)) {
              // Moves i onto the last digit so the i++ below resumes after the escape; for \x41, i
              // goes from the x at 1 to 3, then 4.
              i += digit.length + skip - 1
              buffer.append(Character.toChars(value))
            }
            else {
              buffer.append('\\').append(c)
            }
          }
          catch (e: NumberFormatException) {
            buffer.append('\\').append(c)
          }
        }
        else {
          // keep malformed escape as is
          buffer.append('\\').append(c)
        }
      }
    }
    i++
  }

  // A trailing lone backslash is kept.
  if (escaped) {
    buffer.append('\\')
  }

  return buffer.toString()
}

fun MesonStringLiteral.toUserString(): String = unescapeMesonString(text)

fun ArgumentList.getKeywordArgument(key: String): MesonExpression? {
  // Returns the value of the first keyword argument whose key text equals key, or null when none
  // matches.
  val keywordArgument = mesonArgumentList.firstOrNull { (it is KeywordArgument && it.keyIdentifier?.text == key) } as? KeywordArgument
  return keywordArgument?.mesonExpression
}

/**
 * True when this call sits directly under a MesonMethodExpression.
 */
fun MesonFunctionExpression.isMethod(): Boolean = parent is MesonMethodExpression

fun MesonFunctionExpression.getFunctionName(): String = functionIdentifier.text
