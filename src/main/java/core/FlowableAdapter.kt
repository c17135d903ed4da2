package core

/** The app's Flowable adapter under the name the dental checkups' repository imports. */
typealias FlowableAdapter = domain.FlowableAdapter
