package gender

/** A patient's gender in the app's own terms. */
enum class Gender { FemaleGender, MaleGender }
