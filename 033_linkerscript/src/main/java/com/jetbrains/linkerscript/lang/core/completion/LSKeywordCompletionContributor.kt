package com.jetbrains.linkerscript.lang.core.completion

import com.intellij.patterns.PlatformPatterns
import com.intellij.patterns.PsiElementPattern
import com.intellij.psi.PsiElement
import com.jetbrains.linkerscript.lang.core.psi.LSFile
import com.jetbrains.linkerscript.lang.core.psi.LSGroupCommand
import com.jetbrains.linkerscript.lang.core.psi.LSInputSectionDescription
import com.jetbrains.linkerscript.lang.core.psi.LSMemoryCommand
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionDescription
import com.jetbrains.linkerscript.lang.core.psi.LSPhdrStmt
import com.jetbrains.linkerscript.lang.core.psi.LSSectionsCommand
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDeclaration

/**
 * Matches only elements whose direct parent is the file, that is, top-level positions.
 */
internal val topLevel: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().withParent(psiElement<LSFile>())

/**
 * inside() matches at any depth, so these patterns also fire in nested blocks.
 */
internal val inSectionsCommand: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().inside(psiElement<LSSectionsCommand>())

internal val inMemoryCommand: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().inside(psiElement<LSMemoryCommand>())

internal val inGroupCommand: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().inside(psiElement<LSGroupCommand>())

/**
 * Matches anywhere under an LSVersionDeclaration.
 */
internal val inVersionDefinition: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().inside(psiElement<LSVersionDeclaration>())

internal val inPhdrStmt: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().inside(psiElement<LSPhdrStmt>())

internal val inOutputSectionDescription: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().inside(psiElement<LSOutputSectionDescription>())

internal val inInputSectionDescription: PsiElementPattern.Capture<PsiElement> =
    PlatformPatterns.psiElement().inside(psiElement<LSInputSectionDescription>())

/**
 * Reified helper, so callers write psiElement<T>() instead of passing T::class.java.
 */
private inline fun <reified I : PsiElement> psiElement(): PsiElementPattern.Capture<I> =
    PlatformPatterns.psiElement(I::class.java)
