package marketing

/** The marketing endpoints' campaign is the app's one. */
typealias Campaign = app.campaigns.Campaign
