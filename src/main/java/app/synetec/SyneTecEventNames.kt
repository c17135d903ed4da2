package app.synetec

// The names the view model gives the screen's events.
typealias CampaignClicked = OnMarketingCampaignClicked
typealias ReviewClicked = OnReviewsClicked
typealias CityLookupRequested = OnUserCoordinatesRetrieved
