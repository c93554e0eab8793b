// Stand-in for the rd protocol model's StackFrameModelBase: the base of the backend's stack frame models.
package com.jetbrains.rd.ide.model

abstract class StackFrameModelBase
