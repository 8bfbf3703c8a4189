/*
 * Binds the intro row's styled text, hiding the whole row when the bean is invalid. Tapping the
 * row does nothing.
 */
package app.stability.list;

import android.view.View;
import android.widget.TextView;

import com.common.core.utils.BeanValidator;
import com.app.core.util.ViewUtils;
import app.base.recycler.holder.ItemViewHolder;

import com.melvetro.list.R;
import com.lanlelin.stability.main.AppStabilityIntroBean;
import com.lanlelin.widget.recyclerview.multi.CysBaseMultiTypeBean;

/**
 * <p>下列权限管理介绍</p>
 *
 */
public class IntroViewHolder extends ItemViewHolder<AppStabilityIntroBean> {

  private TextView intro;

  public IntroViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void initViews() {
    intro = (TextView) findViewById(R.id.tv_intro);
  }

  @Override
  public void bind(AppStabilityIntroBean introBean) {
    // An invalid bean hides the entire row, not just the text view.
    if (BeanValidator.isValid(introBean) == false) {
      ViewUtils.setVisibility(View.GONE, getItemView());
      return;
    }
    ViewUtils.setTextOrHide(intro, introBean.getIntro());
  }

  /**
   * The intro row has no click action.
   */
  @Override
  public void onItemClick(View view, CysBaseMultiTypeBean itemData) {
  }
}
