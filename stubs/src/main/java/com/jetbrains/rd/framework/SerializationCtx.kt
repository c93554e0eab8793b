// Stand-in for the rd framework's serialization context: the serializers a read or write may look up.
package com.jetbrains.rd.framework

class SerializationCtx(val serializers: ISerializers)
