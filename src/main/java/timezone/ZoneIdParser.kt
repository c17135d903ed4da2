package timezone

/** The zone name reader under the name the service step imports. */
typealias ZoneIdParser = zones.ZoneIdParser
