// Stand-in for the host platform's TextDescriptionProvider: a feedback block that writes its answers as text.
package com.intellij.platform.feedback.dialog.uiBlocks

interface TextDescriptionProvider {
  fun collectBlockTextDescription(stringBuilder: StringBuilder)
}
