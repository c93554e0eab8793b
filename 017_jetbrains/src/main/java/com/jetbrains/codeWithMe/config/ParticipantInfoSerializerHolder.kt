/*
 * Hands out the single ParticipantInfoSerializer object as a KSerializer for ParticipantInfo; the
 * constructor is private.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

class ParticipantInfoSerializerHolder private constructor() {
    fun serializer(): KSerializer<ParticipantInfo> = ParticipantInfoSerializer
}
