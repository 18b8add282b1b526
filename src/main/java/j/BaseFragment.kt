/*
 * Supplies a generic fragment base that subclasses fill in with a binding, a repository and a
 * ViewModel class. onCreate must run first: it sets database and networkManager and creates the
 * back handler, which the lifecycle and visibility callbacks then add to and remove from the
 * activity's dispatcher. onCreateView builds the binding, then calls initViews, then obtains the
 * ViewModel, so initViews cannot touch viewModel. The navigation helpers check isAdded and the
 * concrete host activity type before delegating, and most print exceptions instead of rethrowing
 * them.
 */
package j

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.royalemaide.android.MainActivity
import app.royalemaide.android.base.AppDatabase
import app.royalemaide.android.network.APIData
import app.royalemaide.android.network.API
import app.royalemaide.android.network.NetworkManager
import app.royalemaide.android.network.RemoteDataSource
import app.royalemaide.android.ui.activities.AuthActivity
import app.royalemaide.android.ui.activities.HomeActivity
import b1.Repository
import com.appmysite.baselibrary.language.AMSLanguageValue
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.utils.NetworkViewModel
import com.appmysite.baselibrary.viewFragment.OnSubFragmentVisibleListener
import io.sentry.android.core.SentryLogcatAdapter
import k.AppLogger
import k.AppSettings
import p.HomeVisibilityMarker

/** Абстрактный базовый фрагмент для экранов приложения.

Объединяет:
1. **Back-press handling** — через [backCallback] (см. [handleBackPress]); колбэк
   отключается в onPause/onDestroy и при скрытии фрагмента и снова регистрируется
   в onResume и при показе.
2. **Fragment management** ([addFragment]/[removeFragment]/[removeSelf]) — добавление
   и удаление фрагментов в HomeActivity, MainActivity и AuthActivity.
3. **TitleBar** ([configureTitleBar]) — [onSetup] вызывается через view.post из
   [onViewCreated].
4. **ViewModelFactory** ([createRepository]/[createBinding]/[getViewModelClass]) —
   каждый наследник задаёт свой репозиторий и класс VM, базовый класс создаёт
   ViewModel через [ViewModelFactory] и ViewModelProvider.

[onVisibleAgain] показывает или скрывает нижнюю панель HomeActivity.

@param VM — ViewModel.
@param B — ViewBinding.
@param R — Repository. */
abstract class BaseFragment<VM : ViewModel, B : ViewBinding, R : Repository> :
    Fragment(),
    OnSubFragmentVisibleListener {
    /**
     * Assigned in onCreateView before initViews runs; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: B

    /**
     * Assigned only after initViews returns, so neither createBinding nor initViews may read it.
     */
    lateinit var viewModel: VM

    /**
     * Set in onCreate from requireContext(), together with networkManager, so neither is usable
     * before onCreate.
     */
    lateinit var database: AppDatabase

    lateinit var networkManager: NetworkManager

    /**
     * Read once, when the fragment instance is constructed.
     */
    val isDebugBuild = AppSettings.isDebug

    var isLoaded = false

    /**
     * Null until onCreate creates it, which is why the resume, pause, hidden and destroy callbacks
     * use safe calls.
     */
    var backCallback: BackPressHandler? = null

    /**
     * Each fragment instance creates its own RemoteDataSource.
     */
    val remoteDataSource = RemoteDataSource()

    /**
     * Does nothing unless the fragment is visible. If FROM_BOTTOM is absent or false, the fragment
     * removes itself. If it is true, HomeActivity.goBack is tried. When the host is not a
     * HomeActivity, that cast throws, and finishAffinity on MainActivity is tried instead. Any
     * remaining exception is printed, not rethrown.
     */
    open fun handleBackPress() {
        val args = arguments
        try {
            if (this.isVisible) {
                if (args != null && args.containsKey(API.FROM_BOTTOM)) {
                    val fromBottom = args.getBoolean(API.FROM_BOTTOM)
                    AppLogger.log("Inside acitvity back base")
                    if (isAdded) {
                        if (!fromBottom) {
                            AppLogger.log("Inside acitvity back base 2")
                            removeSelf()
                        } else {
                            try {
                                (requireActivity() as HomeActivity).goBack()
                            } catch (e: Exception) {
                                (requireActivity() as MainActivity).finishAffinity()
                            }
                        }
                    }
                } else {
                    // removeSelf checks isAdded and the HomeActivity host itself, so under other
                    // hosts this branch does nothing.
                    removeSelf()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * hide() and show() do not pause or resume a fragment, so this pairing keeps a hidden fragment
     * from consuming back presses.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            backCallback?.let {
                // Re-adding puts the callback on top of the dispatcher's stack, so the most
                // recently shown fragment handles back first. Passing this as owner ties the
                // callback to the fragment's lifecycle.
                requireActivity().onBackPressedDispatcher.addCallback(
                    this,
                    it,
                )
            }
        } else {
            backCallback?.remove()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be assigned before the addCallback below; the non-null assertion there relies on
        // it.
        backCallback = BackPressHandler(this)
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback!!)
        database = AppDatabase.getDatabase(requireContext())
        networkManager = NetworkManager(requireContext())
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Order matters: initViews needs the binding, and viewModel is assigned only afterwards.
        // createRepository() runs on every view creation, even when the fragment-scoped provider
        // returns a cached ViewModel and skips the factory.
        binding = createBinding(inflater, container)
        initViews()
        viewModel =
            ViewModelProvider(this, ViewModelFactory(createRepository()))
                .get(getViewModelClass())

        // Copies the window's left-to-right or right-to-left direction so the layout mirrors like
        // the activity; onViewCreated sets it again on the same view.
        binding.root.layoutDirection = requireActivity().window.decorView.layoutDirection

        return binding.root
    }

    abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): B

    abstract fun createRepository(): R

    abstract fun getViewModelClass(): Class<VM>

    /**
     * Adding here and removing in onPause means only a resumed fragment receives back presses.
     */
    override fun onResume() {
        super.onResume()
        // Each lifecycle transition is logged at error level through the Sentry logcat adapter
        // with the concrete class name.
        SentryLogcatAdapter.e(this.javaClass.name, "RESUMED")

        backCallback?.let {
            requireActivity().onBackPressedDispatcher.addCallback(
                this,
                it,
            )
        }
    }

    override fun onPause() {
        super.onPause()
        SentryLogcatAdapter.e(this.javaClass.name, "PAUSED")

        backCallback?.remove()
    }

    override fun onStart() {
        super.onStart()
        SentryLogcatAdapter.e(this.javaClass.name, "STARTED")
    }

    override fun onStop() {
        super.onStop()
        SentryLogcatAdapter.e(this.javaClass.name, "STOPPED")
    }

    /**
     * Marked final, so subclasses cannot override onDestroy and skip the callback removal.
     */
    final override fun onDestroy() {
        super.onDestroy()
        SentryLogcatAdapter.e(this.javaClass.name, "DESTROYED")

        backCallback?.remove()
    }

    final override fun onDetach() {
        super.onDetach()
        SentryLogcatAdapter.e(this.javaClass.name, "DETACHED")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        requireView().layoutDirection = requireActivity().window.decorView.layoutDirection

        AppLogger.log("layout in Fragment - ${requireView().layoutDirection}")

        SentryLogcatAdapter.e("Class", this.javaClass.name + " VIEW CREATED")

        // The network observer and onSetup apply only under HomeActivity; under MainActivity or
        // AuthActivity, onSetup is never called from here. NetworkViewModel is activity-scoped, so
        // every fragment shares one instance. The observer stops when the view lifecycle is
        // destroyed.
        if (isAdded && requireActivity() is HomeActivity) {
            val networkViewModel = ViewModelProvider(requireActivity())[NetworkViewModel::class.java]
            networkViewModel.networkConnection?.observe(viewLifecycleOwner) {
                AppLogger.log("Connected or Not : " + it)
            }

            // Posting delays onSetup until after onViewCreated returns, including any subclass
            // code that runs after the super call.
            view.post {
                onSetup()
            }
        }
    }

    /**
     * Fragments implementing HomeVisibilityMarker hide HomeActivity's bottom bar, and every other
     * fragment shows it. Under other hosts nothing changes. requireActivity throws if the fragment
     * is detached.
     */
    final override fun onVisibleAgain() {
        // do your work when fragment visible again

        Log.d(this.javaClass.name, "Visible-------------------------------")

        if (this is HomeVisibilityMarker) {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).setBottomBarVisibility(View.GONE)
            }
        } else {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).setBottomBarVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Only HomeActivity has a title bar here; under other hosts the call is a no-op, and
     * exceptions are printed.
     */
    fun configureTitleBar(
        leftButton: AMSTitleBar.LeftButtonType,
        fragment: Fragment,
    ) {
        try {
            if (isAdded && requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).setTitleBar(leftButton, fragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Empty by default; the only call in this class is the one posted from onViewCreated.
     */
    open fun onSetup() {}

    /**
     * Only HomeActivity can remove a fragment; under other hosts, or when not added, nothing
     * happens.
     */
    fun removeSelf() {
        if (isAdded && requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).removeFragment(this)
        }
    }

    /**
     * Hook called from onCreateView after binding is assigned and before viewModel exists.
     */
    open fun initViews() {}

    /**
     * HomeActivity and AuthActivity add the fragment themselves. Under MainActivity the
     * transaction is built here and added to the back stack.
     */
    fun addFragment(fragment: Fragment) {
        try {
            if (isAdded) {
                AppLogger.log("Inside add Fragment")
                if (requireActivity() is HomeActivity) {
                    (requireActivity() as HomeActivity).addFragment(fragment)
                } else if (requireActivity() is MainActivity) {
                    // 👈 MainActivity — use its container
                    val mainActivity = requireActivity() as MainActivity
                    val fm = mainActivity.supportFragmentManager
                    val transaction = fm.beginTransaction()
                    transaction.add(app.royalemaide.android.R.id.fragmentContainer, fragment)
                    transaction.addToBackStack(null)
                    // When the manager's state is already saved, the transaction is dropped, so
                    // the fragment is silently not added instead of commit throwing
                    // IllegalStateException.
                    if (!fm.isStateSaved) {
                        transaction.commit()
                    }
                } else if (requireActivity() is AuthActivity) {
                    (requireActivity() as AuthActivity).addFragment(fragment)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike addFragment, only HomeActivity is supported; under other hosts nothing happens.
     */
    fun removeFragment(fragment: Fragment) {
        try {
            if (isAdded) {
                AppLogger.log("Inside Remove")
                if (requireActivity() is HomeActivity) {
                    (requireActivity() as HomeActivity).removeFragment(fragment)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the library name of the server's default language, or an empty string when the
     * setting is missing, nothing matches or an exception occurs. The server value is cut at the
     * first underscore: "en_US" gives "en".
     */
    fun loadDefaultLanguage(): String {
        var defName = ""
        var defTitle = ""

        try {
            var defaultLanguage = AMSLanguageValue().allLanguages

            val serverDeaultLanguage: String? =
                APIData.getInstance()
                    .getSettingsData(requireContext())
                    ?.general1
                    ?.default_language

            if (serverDeaultLanguage != null) {
                val langSplit =
                    serverDeaultLanguage.split("_").toTypedArray()
                val serverDefLanguage = langSplit[0]

                // The loop does not stop at a match, so when several library entries match, the
                // last one wins.
                for (model in defaultLanguage) {
                    val langName: String = model.name
                    val langTitle: String = model.title
                    val langCode: String = model.code

                    // Prefixes longer than two characters are compared with the whole library
                    // code, hyphens removed. Two-character prefixes are compared with the part of
                    // the code before the first hyphen: "en" matches a code such as "en-GB".
                    if (serverDefLanguage.length > 2) {
                        if (langCode.replace("-", "")
                                .equals(serverDefLanguage, ignoreCase = true)
                        ) {
                            defName = langName
                            defTitle = langTitle
                        }
                    } else {
                        if (langCode.split("-")
                                .toTypedArray()[0]
                                .equals(serverDefLanguage, ignoreCase = true)
                        ) {
                            defName = langName
                            defTitle = langTitle
                        }
                    }
                }
            }

            // Both keys are written only when a name matched. Name and title go to the same
            // preferences file through two separate asynchronous apply calls.
            if (defName.length > 0) {
                val sharedPreferences =
                    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("defLanguageName", defName)
                editor.apply()

                val sharedPref =
                    requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE,
                    )
                val editRemindMe = sharedPref.edit()
                editRemindMe.putString("defLanguageTitle", defTitle)
                editRemindMe.apply()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return defName
    }
}
