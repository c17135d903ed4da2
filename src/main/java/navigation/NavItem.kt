/*
 * Common type for navigation rows, usable by typed adapters and Java serialization.
 */
package navigation

import java.io.Serializable
import recycler.TypedItem

interface NavItem : TypedItem, Serializable
