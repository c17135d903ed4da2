package me.ondoc.patient.libs.network.emc.data

// The EMC endpoints' answers. No code reads their fields yet, so they are taken as they come.

/** The patient's membership in the loyalty program. */
class MembershipStatusModel

/** The loyalty program's payments waiting to be made. */
class LoyaltyProgramWaitingPaymentsModel

/** The patient's finances in sum. */
class FinancesSummaryResponse

/** A transaction of the patient's finances. */
class FinanceTransaction

/** A patient whose transactions the finances list. */
class FinancePatient

/** An unpaid invoice. */
class FinanceInvoiceData
