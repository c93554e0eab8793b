/*
 * Defines a small object shared over the rd protocol that holds an optional Boolean property and a
 * Unit signal. Each member is kept private and exposed through a read-only interface getter. The
 * companion marshaller writes the object's id, then needRestart, then restart, and read consumes
 * them in that same order, so both methods must change together. Read and deepClone use the
 * private constructor, while the no-argument constructor creates fresh members.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotCoverUnityModel private constructor(
    private val needRestartRd: RdOptionalProperty<Boolean>,
    private val restartRd: RdSignal<Unit>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdDotCoverUnityModel> {
        override val _type: KClass<RdDotCoverUnityModel> = RdDotCoverUnityModel::class
        
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(6008996323948032455L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverUnityModel  {
            // The id is read first because write emits value.rdid before the members, and withId
            // attaches it to the new object.
            val _id = RdId.read(buffer)
            val needRestart = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val restart = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            return RdDotCoverUnityModel(needRestart, restart).withId(_id)
        }
        
        /**
         * The order of writes here must mirror read exactly, since the buffer carries no member
         * names.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverUnityModel)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value.needRestartRd)
            RdSignal.write(ctx, buffer, value.restartRd)
        }
        
        
    }
    //fields
    val needRestart: IOptProperty<Boolean> get() = needRestartRd
    /**
     * restart has no payload, so firing it only notifies subscribers.
     */
    val restart: ISignal<Unit> get() = restartRd
    //initializer
    init {
        // Only the property gets optimizeNested, and the signal is left unchanged.
        needRestartRd.optimizeNested = true
    }
    
    init {
        // Both members are registered by name as bindable children of this object.
        bindableChildren.add("needRestart" to needRestartRd)
        bindableChildren.add("restart" to restartRd)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdDotCoverUnityModel (")
        printer.indent {
            print("needRestart = "); needRestartRd.print(printer); println()
            print("restart = "); restartRd.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdDotCoverUnityModel   {
        // The members are cloned through deepClonePolymorphic, and no id is attached to the copy.
        return RdDotCoverUnityModel(
            needRestartRd.deepClonePolymorphic(),
            restartRd.deepClonePolymorphic()
        )
    }
}
