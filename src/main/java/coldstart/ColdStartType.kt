package coldstart

/** Where the specialization groups are offered: the doctor search or the clinics'. */
enum class ColdStartType { DOCTOR, CLINIC }
