// Stand-in for the rd protocol model's IssueNotificationData: a value of the performance-analysis model; it carries no fields here.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

class IssueNotificationData {
  companion object : IMarshaller<IssueNotificationData> {
    override val _type: KClass<*> = IssueNotificationData::class
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IssueNotificationData = IssueNotificationData()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IssueNotificationData) {}
  }
}
