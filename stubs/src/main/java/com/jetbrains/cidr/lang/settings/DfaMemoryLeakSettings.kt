// Stand-in for the C/C++ language engine's settings of the data-flow memory-leak analysis: the functions it takes
// for allocating and deallocating memory.
package com.jetbrains.cidr.lang.settings

val DEFAULT_ALLOCATING_FUNCTIONS: List<String> = listOf("malloc", "calloc", "realloc", "strdup")
val DEFAULT_DEALLOCATING_FUNCTIONS: List<String> = listOf("free")

object DfaMemoryLeakSettings {
  @Volatile private var allocating: List<String> = DEFAULT_ALLOCATING_FUNCTIONS
  @Volatile private var deallocating: List<String> = DEFAULT_DEALLOCATING_FUNCTIONS

  @JvmStatic fun getAllocatingFunctions(): List<String> = allocating
  @JvmStatic fun setAllocatingFunctions(functions: List<String>) { allocating = functions }
  @JvmStatic fun getDeallocatingFunctions(): List<String> = deallocating
  @JvmStatic fun setDeallocatingFunctions(functions: List<String>) { deallocating = functions }
}
