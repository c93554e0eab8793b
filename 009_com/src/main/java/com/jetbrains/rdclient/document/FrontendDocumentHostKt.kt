/*
 * Counts how many bindings each document currently has, stored in the document's user data.
 */
@file:JvmName("FrontendDocumentHostKt")

package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Document
import com.jetbrains.rd.platform.util.userData
import java.util.concurrent.atomic.AtomicInteger

// number of active bindings of the document
internal val Document.bindingCounter: AtomicInteger by userData { AtomicInteger() }
/**
 * True while at least one binding's lifetime is still alive.
 */
fun Document.isBound(): Boolean = bindingCounter.get() > 0
