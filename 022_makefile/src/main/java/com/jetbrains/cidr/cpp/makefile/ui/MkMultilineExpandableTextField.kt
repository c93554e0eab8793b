package com.jetbrains.cidr.cpp.makefile.ui

import com.intellij.ui.components.fields.ExpandableTextField

/**
 * A field for text of several lines (such as shell commands), kept with its line breaks.
 */
open class MkMultilineExpandableTextField : ExpandableTextField({ text -> text.lines() }, { lines -> lines.joinToString("\n") })
