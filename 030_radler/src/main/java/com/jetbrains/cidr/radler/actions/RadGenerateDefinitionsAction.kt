/*
 * An action whose id and menu text go to the Rider base class.
 */
package com.jetbrains.cidr.radler.actions

import com.jetbrains.rider.actions.base.RiderContextAwareAnAction

internal class RadGenerateDefinitionsAction
    : RiderContextAwareAnAction("CppGenerate.Definitions", "Generate Definitions...")
