/*
 * Wraps a WorkGenerationalId so start and stop calls take one typed identifier.
 */
package app.work

import app.model.WorkGenerationalId

class WorkSpecId(val id: WorkGenerationalId)
