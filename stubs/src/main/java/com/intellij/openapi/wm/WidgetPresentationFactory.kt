// Stand-in for the host platform's WidgetPresentationFactory: a status bar widget factory that makes presentations.
package com.intellij.openapi.wm

import kotlinx.coroutines.CoroutineScope

interface WidgetPresentationFactory {
  fun createPresentation(context: WidgetPresentationDataContext, scope: CoroutineScope): WidgetPresentation
}
