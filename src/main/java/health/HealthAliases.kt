package health

import family.models.FeedGreeting
import family.models.FeedItem
import family.models.FeedWidget

/** The health screen's load steps' names for the feed endpoints' models. */
typealias ExaminationDetailsPresenter = FeedGreeting
typealias HealthWidget = FeedWidget
typealias HealthEntry = FeedItem
