// Stand-in for the host platform's DialogValidationRequestor: tells when a dialog's checks must run again.
package com.intellij.openapi.ui.validation

import com.intellij.openapi.Disposable

fun interface DialogValidationRequestor {
  operator fun invoke(parentDisposable: Disposable?, validate: () -> Unit)

  fun interface WithParameter<in T> {
    operator fun invoke(parameter: T): DialogValidationRequestor
  }
}
