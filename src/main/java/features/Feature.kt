package features

/** The set of platform features the runtime offers; newer platforms get a subclass. */
open class Feature
