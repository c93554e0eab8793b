/*
 * Pairs a checkbox label with the short id used to build its answer key.
 */
package com.intellij.clion.bazel.survey

internal data class Item(val text: String, val id: String)
