package me.ondoc.patient.libs.network.emc.data

/** The start screen's widgets are the health screen's widgets. */
typealias WidgetModel = family.models.FeedWidget
