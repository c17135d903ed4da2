package app.time

/** A zone's name read as its zone (none where it names none). */
typealias ZoneIdParser = zones.ZoneIdParser
