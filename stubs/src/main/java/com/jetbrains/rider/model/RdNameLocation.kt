// Stand-in for the backend model's location given by the item's name under its parent.
package com.jetbrains.rider.model

class RdNameLocation : RdProjectModelItemLocation()
