// Stand-in for the rd framework's registry of marshallers by type.
package com.jetbrains.rd.framework

interface ISerializers {
  fun register(serializer: IMarshaller<*>)
}
