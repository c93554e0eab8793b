// Stand-in for the rd framework's declaration of an abstract model type (its companion reads unknown subtypes).
package com.jetbrains.rd.framework

interface IAbstractDeclaration<T> {
  fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): T
}
