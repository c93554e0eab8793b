package com.intellij.resharper.cpp.assist.utils

/**
 * Where an opening brace goes: at the end of the line, or on the next line (shifted or not).
 */
enum class BraceFormatStyle { END_OF_LINE, NEXT_LINE, NEXT_LINE_SHIFTED }
