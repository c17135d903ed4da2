package me.ondoc.data.models.response

/** The patient's time zone as the server answers it. */
typealias CurrentUserTimeZoneResponseModel = timezones.TimeZoneModel
