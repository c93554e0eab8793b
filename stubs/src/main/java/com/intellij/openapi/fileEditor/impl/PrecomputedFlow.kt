// Stand-in for the host platform's PrecomputedFlow: a flow of one model that is known at once.
package com.intellij.openapi.fileEditor.impl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrecomputedFlow(val model: EditorCompositeModel, val fireFileOpened: Boolean) : Flow<EditorCompositeModel> {
  override suspend fun collect(collector: FlowCollector<EditorCompositeModel>) {
    collector.emit(model)
  }
}
