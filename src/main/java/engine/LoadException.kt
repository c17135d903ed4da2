/*
 * Gives engine Glide's load failure, GlideException, under the name LoadException.
 */
package engine

typealias LoadException = com.bumptech.glide.load.engine.GlideException
