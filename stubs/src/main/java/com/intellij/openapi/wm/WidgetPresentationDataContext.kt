// Stand-in for the host platform's WidgetPresentationDataContext: what a widget presentation is made for.
package com.intellij.openapi.wm

import com.intellij.openapi.project.Project

class WidgetPresentationDataContext(val project: Project)
