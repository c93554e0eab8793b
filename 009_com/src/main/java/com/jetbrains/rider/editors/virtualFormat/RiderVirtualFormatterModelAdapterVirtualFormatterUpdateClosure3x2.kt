package com.jetbrains.rider.editors.virtualFormat

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.CoroutineScope

/** Shows the regions computed for [editor] at document stamp [stamp], when virtual formatting is on. */
internal class RiderVirtualFormatterModelAdapterVirtualFormatterUpdateClosure3x2(
  private val editor: Editor,
  private val stamp: Long,
  private val regions: List<RiderVirtualFormatting.Region>,
  private val adapter: RiderVirtualFormatterModelAdapter,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    if (!adapter.myVirtualFormattingService.isEnabled || adapter.lifetime.isNotAlive) return
    RiderVirtualFormatting.applyRegions(editor as EditorImpl, stamp, regions)
  }
}
