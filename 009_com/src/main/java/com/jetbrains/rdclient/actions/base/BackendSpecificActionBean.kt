package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.application.ApplicationManager

/**
 * A registration (`com.intellij.rdclient.actionCustomization`) of how the frontend action [actionId] behaves when
 * the project's backend is of kind [backendKind]: the customization class named by [implementation].
 */
class BackendSpecificActionBean {
  @JvmField var actionId: String = ""
  @JvmField var backendKind: String = ""
  @JvmField var implementation: String = ""

  val action: BackendDelegatingActionCustomization by lazy {
    val loader = javaClass.classLoader
    val cls = Class.forName(implementation, true, loader)
    ApplicationManager.getApplication().getService(cls) as? BackendDelegatingActionCustomization
    ?: cls.getDeclaredConstructor().newInstance() as BackendDelegatingActionCustomization
  }
}
