package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

/** One loaded SVD file: its peripherals (and peripheral groups), and where it was loaded from. */
class SvdFile(name: String, val location: String, nodes: List<SvdNodeBase<*>>) : SvdNodeBase<SvdNodeBase<*>>(name, location) {
  init {
    nodes.forEach(::addChild)
  }
}
