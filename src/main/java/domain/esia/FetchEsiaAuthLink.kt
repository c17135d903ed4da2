/*
 * Contract for getting an ESIA attach link, returned as a Result.
 */
package domain.esia

import fk0.EsiaAttachLink

interface FetchEsiaAuthLink {
    suspend operator fun invoke(): Result<EsiaAttachLink>
}
