// Stand-in for the rd framework's task: the pending result of a call.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.reactive.IOptPropertyView

interface IRdTask<out T> {
  val result: IOptPropertyView<RdTaskResult<T>>
}
