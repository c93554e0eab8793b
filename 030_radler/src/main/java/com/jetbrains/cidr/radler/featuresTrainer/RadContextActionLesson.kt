/*
 * Reuses the shared context-action lesson and only supplies the localized names of the quick fix
 * and intention it looks for.
 */
package com.jetbrains.cidr.radler.featuresTrainer

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.editing.CLionContextActionLesson

class RadContextActionLesson : CLionContextActionLesson() {
  override val warningQuickFix = CLionLessonsBundle.message("clion.rad.qfix.name.remove.parameter")
  override val intentionText = CLionLessonsBundle.message("clion.rad.intn.name.replace.if")
}
