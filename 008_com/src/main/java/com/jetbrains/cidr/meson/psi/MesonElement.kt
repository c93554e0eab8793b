/*
 * Marker interface shared by every PSI element of Meson files.
 */
package com.jetbrains.cidr.meson.psi

import com.intellij.psi.PsiElement

interface MesonElement : PsiElement
