package app.api.client

/** An initialization request that [ApiClient.init] sends. */
class InitRequest

/** What [ApiClient.init]'s task completes with. */
class InitResponse

/** An execution request that [ApiClient.execute] sends. */
class ExecuteRequest

/** What [ApiClient.execute]'s task completes with. */
class ExecuteResponse
