/*
 * Wraps another quick fix and forwards its name, family, icon, write-action flag and apply step to
 * it unchanged. The only added behaviour is the fixed priority, which lets the save-to-dictionary
 * fix rank above other fixes.
 */
package com.jetbrains.cidr.radler.spellchecker

import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Iconable
import javax.swing.Icon

/**
 * Marks suggestion to add the unknown word to spellchecker dictionary with [HIGH] priority
 */
internal class RadBackendSaveTo(private val originalFix: LocalQuickFix): LocalQuickFix, Iconable, PriorityAction {
    override fun getPriority(): PriorityAction.Priority =
        PriorityAction.Priority.HIGH

    override fun getFamilyName(): String {
        return originalFix.familyName
    }

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        originalFix.applyFix(project, descriptor)
    }

    /**
     * Returns null when the wrapped fix does not implement Iconable.
     */
    override fun getIcon(flags: Int): Icon? = (originalFix as? Iconable)?.getIcon(flags)

    override fun getName(): String = originalFix.name

    /**
     * The wrapper runs in a write action only when the wrapped fix asks for one.
     */
    override fun startInWriteAction() = originalFix.startInWriteAction()
}
