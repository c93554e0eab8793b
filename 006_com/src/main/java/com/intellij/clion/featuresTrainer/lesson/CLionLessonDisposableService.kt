package com.intellij.clion.featuresTrainer.lesson

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service

/**
 * Bounds the lifetime of the lessons' callbacks: it ends with the project.
 */
@Service(Service.Level.PROJECT)
class CLionLessonDisposableService : Disposable {
  override fun dispose() { }
}
