/*
 * View models for the app's screens: splash, login and profile each keep the repository they are
 * built with, and the other four hold nothing.
 */
package app.paging

import androidx.lifecycle.ViewModel
import l.LoginRepository
import l.ProfileRepository
import l.SplashRepository

class SplashViewModel(val repository: SplashRepository) : ViewModel()

class LoginViewModel(val repository: LoginRepository) : ViewModel()

class ProfileViewModel(val repository: ProfileRepository) : ViewModel()

class ProductDetailsViewModel : ViewModel()

class ReviewsViewModel : ViewModel()

class CartViewModel : ViewModel()

class BookmarkViewModel : ViewModel()
