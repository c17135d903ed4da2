package items

/** The feed mapper's names of the feed's cards (feedmodel). */
typealias NewsItem = feedmodel.Offer

typealias CampaignItem = feedmodel.Promo

typealias LoyaltyTermsItem = feedmodel.Announcement

typealias HealthPlaceholder = feedmodel.FeedPlaceholderItem
