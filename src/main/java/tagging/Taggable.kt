package tagging

/** A presenter whose requests are kept under its tag (its getTag). */
interface Taggable
