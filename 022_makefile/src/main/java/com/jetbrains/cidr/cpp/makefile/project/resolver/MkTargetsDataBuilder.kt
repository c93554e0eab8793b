/*
 * Collects target data, possibly from several threads, and invoke returns it as MkTargetsData.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver

import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkTargetData
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkTargetsData
import java.util.Collections

class MkTargetsDataBuilder {

  /**
   * The synchronized list lets withTarget be called concurrently.
   */
  private val targets = Collections.synchronizedList(mutableListOf<MkTargetData>())

  /**
   * distinct drops equal targets and keeps first-seen order, so [a, b, a] yields [a, b].
   */
  operator fun invoke(): MkTargetsData = MkTargetsData(targets.distinct())

  fun withTarget(target: MkTargetData): MkTargetsDataBuilder {
    targets.add(target)
    return this
  }
}
