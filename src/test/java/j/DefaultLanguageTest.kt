/*
 * Checks BaseFragment's loadDefaultLanguage against the default_language in saved settings: each
 * run starts MainActivity, saves the given settings JSON as the only preference, adds a TestScreen
 * and returns the chosen language name with all preferences then saved.
 */
package j

import android.content.Context
import app.royalemaide.android.MainActivity
import app.royalemaide.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultLanguageTest {
    private fun loadWith(settings: String?): Pair<String, Map<String, *>> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val preferences = activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // putString with null removes the key, so loadWith(null) leaves no settings at all.
        preferences.edit().clear().putString("settingsData", settings).commit()
        val screen = TestScreen()
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, screen).commitNow()
        return screen.loadDefaultLanguage() to preferences.all
    }

    @Test
    fun serverDefaultLanguageIsMatchedAndSaved() {
        // pt_BR must pick the Brazil entry over plain Portuguese, though the language list writes
        // its code as pt-BR.
        val (name, saved) = loadWith("""{"general1":{"default_language":"pt_BR"}}""")
        assertEquals("Portuguese (Brazil)", name)
        assertEquals(name, saved["defLanguageName"])
        assertEquals("Português (Brasil)", saved["defLanguageTitle"])

        assertEquals("Chinese (Simplified)", loadWith("""{"general1":{"default_language":"zhCN"}}""").first)

        val (none, untouched) = loadWith(null)
        assertEquals("", none)
        assertNull(untouched["defLanguageName"])
        assertNull(untouched["defLanguageTitle"])
    }
}
