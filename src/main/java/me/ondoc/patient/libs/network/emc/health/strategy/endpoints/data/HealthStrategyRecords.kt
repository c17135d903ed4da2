package me.ondoc.patient.libs.network.emc.health.strategy.endpoints.data

/** A day with body condition records. */
class BodyConditionDateModel

/** The body condition of a day. */
class BodyConditionModel

/** A day of the plan's calendar that has referrals. */
class HealthStrategyCalendarDayDateModel

/** The referrals of a day of the plan's calendar. */
class HealthStrategyCalendarDayResponseModel

/** A referral of the plan. */
class HealthStrategyMedicalRecordModel
