/*
 * Three screen repositories that implement Repository and have no members.
 */
package l

import b1.Repository

class SplashRepository : Repository

class LoginRepository : Repository

class ProfileRepository : Repository
