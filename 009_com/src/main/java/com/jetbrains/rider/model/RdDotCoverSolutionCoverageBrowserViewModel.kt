/*
 * Defines a view-model object shared over the rd protocol. It holds seven reactive members: a
 * nullable string property, four optional properties and two signals. Each member is kept in a
 * private field and exposed through a read-only interface getter. The companion marshaller reads
 * and writes the object's id followed by the members in one fixed order, so read and write must
 * list them identically and any new member must go at the same position in both. Read and
 * deepClone pass existing or cloned members to the private constructor, while the public
 * no-argument constructor creates fresh ones.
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
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotCoverSolutionCoverageBrowserViewModel private constructor(
    private val workspaceIdRd: RdProperty<String?>,
    private val isBusyRd: RdOptionalProperty<Boolean>,
    private val activationRequestedRd: RdSignal<Unit>,
    private val isStatisticsTypeAvailableRd: RdOptionalProperty<Boolean>,
    private val allStatisticsTypesRd: RdOptionalProperty<List<RdDotCoverSolutionCoverageStatisticsType>>,
    private val selectedStatisticsTypeRd: RdOptionalProperty<Int>,
    private val changeStatisticsTypeRd: RdSignal<Int>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdDotCoverSolutionCoverageBrowserViewModel> {
        override val _type: KClass<RdDotCoverSolutionCoverageBrowserViewModel> = RdDotCoverSolutionCoverageBrowserViewModel::class
        
        /**
         * The id is a fixed constant that identifies this marshaller's type, so both ends of the
         * protocol must agree on the same value.
         */
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(4509963366939029168L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverSolutionCoverageBrowserViewModel  {
            // The id comes first because write emits value.rdid before any member, and withId at
            // the end attaches it to the rebuilt object.
            val _id = RdId.read(buffer)
            // Only workspaceId uses the nullable string serializer, so null is a legal value here,
            // while the optional properties express absence by having no value.
            val workspaceId = RdProperty.read(ctx, buffer, stringNullableSerializer)
            val isBusy = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val activationRequested = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val isStatisticsTypeAvailable = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // list() wraps the element marshaller so the whole List is sent as a single property
            // value.
            val allStatisticsTypes = RdOptionalProperty.read(ctx, buffer, RdDotCoverSolutionCoverageStatisticsType.list())
            val selectedStatisticsType = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val changeStatisticsType = RdSignal.read(ctx, buffer, FrameworkMarshallers.Int)
            // Arguments follow the constructor's parameter order, and isBusy and
            // isStatisticsTypeAvailable are both Bool optionals, so swapping them would compile
            // but exchange their values.
            return RdDotCoverSolutionCoverageBrowserViewModel(workspaceId, isBusy, activationRequested, isStatisticsTypeAvailable, allStatisticsTypes, selectedStatisticsType, changeStatisticsType).withId(_id)
        }
        
        /**
         * Each write here must match the read call at the same position, such as the RdProperty,
         * then RdOptionalProperty, then RdSignal sequence for the first three members.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverSolutionCoverageBrowserViewModel)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value.workspaceIdRd)
            RdOptionalProperty.write(ctx, buffer, value.isBusyRd)
            RdSignal.write(ctx, buffer, value.activationRequestedRd)
            RdOptionalProperty.write(ctx, buffer, value.isStatisticsTypeAvailableRd)
            RdOptionalProperty.write(ctx, buffer, value.allStatisticsTypesRd)
            RdOptionalProperty.write(ctx, buffer, value.selectedStatisticsTypeRd)
            RdSignal.write(ctx, buffer, value.changeStatisticsTypeRd)
        }
        
        /**
         * This value is shared by read and the no-argument constructor, and it exists once the
         * companion is initialised, before any instance is built.
         */
        private val stringNullableSerializer = FrameworkMarshallers.String.nullable()
    }
    //fields
    val workspaceId: IProperty<String?> get() = workspaceIdRd
    /**
     * Optional properties start with no value until a side sets one, unlike workspaceId, which
     * starts at null.
     */
    val isBusy: IOptProperty<Boolean> get() = isBusyRd
    /**
     * The Unit signal carries no state, and it only notifies subscribers when it is fired.
     */
    val activationRequested: ISignal<Unit> get() = activationRequestedRd
    val isStatisticsTypeAvailable: IOptProperty<Boolean> get() = isStatisticsTypeAvailableRd
    val allStatisticsTypes: IOptProperty<List<RdDotCoverSolutionCoverageStatisticsType>> get() = allStatisticsTypesRd
    val selectedStatisticsType: IOptProperty<Int> get() = selectedStatisticsTypeRd
    val changeStatisticsType: ISignal<Int> get() = changeStatisticsTypeRd
    //initializer
    init {
        // optimizeNested is set only on the five properties, never on the two signals.
        workspaceIdRd.optimizeNested = true
        isBusyRd.optimizeNested = true
        isStatisticsTypeAvailableRd.optimizeNested = true
        allStatisticsTypesRd.optimizeNested = true
        selectedStatisticsTypeRd.optimizeNested = true
    }
    
    init {
        // Registering each member under a name in bindableChildren puts it in the base class's
        // child list, and these names also match the labels used in print.
        bindableChildren.add("workspaceId" to workspaceIdRd)
        bindableChildren.add("isBusy" to isBusyRd)
        bindableChildren.add("activationRequested" to activationRequestedRd)
        bindableChildren.add("isStatisticsTypeAvailable" to isStatisticsTypeAvailableRd)
        bindableChildren.add("allStatisticsTypes" to allStatisticsTypesRd)
        bindableChildren.add("selectedStatisticsType" to selectedStatisticsTypeRd)
        bindableChildren.add("changeStatisticsType" to changeStatisticsTypeRd)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdProperty<String?>(null, stringNullableSerializer),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(FrameworkMarshallers.Void),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(RdDotCoverSolutionCoverageStatisticsType.list()),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdSignal(FrameworkMarshallers.Int)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output has the form "RdDotCoverSolutionCoverageBrowserViewModel (", then one
        // indented "name = value" line per member, then ")".
        printer.println("RdDotCoverSolutionCoverageBrowserViewModel (")
        printer.indent {
            print("workspaceId = "); workspaceIdRd.print(printer); println()
            print("isBusy = "); isBusyRd.print(printer); println()
            print("activationRequested = "); activationRequestedRd.print(printer); println()
            print("isStatisticsTypeAvailable = "); isStatisticsTypeAvailableRd.print(printer); println()
            print("allStatisticsTypes = "); allStatisticsTypesRd.print(printer); println()
            print("selectedStatisticsType = "); selectedStatisticsTypeRd.print(printer); println()
            print("changeStatisticsType = "); changeStatisticsTypeRd.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdDotCoverSolutionCoverageBrowserViewModel   {
        // Every member is copied through deepClonePolymorphic, and unlike read, no withId is
        // applied to the result.
        return RdDotCoverSolutionCoverageBrowserViewModel(
            workspaceIdRd.deepClonePolymorphic(),
            isBusyRd.deepClonePolymorphic(),
            activationRequestedRd.deepClonePolymorphic(),
            isStatisticsTypeAvailableRd.deepClonePolymorphic(),
            allStatisticsTypesRd.deepClonePolymorphic(),
            selectedStatisticsTypeRd.deepClonePolymorphic(),
            changeStatisticsTypeRd.deepClonePolymorphic()
        )
    }
}
