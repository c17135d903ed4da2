/*
 * Gives Glide's DataSource, which tells where loaded data came from, a local name.
 */
package datasource

typealias DataOrigin = com.bumptech.glide.load.DataSource
