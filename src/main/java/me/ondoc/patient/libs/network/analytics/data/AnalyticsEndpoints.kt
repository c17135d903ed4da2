package me.ondoc.patient.libs.network.analytics.data

/**
 * The server's analytics endpoints (analytics.di creates them from the Retrofit). The calls that
 * app.analytics.EventSink makes come in with it and the analytics models they send.
 */
interface AnalyticsEndpoints
