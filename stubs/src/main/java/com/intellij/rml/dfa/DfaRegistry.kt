// Stand-in for the platform data-flow engine's DfaRegistry: its switches, read from system properties.
package com.intellij.rml.dfa

object DfaRegistry {
  fun isLogEnabled(): Boolean = java.lang.Boolean.getBoolean("rml.dfa.log")
}
