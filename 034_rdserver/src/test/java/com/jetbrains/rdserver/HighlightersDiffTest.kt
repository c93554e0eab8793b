package com.jetbrains.rdserver

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.jetbrains.rdserver.daemon.syntax.THighlighterIterator
import com.jetbrains.rdserver.daemon.syntax.calculateDiff
import org.junit.Assert.assertEquals
import org.junit.Test

class HighlightersDiffTest {
  private class Range(val name: String, val start: Int, val end: Int, val key: String)

  private class ListIterator(private val ranges: List<Range>) : THighlighterIterator<String> {
    private var index = 0
    override fun atEnd() = index >= ranges.size
    override fun advance() { index++ }
    override val current get() = ranges[index].name
    override val start get() = ranges[index].start
    override val end get() = ranges[index].end
    override val textAttributesKeys get() = arrayOf(TextAttributesKey.createTextAttributesKey(ranges[index].key))
  }

  private fun diff(old: List<Range>, new: List<Range>) = calculateDiff(ListIterator(old), ListIterator(new))

  @Test
  fun onlyChangedHighlightersAreRemovedAndAdded() {
    val old = listOf(Range("o1", 0, 5, "KEYWORD"), Range("o2", 6, 9, "NUMBER"), Range("o3", 10, 12, "STRING"))
    val new = listOf(Range("n1", 0, 5, "KEYWORD"), Range("n2", 6, 9, "IDENTIFIER"), Range("n3", 10, 14, "STRING"), Range("n4", 20, 22, "COMMENT"))
    assertEquals(listOf("o2", "o3") to listOf("n2", "n3", "n4"), diff(old, new))
  }

  @Test
  fun emptySidesRemoveOrAddEverything() {
    val ranges = listOf(Range("a", 0, 1, "KEYWORD"), Range("b", 2, 3, "NUMBER"))
    assertEquals(listOf("a", "b") to emptyList<String>(), diff(ranges, emptyList()))
    assertEquals(emptyList<String>() to listOf("a", "b"), diff(emptyList(), ranges))
  }
}
