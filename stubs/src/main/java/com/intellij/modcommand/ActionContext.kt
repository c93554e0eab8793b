// Stand-in for the host platform's context of a mod command: the project and file it was made for.
package com.intellij.modcommand

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

class ActionContext(val project: Project, val file: PsiFile?, val offset: Int)
