package me.ondoc.patient.libs.network.docs.data

/** The server's documents endpoints (app.docs.di creates them from the Retrofit); no member is called yet. */
interface DocsEndpoints
