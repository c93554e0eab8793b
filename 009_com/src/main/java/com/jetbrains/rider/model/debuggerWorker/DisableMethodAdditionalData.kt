/*
 * Carries an optional method title as additional object-property data that is sent over the rd
 * protocol. The companion object is the marshaller: `read` rebuilds an instance from the one
 * nullable string field in the order that `write` emits it, so the two must change together.
 * Equality and hash code depend only on `methodTitle`. `toString` reuses the pretty-print output
 * on a single line.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class DisableMethodAdditionalData (
    val methodTitle: String?
) : AdditionalObjectPropertiesData() {
    //companion
    
    companion object : IMarshaller<DisableMethodAdditionalData> {
        override val _type: KClass<DisableMethodAdditionalData> = DisableMethodAdditionalData::class
        /**
         * The identifier is a fixed constant so that serialized values can be matched to this
         * type.
         */
        override val id: RdId get() = RdId(-4265096176641886553)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DisableMethodAdditionalData  {
            // Nullable reading mirrors the writeNullable call in write, so a null title
            // round-trips as null.
            val methodTitle = buffer.readNullable { buffer.readString() }
            return DisableMethodAdditionalData(methodTitle)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DisableMethodAdditionalData)  {
            buffer.writeNullable(value.methodTitle) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes means an instance of a different class is never equal, even when
        // it has the same title.
        if (other == null || other::class != this::class) return false
        
        other as DisableMethodAdditionalData
        
        if (methodTitle != other.methodTitle) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A null title contributes 0, so an instance whose title is null hashes to 0.
        __r = __r*31 + (methodTitle?.hashCode() ?: 0)
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DisableMethodAdditionalData (")
        printer.indent {
            print("methodTitle = "); methodTitle.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * singleLine collapses the indented multi-line layout from print into one line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
