/*
 * Project-level service whose Disposable methods are delegated to a checked disposable created for
 * each instance.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer

@Service(Service.Level.PROJECT)
class RemoteHostProjectDisposable(val project: Project) : Disposable by Disposer.newCheckedDisposable()
