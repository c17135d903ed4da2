/*
 * Makes the orders package's AnalyzesOrderModel usable here as OrderInfo.
 */
package app.orders.model

typealias OrderInfo = orders.AnalyzesOrderModel
