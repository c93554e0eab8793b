package com.intellij.resharper.cpp.assist.utils

/**
 * A document offset and how many columns of virtual space past it the caret stands.
 */
data class DocOffsetAndVirtual(val offset: Int, val virtualDelta: Int = 0)
