/*
 * Fixes the adapter callbacks' item type to String for time zone lists.
 */
package settings.timezone

import recycler.AdapterCallbacks

interface TimeZoneCallbacks: AdapterCallbacks<String>
