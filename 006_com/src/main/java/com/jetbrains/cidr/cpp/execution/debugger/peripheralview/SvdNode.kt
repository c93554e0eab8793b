package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

/** A node of the peripheral view tree: a file, a peripheral group, a peripheral, a cluster, a register or a field. */
interface SvdNode<T> {
  val name: String
  val description: String
  val children: List<T>

  companion object {
    /** Orders nodes by name, ignoring case. */
    @JvmField
    val NAME_COMPARATOR: Comparator<SvdNode<*>> = Comparator.comparing({ it.name }, String.CASE_INSENSITIVE_ORDER)
  }
}
