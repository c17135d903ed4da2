/*
 * Declares a Factory specialised to produce BlockState values.
 */
package appointment.state

import blocks.Factory

interface BlockStateFactory : Factory<BlockState>
