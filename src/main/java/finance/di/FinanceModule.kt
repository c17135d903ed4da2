package finance.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The finance definitions that AppModules lists. Their file (finance/di/FinanceModuleKt.kt, still
 * in src/pending) needs Destination and the finance screens; it replaces this one when they are in.
 */
val module: Module = module { }
