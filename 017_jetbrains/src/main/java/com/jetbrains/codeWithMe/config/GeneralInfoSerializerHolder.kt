/*
 * Hands out the single GeneralInfoSerializer object as a KSerializer for GeneralInfo; the
 * constructor is private.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

class GeneralInfoSerializerHolder private constructor() {
    fun serializer(): KSerializer<GeneralInfo> = GeneralInfoSerializer
}
