package b1

/** The base type of the screens' repositories. */
interface Repository
