package me.ondoc.patient.libs.network.analyzes.data.models.orders

/** An analyses order's state on the server: the appointment's states. */
typealias OrderStatus = domain.AppointmentStatus
