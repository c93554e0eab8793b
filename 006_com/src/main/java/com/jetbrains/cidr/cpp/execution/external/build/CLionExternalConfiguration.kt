package com.jetbrains.cidr.cpp.execution.external.build

import javax.swing.Icon

/** What a custom build target runs for build or clean, of one kind (a Makefile target, an external tool, ...). */
interface CLionExternalConfiguration {
  val type: Type

  /** A kind of external configuration: its id and the icon its targets show. */
  abstract class Type(val id: String) {
    open val icon: Icon? get() = null

    override fun toString(): String = id
  }
}
