package me.ondoc.data.models

/** An analysis' indicator as its details list shows it. */
typealias AnalysisIndicatorDetailsModel = AnalysisIndicatorModel
