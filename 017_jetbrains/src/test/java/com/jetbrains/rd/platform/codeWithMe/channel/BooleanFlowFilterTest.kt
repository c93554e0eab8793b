package com.jetbrains.rd.platform.codeWithMe.channel

import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class BooleanFlowFilterTest {
  @Test
  fun onlyFalseValuesPassInOrder() {
    assertEquals(listOf(false, false), runBlocking { BooleanFlowFilter(flowOf(true, false, true, false)).toList() })
    assertEquals(emptyList<Boolean>(), runBlocking { BooleanFlowFilter(flowOf(true, true)).toList() })
  }
}
