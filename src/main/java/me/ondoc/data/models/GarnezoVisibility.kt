package me.ondoc.data.models

/** Whether the server shows the patient's medical card. */
data class GarnezoVisibility(val isVisible: Boolean)
