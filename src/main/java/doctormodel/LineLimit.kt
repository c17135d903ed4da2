package doctormodel

/** How many lines a doctor's name and subtitle take: one each, one for either, or as many as they need. */
enum class LineLimit { Single, SingleBoth, Unlimited, SingleSubtitle }
