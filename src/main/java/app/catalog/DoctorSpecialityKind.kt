package app.catalog

/** What kind of specialist a catalog doctor is; the health screen's last doctor is Unspecified. */
enum class DoctorSpecialityKind { Unspecified }
