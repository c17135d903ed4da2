package repository

import domain.FeedbackEndpoint

/** The feedback's use cases: what [FeedbackEndpoint] sends. */
interface FeedbackUseCases : FeedbackEndpoint
