/*
 * Binds the vendor tips row's text, hiding the row when the bean is invalid. Tapping the row does
 * nothing.
 */
package app.stability.list;

import android.view.View;
import android.widget.TextView;

import com.common.core.utils.BeanValidator;
import com.app.core.util.ViewUtils;
import app.base.recycler.holder.ItemViewHolder;

import com.melvetro.list.R;
import com.lanlelin.stability.main.AppStabilityTipsBean;
import com.lanlelin.widget.recyclerview.multi.CysBaseMultiTypeBean;

/**
 * <p>厂商提示</p>
 *
 */
public class TipsViewHolder extends ItemViewHolder<AppStabilityTipsBean> {

  private TextView tips;

  public TipsViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void initViews() {
    tips = (TextView) findViewById(R.id.tv_tips);
  }

  @Override
  public void bind(AppStabilityTipsBean tipsBean) {
    if (BeanValidator.isValid(tipsBean) == false) {
      ViewUtils.setVisibility(View.GONE, getItemView());
      return;
    }
    // Shown again explicitly because a recycled holder may have been hidden by an earlier bind
    // with an invalid bean.
    ViewUtils.setVisibility(View.VISIBLE, getItemView());
    ViewUtils.setText(tips, tipsBean.getTips());
  }

  /**
   * The tips row has no click action.
   */
  @Override
  public void onItemClick(View view, CysBaseMultiTypeBean itemData) {
  }
}
