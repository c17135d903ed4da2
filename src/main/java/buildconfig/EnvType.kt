package buildconfig

/** Which servers a build may switch between: development or staging and production, or production only. */
enum class EnvType { DevProd, StageProd, Prod }
