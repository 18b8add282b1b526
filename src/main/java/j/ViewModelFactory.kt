package j

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import b1.Repository
import l.LoginRepository
import l.ProfileRepository
import l.SplashRepository
import app.paging.BookmarkViewModel
import app.paging.CartViewModel
import app.paging.LoginViewModel
import app.paging.ProductDetailsViewModel
import app.paging.ProfileViewModel
import app.paging.ReviewsViewModel
import app.paging.SplashViewModel

/**
 * Фабрика ViewModel для передачи Repository через конструктор.
 *
 * Используется BaseFragment для создания ViewModel с репозиторием.
 *
 * Важно:
 * - isAssignableFrom() → Проверяет type hierarchy (не exact equality).
 * - Если modelClass не найден → throws IllegalArgumentException.
 *
 * @param repository Repository для передачи в VM.
 */
class ViewModelFactory(val repository: Repository) : ViewModelProvider.NewInstanceFactory() {
    /**
     * The final cast to T holds because each branch builds the class its condition matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        when {
            // isAssignableFrom also matches supertypes, so the branch order matters: asking for
            // ViewModel::class would match this first branch.
            modelClass.isAssignableFrom(SplashViewModel::class.java) -> {
                // Throws ClassCastException when the fragment's createRepository returns a
                // different Repository type.
                SplashViewModel(repository as SplashRepository)
            }
            modelClass.isAssignableFrom(LoginViewModel::class.java) -> {
                LoginViewModel(repository as LoginRepository)
            }
            // For these view models the repository can never be cast to the required type.
            modelClass.isAssignableFrom(ProductDetailsViewModel::class.java) -> {
                throw ClassCastException()
            }
            modelClass.isAssignableFrom(ReviewsViewModel::class.java) -> {
                throw ClassCastException()
            }
            modelClass.isAssignableFrom(ProfileViewModel::class.java) -> {
                ProfileViewModel(repository as ProfileRepository)
            }
            modelClass.isAssignableFrom(CartViewModel::class.java) -> {
                throw ClassCastException()
            }
            modelClass.isAssignableFrom(BookmarkViewModel::class.java) -> {
                throw ClassCastException()
            }
            else -> {
                // Every new ViewModel class needs its own branch here, or creating it throws.
                throw IllegalArgumentException("------ViewModel Class not found!")
            }
        } as T
}
