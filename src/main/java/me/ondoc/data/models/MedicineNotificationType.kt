package me.ondoc.data.models

/** How a medicine course reminds of its intakes. */
enum class MedicineNotificationType { ACTIVE, BASIC, DISABLED }
