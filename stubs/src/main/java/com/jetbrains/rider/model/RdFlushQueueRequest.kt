// Stand-in for the rd protocol model's request that asks the backend only to answer, after all queued before it.
package com.jetbrains.rider.model

import com.jetbrains.rd.ide.model.RdRequest

class RdFlushQueueRequest : RdRequest()
