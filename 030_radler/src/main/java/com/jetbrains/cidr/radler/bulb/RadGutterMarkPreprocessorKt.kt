/*
 * Declares the backend attribute ids that mark C++ navigation gutters and collects them into a set
 * that the gutter preprocessor in this package reads. The JVM class name is fixed, so these
 * top-level declarations compile into a class with a stable name.
 */
@file:JvmName("RadGutterMarkPreprocessorKt")

package com.jetbrains.cidr.radler.bulb

/**
 * Each constant must equal the string returned by getBackendAttributeId exactly. Set lookup is
 * case-sensitive, so any difference leaves the mark out of the set.
 */
private const val CPP_CLASS_IS_INHERITED_ATTRIBUTE = "ReSharper C++ Class Is Inherited"

private const val CPP_DECLARATOR_IS_INHERITED_ATTRIBUTE = "ReSharper C++ Declarator Is Inherited"

private const val CPP_DECLARATOR_OVERRIDES_ATTRIBUTE = "ReSharper C++ Declarator Overrides"

private const val CPP_DECLARATOR_HIDES_ATTRIBUTE = "ReSharper C++ Declarator Hides"

private const val CPP_DECLARATOR_IMPLEMENTS_ATTRIBUTE = "ReSharper C++ Declarator Implements"

private const val CPP_DECLARATION_DEFINITION_ATTRIBUTE = "ReSharper C++ Declaration/Definition"

private const val CPP_SPECIALIZATIONS_ATTRIBUTE = "ReSharper C++ Specializations"

private const val CPP_DECLARATION_HIDES_LOCAL_ATTRIBUTE = "ReSharper C++ Declaration Hides Local Declaration"

private const val CPP_TEMPLATE_PARAMETER_SHADOWING_ATTRIBUTE = "ReSharper C++ Template Parameter Shadowing"

private const val CPP_MISMATCHED_CLASS_TAGS_ATTRIBUTE = "ReSharper C++ Mismatched Class Tags"

private const val CPP_CTD_GUTTER_ATTRIBUTE = "ReSharper C++ CT Debug"

/**
 * A mark whose id is in this set is grouped as navigation. When a line has two or more such marks,
 * they share one composite icon.
 */
internal val NAVIGATION_ATTRIBUTE_IDS = setOf(
    CPP_CLASS_IS_INHERITED_ATTRIBUTE,
    CPP_DECLARATOR_IS_INHERITED_ATTRIBUTE,
    CPP_DECLARATOR_OVERRIDES_ATTRIBUTE,
    CPP_DECLARATOR_HIDES_ATTRIBUTE,
    CPP_DECLARATOR_IMPLEMENTS_ATTRIBUTE,
    CPP_DECLARATION_DEFINITION_ATTRIBUTE,
    CPP_SPECIALIZATIONS_ATTRIBUTE,
    CPP_DECLARATION_HIDES_LOCAL_ATTRIBUTE,
    CPP_TEMPLATE_PARAMETER_SHADOWING_ATTRIBUTE,
    CPP_MISMATCHED_CLASS_TAGS_ATTRIBUTE,
)
