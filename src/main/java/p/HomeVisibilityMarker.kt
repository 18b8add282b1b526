package p

/** Marks a screen that hides HomeActivity's bottom bar. */
interface HomeVisibilityMarker
