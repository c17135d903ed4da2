package config

/**
 * Marks a configuration that says whether stored objects are handed out frozen.
 */
interface FrozenConfig
