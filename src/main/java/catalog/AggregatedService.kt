/*
 * Names the services package's aggregated service under the catalog package.
 */
package catalog

typealias AggregatedService = services.AggregatedService
