package me.ondoc.data.models.response

/** A time zone's entry as the server sends it. */
typealias TimeZoneServerResponseModel = me.ondoc.patient.data.models.vm.TimeZoneListViewModel
