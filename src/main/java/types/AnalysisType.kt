package types

/** A single research or a complex of several. */
enum class AnalysisType { SingleResearch, Complex }
