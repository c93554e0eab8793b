package com.jetbrains.cidr.meson.project.resolver.model

import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.project.resolver.MesonModelException

/**
 * Lookup table keyed by each language's name, built on first use. A language missing from this
 * list parses as Other even if a matching object exists.
 */
private val PREDEFINED_LANGUAGES by lazy {
  listOf(
    MesonIntroLanguage.C,
    MesonIntroLanguage.CPP,
    MesonIntroLanguage.CSharp,
    MesonIntroLanguage.D,
    MesonIntroLanguage.Fortran,
    MesonIntroLanguage.Java,
    MesonIntroLanguage.ObjectiveC,
    MesonIntroLanguage.ObjectiveCPP,
    MesonIntroLanguage.Rust,
    MesonIntroLanguage.Vala,
    MesonIntroLanguage.Cython,
    MesonIntroLanguage.Nasm,
    MesonIntroLanguage.Masm,
    MesonIntroLanguage.Swift,
    MesonIntroLanguage.Unknown,
  ).associateBy { it.name }
}


@Throws(MesonModelException::class)
internal fun parseLanguageName(name: String?): MesonIntroLanguage {
  // Null or blank names are rejected; any other unknown name becomes Other rather than failing.
  if (name.isNullOrBlank()) {
    throw MesonModelException(MesonBundle.message("model.language.empty.error"))
  }

  return PREDEFINED_LANGUAGES[name] ?: MesonIntroLanguage.Other(name)
}
