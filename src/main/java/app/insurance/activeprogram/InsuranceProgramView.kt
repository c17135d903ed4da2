package app.insurance.activeprogram

/** The insurance program's screen as its view model sees it. */
typealias InsuranceProgramView = insurance.InsuranceProgramListener
