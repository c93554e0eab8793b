// Stand-in for the rd protocol model's TopBottomComponentUpdate: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl

data class TopBottomComponentUpdate(val updateType: TopBottomComponentUpdateType, val componentId: String, val isTop: Boolean,
                                    val beControl: BeControl?)
