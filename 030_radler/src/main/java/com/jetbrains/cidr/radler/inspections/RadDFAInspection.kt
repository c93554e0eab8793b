/*
 * Base for inspections that carry the data-flow-analysis marker from OCInspectionBase.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.lang.inspections.OCInspectionBase

abstract class RadDFAInspection : RadInspection(), OCInspectionBase.DfaMarker
