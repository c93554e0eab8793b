@file:JvmName("HostUtilKt")

package com.jetbrains.cidr.system

import com.intellij.util.io.BaseOutputReader

/**
 * The reader options of a process built with [parameters]: those of [base], with its output split into lines only
 * when the parameters ask for it.
 */
fun readerOptions(parameters: CidrProcessBuilder.Parameters, base: BaseOutputReader.Options): BaseOutputReader.Options =
  object : BaseOutputReader.Options(base.policy()) {
    override fun splitToLines(): Boolean = parameters.isSplitToLines
  }
