package scope

/** The search a quick filter belongs to, under the name the clinics overview gives it. */
typealias SearchScope = coldstart.ColdStartType
