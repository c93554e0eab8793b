package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

/** A peripheral of the device (or a cluster of registers in one): its registers and clusters from [startAddress]. */
class SvdPeripheral(name: String, description: String, private val startAddress: Long) :
  SvdNodeBase<SvdNode<*>>(name, description), SvdRegisterClusterLevel<SvdNode<*>> {
  override fun getStartAddress(): Long = startAddress

  fun add(child: SvdNode<*>) = addChild(child)

  /** Every register under this peripheral, clusters included. */
  val registers: List<SvdRegister>
    get() = children.flatMap { if (it is SvdRegister) listOf(it) else (it as? SvdPeripheral)?.registers.orEmpty() }
}
