package repository

// Global feature flag, enabled by default
var enabled = true
