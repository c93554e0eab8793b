// Stand-in for the rd protocol model's RdDotCoverSolutionCoverageStatisticsType: a statistics type of the coverage model; it carries no fields here.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class RdDotCoverSolutionCoverageStatisticsType {
  companion object : IMarshaller<RdDotCoverSolutionCoverageStatisticsType> {
    override val _type: KClass<*> = RdDotCoverSolutionCoverageStatisticsType::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverSolutionCoverageStatisticsType = RdDotCoverSolutionCoverageStatisticsType()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverSolutionCoverageStatisticsType) {}
  }
}
