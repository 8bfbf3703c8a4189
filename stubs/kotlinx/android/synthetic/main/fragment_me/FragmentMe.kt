// Stand-in for what the removed kotlin-android-extensions compiler plugin synthesized from
// res/layout/fragment_me.xml, so that `import kotlinx.android.synthetic.main.fragment_me.*` in
// MeFragment.kt compiles unchanged. Each property looks the view up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_me

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melvetro.list.R

/**
 * Looks the view up on every access and throws through requireView() when the fragment has no
 * view, while the plugin's synthetic accessors cache found views and give null without a view.
 */
val Fragment.tv_user_nick: TextView get() = requireView().findViewById(R.id.tv_user_nick)
val Fragment.tv_user_tip: TextView get() = requireView().findViewById(R.id.tv_user_tip)
val Fragment.tv_theme_name: TextView get() = requireView().findViewById(R.id.tv_theme_name)
val Fragment.tv_version: TextView get() = requireView().findViewById(R.id.tv_version)
val Fragment.tv_has_open: View get() = requireView().findViewById(R.id.tv_has_open)
val Fragment.tv_open: View get() = requireView().findViewById(R.id.tv_open)
val Fragment.vg_account: View get() = requireView().findViewById(R.id.vg_account)
val Fragment.vg_top: View get() = requireView().findViewById(R.id.vg_top)
val Fragment.vg_feedback: View get() = requireView().findViewById(R.id.vg_feedback)
val Fragment.vg_about: View get() = requireView().findViewById(R.id.vg_about)
val Fragment.vg_version: View get() = requireView().findViewById(R.id.vg_version)
val Fragment.app_stable: View get() = requireView().findViewById(R.id.app_stable)
val Fragment.me_widget: View get() = requireView().findViewById(R.id.me_widget)
val Fragment.vg_people: View get() = requireView().findViewById(R.id.vg_people)
val Fragment.vg_privacy_protect: View get() = requireView().findViewById(R.id.vg_privacy_protect)
val Fragment.vg_change_theme: View get() = requireView().findViewById(R.id.vg_change_theme)
val Fragment.vg_history: View get() = requireView().findViewById(R.id.vg_history)
val Fragment.vg_header_net: View get() = requireView().findViewById(R.id.vg_header_net)
val Fragment.iv_header: ImageView get() = requireView().findViewById(R.id.iv_header)
val Fragment.iv_header_net: ImageView get() = requireView().findViewById(R.id.iv_header_net)
