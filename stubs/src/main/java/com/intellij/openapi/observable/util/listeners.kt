// Stand-in for the host platform's listener helpers of Swing models.
package com.intellij.openapi.observable.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel

/** Adds [listener] for the component's property [propertyName] until [parentDisposable], if any, is disposed. */
fun java.awt.Component.addPropertyChangeListener(propertyName: String, parentDisposable: Disposable?, listener: java.beans.PropertyChangeListener) {
  addPropertyChangeListener(propertyName, listener)
  if (parentDisposable != null) Disposer.register(parentDisposable, Disposable { removePropertyChangeListener(propertyName, listener) })
}

/** Adds [listener] to the model until [parentDisposable] is disposed. */
fun TreeModel.addTreeModelListener(parentDisposable: Disposable, listener: TreeModelListener) {
  addTreeModelListener(listener)
  Disposer.register(parentDisposable, Disposable { removeTreeModelListener(listener) })
}
