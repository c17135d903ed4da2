package me.ondoc.patient.libs.network.refund.data

/** The server's refund endpoints (app.refund.di creates them from the Retrofit); no member is called yet. */
interface RefundEndpoints
