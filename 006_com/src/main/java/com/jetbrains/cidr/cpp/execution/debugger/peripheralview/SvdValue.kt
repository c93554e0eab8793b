package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

/** A node that holds a number: a register, or a field of one. */
abstract class SvdValue<T : SvdNode<*>>(name: String, description: String, val access: RegisterAccess) : SvdNodeBase<T>(name, description) {
  abstract var value: Long

  /** The bits the value may use, from bit 0. */
  abstract val bitMask: Long

  abstract val bitSize: Int

  /** The value as shown: hexadecimal with as many digits as its bits need. */
  open val displayValue: String
    get() = "0x" + java.lang.Long.toHexString(value).padStart((bitSize + 3) / 4, '0').uppercase()
}
