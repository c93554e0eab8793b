/*
 * Holds the options for a request to compute an object's properties, and converts them to and from
 * the rd wire format. The companion marshaller's read consumes fields in exactly the order write
 * emits them. Each nullable field goes out behind a presence flag, while nameAliases is always
 * written as a plain list. Equality and hashing use all ten fields, and toString reuses print with
 * a single-line printer.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.ComputeObjectPropertiesArgBase
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import com.jetbrains.rider.model.ExtraInfo
import kotlin.reflect.KClass

/**
 * forcedEvaluationTimeoutMs has a default but additionalPinnedMembersKeys after it does not, so
 * only callers using named arguments can leave the timeout out.
 */
class ComputeObjectPropertiesArg (
    val allowInvoke: Boolean?,
    val allowCrossThread: Boolean?,
    val ellipsizeStrings: Boolean?,
    val ellipsizedLength: Int?,
    val nameAliases: List<NameAlias>,
    val extraInfo: ExtraInfo?,
    val allowDisabledMethodsInvoke: Boolean?,
    val cacheValuesUnlessEvaluationExceptionThrown: Boolean?,
    val forcedEvaluationTimeoutMs: Int? = null,
    val additionalPinnedMembersKeys: List<String>?
) : ComputeObjectPropertiesArgBase() {
    
    companion object : IMarshaller<ComputeObjectPropertiesArg> {
        override val _type: KClass<ComputeObjectPropertiesArg> = ComputeObjectPropertiesArg::class
        
        /**
         * A new RdId wrapping the same constant is built on each access, so every read of id
         * yields an equal value.
         */
        override val id: RdId get() = RdId(7442400533039921120L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComputeObjectPropertiesArg  {
            // Each optional field starts with a presence flag: true means a value follows, and
            // false means null with nothing more to read. For example, allowInvoke = false travels
            // as the two booleans true, false, while null travels as a single false.
            val allowInvoke = if (buffer.readBoolean()) buffer.readBool() else null
            val allowCrossThread = if (buffer.readBoolean()) buffer.readBool() else null
            val ellipsizeStrings = if (buffer.readBoolean()) buffer.readBool() else null
            val ellipsizedLength = if (buffer.readBoolean()) buffer.readInt() else null
            // nameAliases has no presence flag, so it is never null; an empty list is read back as
            // a list of zero elements.
            val nameAliases = buffer.readList { NameAlias.read(ctx, buffer) }
            val extraInfo = if (buffer.readBoolean()) ExtraInfo.read(ctx, buffer) else null
            val allowDisabledMethodsInvoke = if (buffer.readBoolean()) buffer.readBool() else null
            val cacheValuesUnlessEvaluationExceptionThrown = if (buffer.readBoolean()) buffer.readBool() else null
            val forcedEvaluationTimeoutMs = if (buffer.readBoolean()) buffer.readInt() else null
            // The flag comes before the list, so a null list and an empty list stay distinct after
            // a round trip.
            val additionalPinnedMembersKeys = if (buffer.readBoolean()) buffer.readList { buffer.readString() } else null
            return ComputeObjectPropertiesArg(allowInvoke, allowCrossThread, ellipsizeStrings, ellipsizedLength, nameAliases, extraInfo, allowDisabledMethodsInvoke, cacheValuesUnlessEvaluationExceptionThrown, forcedEvaluationTimeoutMs, additionalPinnedMembersKeys)
        }
        
        /**
         * The write order must mirror read field for field. Moving or inserting a field on one
         * side only would make every later field decode from the wrong bytes.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComputeObjectPropertiesArg)  {
            buffer.writeNullable(value.allowInvoke) {buffer.writeBool(it)}
            buffer.writeNullable(value.allowCrossThread) {buffer.writeBool(it)}
            buffer.writeNullable(value.ellipsizeStrings) {buffer.writeBool(it)}
            buffer.writeNullable(value.ellipsizedLength) {buffer.writeInt(it)}
            buffer.writeList(value.nameAliases) { v -> NameAlias.write(ctx, buffer, v) }
            buffer.writeNullable(value.extraInfo) { ExtraInfo.write(ctx, buffer, it) }
            buffer.writeNullable(value.allowDisabledMethodsInvoke) {buffer.writeBool(it)}
            buffer.writeNullable(value.cacheValuesUnlessEvaluationExceptionThrown) {buffer.writeBool(it)}
            buffer.writeNullable(value.forcedEvaluationTimeoutMs) {buffer.writeInt(it)}
            buffer.writeNullable(value.additionalPinnedMembersKeys) { itv -> buffer.writeList(itv) { v -> buffer.writeString(v) } }
        }
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class comparison means an instance of a subclass is never equal to an instance of
        // this class, even with identical fields.
        if (other == null || other::class != this::class) return false
        
        other as ComputeObjectPropertiesArg
        
        if (allowInvoke != other.allowInvoke) return false
        if (allowCrossThread != other.allowCrossThread) return false
        if (ellipsizeStrings != other.ellipsizeStrings) return false
        if (ellipsizedLength != other.ellipsizedLength) return false
        // List equality compares elements pairwise in order, so the same aliases in a different
        // order are not equal.
        if (nameAliases != other.nameAliases) return false
        if (extraInfo != other.extraInfo) return false
        if (allowDisabledMethodsInvoke != other.allowDisabledMethodsInvoke) return false
        if (cacheValuesUnlessEvaluationExceptionThrown != other.cacheValuesUnlessEvaluationExceptionThrown) return false
        if (forcedEvaluationTimeoutMs != other.forcedEvaluationTimeoutMs) return false
        if (additionalPinnedMembersKeys != other.additionalPinnedMembersKeys) return false
        
        return true
    }
    override fun hashCode(): Int  {
        // Fields are folded in with multiplier 31, and each null field contributes 0. With all
        // nullable fields null and an empty nameAliases, the value is 0 through the first four
        // fields. It then becomes 1 from the empty list's hash, and ends as 31^5 = 28629151.
        var __r = 0
        __r = __r*31 + if (allowInvoke != null) allowInvoke.hashCode() else 0
        __r = __r*31 + if (allowCrossThread != null) allowCrossThread.hashCode() else 0
        __r = __r*31 + if (ellipsizeStrings != null) ellipsizeStrings.hashCode() else 0
        __r = __r*31 + if (ellipsizedLength != null) ellipsizedLength.hashCode() else 0
        __r = __r*31 + nameAliases.hashCode()
        __r = __r*31 + if (extraInfo != null) extraInfo.hashCode() else 0
        __r = __r*31 + if (allowDisabledMethodsInvoke != null) allowDisabledMethodsInvoke.hashCode() else 0
        __r = __r*31 + if (cacheValuesUnlessEvaluationExceptionThrown != null) cacheValuesUnlessEvaluationExceptionThrown.hashCode() else 0
        __r = __r*31 + if (forcedEvaluationTimeoutMs != null) forcedEvaluationTimeoutMs.hashCode() else 0
        __r = __r*31 + if (additionalPinnedMembersKeys != null) additionalPinnedMembersKeys.hashCode() else 0
        return __r
    }
    /**
     * Inside indent, print and println act on the printer, so each field appears on its own
     * indented line between the header and the closing parenthesis.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("ComputeObjectPropertiesArg (")
        printer.indent {
            print("allowInvoke = "); allowInvoke.print(printer); println()
            print("allowCrossThread = "); allowCrossThread.print(printer); println()
            print("ellipsizeStrings = "); ellipsizeStrings.print(printer); println()
            print("ellipsizedLength = "); ellipsizedLength.print(printer); println()
            print("nameAliases = "); nameAliases.print(printer); println()
            print("extraInfo = "); extraInfo.print(printer); println()
            print("allowDisabledMethodsInvoke = "); allowDisabledMethodsInvoke.print(printer); println()
            print("cacheValuesUnlessEvaluationExceptionThrown = "); cacheValuesUnlessEvaluationExceptionThrown.print(printer); println()
            print("forcedEvaluationTimeoutMs = "); forcedEvaluationTimeoutMs.print(printer); println()
            print("additionalPinnedMembersKeys = "); additionalPinnedMembersKeys.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * A single-line printer flattens the multi-line layout of print into one line of text.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
