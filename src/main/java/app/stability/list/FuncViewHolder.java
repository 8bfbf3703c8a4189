/*
 * Renders one feature row of the stability list and opens that feature's guide when tapped. bind
 * turns the row's feature type into a FuncItem through AppStabilityFuncHelper. It hides the row
 * when the bean is invalid or the item is missing or unavailable; otherwise it fills in the icon,
 * title and description. onItemClick unwraps the multi-type wrapper and passes the feature type to
 * the helper.
 */
package app.stability.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.utils.BeanValidator;
import com.app.core.util.ViewUtils;
import app.base.recycler.holder.ItemViewHolder;

import com.drarorix.df.keep.INoProguard;
import com.melvetro.list.R;
import com.lanlelin.stability.main.AppStabilityFuncBean;
import com.lanlelin.stability.main.brand.AppStabilityFuncHelper;
import com.lanlelin.widget.recyclerview.multi.CysBaseMultiTypeBean;

/**
 * <p>功能块</p>
 *
 */
public class FuncViewHolder extends ItemViewHolder<AppStabilityFuncBean> {

  private ImageView icon;
  private TextView title;
  private TextView desc;
  private View divider;

  public FuncViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void initViews() {
    icon = (ImageView) findViewById(R.id.iv_icon);
    title = (TextView) findViewById(R.id.tv_title);
    desc = (TextView) findViewById(R.id.tv_desc);
    divider = findViewById(R.id.divider_view);
  }

  @Override
  public void bind(AppStabilityFuncBean funcBean) {
    if (BeanValidator.isValid(funcBean) == false) {
      ViewUtils.setVisibility(View.GONE, getItemView());
      return;
    }
    AppStabilityFuncHelper.FuncItem item = AppStabilityFuncHelper.buildFuncItem(funcBean.getFuncType());
    if (null == item || item.isAvailable() == false) {
      ViewUtils.setVisibility(View.GONE, getItemView());
      return;
    }
    ViewUtils.setImageResource(icon, item.getIconId());
    ViewUtils.setText(title, item.getTitle());
    ViewUtils.setText(desc, item.getDesc());

    // Made visible again here because a recycled holder may have been hidden by an earlier bind.
    ViewUtils.setVisibility(View.VISIBLE, getItemView());

    // The adapter puts the intro row at position 0, so position 1 is the first feature row
    // whenever any feature type exists. Only that row shows its divider.
    ViewUtils.setVisibility(getItemPosition() == 1 ? View.VISIBLE : View.GONE, divider);
  }

  @Override
  public void onItemClick(View view, CysBaseMultiTypeBean itemData) {
    if (BeanValidator.isValid(itemData) == false) {
      return;
    }
    // The click hands over the wrapper, not the bound bean. Its payload is type-checked because
    // the same wrapper class also carries intro and tips beans.
    INoProguard data = itemData.getInternal();
    if (!(data instanceof AppStabilityFuncBean)) {
      return;
    }
    AppStabilityFuncBean itemBean = (AppStabilityFuncBean) data;
    if (BeanValidator.isValid(itemBean) == false) {
      return;
    }
    AppStabilityFuncHelper.openGuidePage(
        itemBean.getFuncType()
    );
  }
}
