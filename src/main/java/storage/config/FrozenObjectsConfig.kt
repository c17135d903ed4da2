/*
 * Config object carrying one flag for whether frozen objects are returned.
 */
package storage.config

class FrozenObjectsConfig(
        val returnFrozenObjects: Boolean
) : config.FrozenConfig
