package common

/** What the app's repositories are: a marker the repository contracts extend. */
interface RepositoryBase
