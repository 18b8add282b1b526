/*
 * Declares a class with no constructor parameters or members.
 */
package jobs

class AttributeJob
