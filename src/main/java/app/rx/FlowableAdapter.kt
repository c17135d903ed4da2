package app.rx

/** The request flows' adapter, under the name the payment repository gives it. */
typealias FlowableAdapter = domain.FlowableAdapter
