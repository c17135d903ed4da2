/*
 * Makes family.models.FeedWidget usable in the widgets package as HealthWidget.
 */
package widgets

typealias HealthWidget = family.models.FeedWidget
