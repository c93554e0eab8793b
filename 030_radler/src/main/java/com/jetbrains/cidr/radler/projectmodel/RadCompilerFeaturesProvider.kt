/*
 * Answers compiler feature queries for one compiler setup. Feature values given at construction
 * are served from a concurrent map. Missing values are computed by the feature itself and cached.
 * The extension switches, language standard and raw flags are returned as they were passed in.
 * packSupportedTypeTraits folds the per-trait answers into one bit mask.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeaturesProvider
import java.util.concurrent.ConcurrentHashMap

internal class RadCompilerFeaturesProvider(
    compilerFeatures: Map<OCCompilerFeatures.Type<*>, Any>,
    private val compilerFlags: Set<String>,
    private val msExtensions: Boolean,
    private val gnuExtensions: Boolean,
    private val isGnuCompatible: Boolean,
    private val clangExtensions: Boolean,
    override val languageStandard: OCLanguageStandard
) : OCCompilerFeaturesProvider {

    /**
     * Stored in the map when a feature computes to null, because ConcurrentHashMap cannot hold
     * null values; getCompilerFeature compares against it by identity.
     */
    private val nullValue = Any()
    /**
     * A ConcurrentHashMap copy of the constructor map, so entries cached later never reach the
     * caller's map.
     */
    private val compilerFeatures = ConcurrentHashMap(compilerFeatures)

    @Suppress("UNCHECKED_CAST")
    override fun <T> getCompilerFeature(feature: OCCompilerFeatures.Type<T & Any>): T? {
        var result = compilerFeatures[feature]
        if (result == null) {
            // Two threads may compute the same feature at once; putIfAbsent keeps whichever value
            // is stored first, but this call still returns its own result.
            result = feature.compute(this) ?: nullValue
            compilerFeatures.putIfAbsent(feature, result)
        }
        return if (result === nullValue) null else result as T?
    }

    override fun areGNUExtensionsEnabled(): Boolean = gnuExtensions
    override fun isGNUCompatible(): Boolean = isGnuCompatible
    override fun areMSExtensionsEnabled(): Boolean = msExtensions
    fun areClangExtensionsEnabled(): Boolean = clangExtensions

    /**
     * Unlike getCompilerFeature, this runs compute on every call even when the map holds a value,
     * and caches nothing; a missing or non-Boolean value reads as false.
     */
    fun flag(feature: OCCompilerFeatures.Feature): Boolean = compilerFeatures.getOrDefault(feature, feature.compute(this)) == true
    /**
     * Falls back to the feature's default when the stored or computed value is not a Short.
     */
    fun typeSize(feature: OCCompilerFeatures.TypeSize): Short = compilerFeatures.getOrDefault(feature, feature.compute(this)) as? Short ?: feature.default

    // each supported type trait sets the bit at the trait's index
    fun packSupportedTypeTraits(): Long {
        // More than 64 traits would shift bits past the width of a Long.
        logger.assertTrue(OCCompilerFeatures.TypeTrait.entries.size <= 64) { "Found more than 64 type traits" }
        var accumulator = 0L
        for ((index, typeTrait) in OCCompilerFeatures.TypeTrait.entries.withIndex()) {
            val supportsTrait = (compilerFeatures.getOrDefault(typeTrait, typeTrait.compute(this)) == true)
            val bit = if (supportsTrait) 1L else 0L

            if (logger.isTraceEnabled) {
                logger.trace(typeTrait.name + " is " + (if (bit == 1L) "enabled" else "disabled"))
            }
            // For example, if only the traits at index 0 and 2 are supported, the result is 0b101,
            // which is 5.
            accumulator = accumulator or (bit.shl(index))
        }

        return accumulator
    }

    /**
     * Narrowing is checked unless either suppressing flag appears verbatim in the flag set.
     */
    fun shouldCheckNarrowing(): Boolean =
        !compilerFlags.contains("-Wno-c++11-narrowing")
            && !compilerFlags.contains("-Wno-narrowing")

    companion object {
        private val logger = Logger.getInstance(RadCompilerFeaturesProvider::class.java)
    }
}
