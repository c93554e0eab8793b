/*
 * Turns generic switch requests into flags for a custom compiler, emitting only include paths and
 * macro definitions. System, quote and plain include paths all produce the same -I form, so their
 * distinction is lost. Every other request returns the builder unchanged.
 */
package com.jetbrains.cidr.lang.workspace.compiler.custom

import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder
import com.jetbrains.cidr.lang.workspace.compiler.CompilerSpecificSwitchBuilder

class CidrCustomCompilerSwitchBuilder(cidrSwitchBuilder: CidrSwitchBuilder) : CompilerSpecificSwitchBuilder(cidrSwitchBuilder) {
  override fun withIncludePath(path: String): CompilerSpecificSwitchBuilder = withSwitch("-I${path}")

  override fun withSystemIncludePath(path: String): CompilerSpecificSwitchBuilder = withSwitch("-I${path}")

  override fun withQuoteIncludePath(path: String): CompilerSpecificSwitchBuilder = withSwitch("-I${path}")

  /**
   * From here on, apart from the macro methods, each request adds no switch and returns this
   * builder, so chained calls keep working.
   */
  override fun withFrameworkSearchPath(path: String): CompilerSpecificSwitchBuilder = this

  override fun withSystemFrameworkSearchPath(path: String): CompilerSpecificSwitchBuilder = this

  override fun withNoStdInc(): CompilerSpecificSwitchBuilder = this

  override fun withForceInclude(file: String): CompilerSpecificSwitchBuilder = this

  /**
   * A null value defers to the one-argument form (-DNAME), while an empty value becomes 1: name
   * FOO with value "" gives -DFOO=1, and with value 2 gives -DFOO=2.
   */
  override fun withMacro(name: String, value: String?): CompilerSpecificSwitchBuilder = if (value == null) withMacro(name) else withSwitch("-D$name=${value.ifEmpty { "1" }}")

  override fun withMacro(name: String): CompilerSpecificSwitchBuilder = withSwitch("-D$name")

  override fun withUndefMacro(macro: String): CompilerSpecificSwitchBuilder = this

  override fun withLanguageKind(kind: OCLanguageKind): CompilerSpecificSwitchBuilder = this

  override fun withLanguageStandard(standard: OCLanguageStandard): CompilerSpecificSwitchBuilder = this

  override fun withDebugInfo(level: Int): CompilerSpecificSwitchBuilder = this

  override fun withDisableOptimization(): CompilerSpecificSwitchBuilder = this

  override fun withOptimizationLevel(level: Int): CompilerSpecificSwitchBuilder = this

  override fun withSyntaxOnly(): CompilerSpecificSwitchBuilder = this

  override fun withObjectFile(file: String): CompilerSpecificSwitchBuilder = this

  override fun withExecutable(file: String): CompilerSpecificSwitchBuilder = this

  override fun withResponseFile(file: String): CompilerSpecificSwitchBuilder = this
}
