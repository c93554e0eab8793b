// Stand-in for the host platform's TextWidgetPresentation: a status bar widget that shows a text.
package com.intellij.openapi.wm

import kotlinx.coroutines.flow.Flow

interface TextWidgetPresentation : WidgetPresentation {
  fun text(): Flow<String?>

  fun getAlignment(): Float
}
