package me.ondoc.patient.libs.network.analyzes.data

/** The analyses' endpoints, imported here under this package. */
typealias AnalyzesEndpoints = analyzes.AnalyzesEndpoints
