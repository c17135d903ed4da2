package me.ondoc.data.models

/** The specialization as the id/name pair the pickers hand back. */
fun SpecializationModel.toPair(): Pair<Long, String> = id to name
