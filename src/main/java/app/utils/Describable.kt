package app.utils

/** Something that can be given a description with describe(). */
interface Describable
