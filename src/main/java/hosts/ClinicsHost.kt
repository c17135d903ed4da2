package hosts

/** An activity that hosts the clinic screens (the clinics overview knows whether it is in one). */
interface ClinicsHost
