/*
 * Lets the user choose between a blue theme and three green variants, previewing the choice on
 * this screen and applying it when leaving. onInitializeView records the theme active on entry,
 * wires the title bar and the tiles, then restores the saved selection through applyTheme.
 * applyTheme stores the index under CURRENT_THEME, moves the selection mark and tints the root
 * background. The last green variant tapped is kept separately under USER_GREEN_THEME, so that
 * tapping the green group returns to it. Back presses and title-bar clicks both reach exitPage,
 * which switches the app theme only when the index differs from the one on entry.
 */
package app.theme

import android.view.View
import android.widget.ImageView
import app.core.AppGlobals
import app.core.PreferenceStore
import com.app.core.util.ViewUtils
import com.melvetro.list.R
import com.drarorix.df.base.FragmentContainerActivity
import com.drarorix.df.DFApp
import app.base.BaseFragment
import com.lanlelin.widget.view.titlebar.CysTitleBar

class ThemeSetFragment : BaseFragment() {

    private var ivThemeBlue: ImageView? = null
    private var ivThemeGreenOne: ImageView? = null
    private var ivThemeGreenTwo: ImageView? = null
    private var ivThemeGreenThree: ImageView? = null

    private var titleBarView: CysTitleBar? = null

    /**
     * Theme index on entry; exitPage compares it with mCurrentTheme to decide whether anything
     * changed.
     */
    private var mLastTheme = 0
    /**
     * Starts at 0, which equals THEME_BLUE, so an initial applyTheme(THEME_BLUE) returns early and
     * leaves the views as the layout defines them.
     */
    private var mCurrentTheme = 0

    private var rootView: View? = null

    override fun canBackPressed(): Boolean {
        return true
    }

    override fun onBackPressed() {
        exitPage()
    }

    companion object {
        /**
         * Theme indices, stored in preferences and passed to AppGlobals.switchTheme.
         */
        const val THEME_BLUE = 0
        const val THEME_GREEN_1 = 1
        const val THEME_GREEN_2 = 2
        const val THEME_GREEN_3 = 3
        /**
         * Preference key for the last green variant tapped; it is read when the green group is
         * clicked.
         */
        const val USER_GREEN_THEME = "user_green_theme"
        /**
         * Preference key for the selected theme; it is written on every change and read during
         * view setup.
         */
        const val CURRENT_THEME = "current_theme"

        /**
         * Opens this fragment inside FragmentContainerActivity with the application context and no
         * arguments.
         */
        fun start() {
            FragmentContainerActivity.start(
                DFApp.context,
                ThemeSetFragment::class.java, null
            )
        }

    }

    /**
     * When the theme is unchanged the page just finishes; otherwise the new index goes to
     * AppGlobals.switchTheme.
     */
    private fun exitPage() {
        if (mCurrentTheme != mLastTheme) {
            AppGlobals.switchTheme(activity, mCurrentTheme)
        } else {
            finish()
        }
    }

    private fun applyTheme(theme: Int) {
        // Repeated selection of the current index touches neither the preference nor the views.
        if (mCurrentTheme == theme) return

        // Saved before the views change, so CURRENT_THEME already holds the choice even if the
        // page is left without switching.
        PreferenceStore.getInstance().putInt2(CURRENT_THEME, theme)
        mCurrentTheme = theme
        // An index outside 0 to 3 has already been saved and made current by this point, but it
        // leaves every view unchanged.
        when (theme) {
            // Blue shows its own mark and clears all green marks; each green case hides the blue
            // mark, marks a single green tile and uses the green background.
            THEME_BLUE -> {
                ViewUtils.setVisibility(View.VISIBLE, ivThemeBlue)
                ViewUtils.setImageDrawable(ivThemeGreenOne, null)
                ViewUtils.setImageDrawable(ivThemeGreenTwo, null)
                ViewUtils.setImageDrawable(ivThemeGreenThree, null)
                rootView?.setBackgroundResource(R.color.main_bg_color)
            }
            THEME_GREEN_1 -> {
                ViewUtils.setVisibility(View.GONE, ivThemeBlue)
                ViewUtils.setImageResource(ivThemeGreenOne, R.drawable.drawable_theme_select)
                ViewUtils.setImageDrawable(ivThemeGreenTwo, null)
                ViewUtils.setImageDrawable(ivThemeGreenThree, null)
                rootView?.setBackgroundResource(R.color.main_bg_color_green)
            }
            THEME_GREEN_2 -> {
                ViewUtils.setVisibility(View.GONE, ivThemeBlue)
                ViewUtils.setImageDrawable(ivThemeGreenOne, null)
                ViewUtils.setImageResource(ivThemeGreenTwo, R.drawable.drawable_theme_select)
                ViewUtils.setImageDrawable(ivThemeGreenThree, null)
                rootView?.setBackgroundResource(R.color.main_bg_color_green)
            }
            THEME_GREEN_3 -> {
                ViewUtils.setVisibility(View.GONE, ivThemeBlue)
                ViewUtils.setImageDrawable(ivThemeGreenOne, null)
                ViewUtils.setImageDrawable(ivThemeGreenTwo, null)
                ViewUtils.setImageResource(ivThemeGreenThree, R.drawable.drawable_theme_select)
                rootView?.setBackgroundResource(R.color.main_bg_color_green)
            }
            else -> {
            }
        }
    }

    override fun provideContentView(): Int {
        return R.layout.fragment_theme_set
    }

    override fun onInitializeView(view: View?) {
        super.onInitializeView(view)
        // Read before any applyTheme call, so it reflects the theme the app had on entry.
        mLastTheme = AppGlobals.getThemeIndex()
        rootView = view?.findViewById(R.id.root_view)
        titleBarView = view?.findViewById(R.id.cys_title_bar)
        titleBarView?.let {
            it.setOnClickListener(object : CysTitleBar.OnTitleBarClickListener {
                override fun onClick(position: Int) {
                    exitPage()
                }
            })
        }
        ivThemeBlue = view?.findViewById(R.id.iv_theme_blue)
        ivThemeGreenOne = view?.findViewById(R.id.theme_green_1)
        ivThemeGreenTwo = view?.findViewById(R.id.theme_green_2)
        ivThemeGreenThree = view?.findViewById(R.id.theme_green_3)
        // Choosing blue leaves the stored green preference untouched, so the green group can
        // restore it later.
        ViewUtils.setOnClickListenerById(view, R.id.blue_theme_layout) { applyTheme(THEME_BLUE) }
        ViewUtils.setOnClickListenerById(view, R.id.green_theme_layout) {
            // restore the green variant the user picked last, defaulting to the first one
            val themeIndex = PreferenceStore.getInstance()
                .getIntOrDefault(USER_GREEN_THEME, -1)
            if (themeIndex != -1) {
                applyTheme(themeIndex)
            } else {
                applyTheme(THEME_GREEN_1)
            }
        }
        ViewUtils.setOnClickListener(
            ivThemeGreenOne
        ) {
            // Each green tile saves itself as the preferred variant before applying it.
            PreferenceStore.getInstance().putInt2(USER_GREEN_THEME, THEME_GREEN_1)
            applyTheme(THEME_GREEN_1)
        }
        ViewUtils.setOnClickListener(
            ivThemeGreenTwo
        ) {
            PreferenceStore.getInstance().putInt2(USER_GREEN_THEME, THEME_GREEN_2)
            applyTheme(THEME_GREEN_2)
        }
        ViewUtils.setOnClickListener(
            ivThemeGreenThree
        ) {
            PreferenceStore.getInstance().putInt2(USER_GREEN_THEME, THEME_GREEN_3)
            applyTheme(THEME_GREEN_3)
        }
        // Restores the last selection; a stored 0 (blue) matches the initial mCurrentTheme and is
        // skipped by applyTheme.
        val currentTheme = PreferenceStore.getInstance().getInt(CURRENT_THEME)
        applyTheme(currentTheme)
    }
}
