/*
 * Builds and shows the stability list. loadData assembles one intro row, one row per non-empty
 * feature type from AppStabilityConfigure and one tips row, then replaces the adapter's data. Each
 * wrapper's type picks both the layout and the holder class. The intro text colors and the channel
 * in the tips come from StabilityManager, so setConfig must run before loadData for them to take
 * effect.
 */
package app.stability.list;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.common.base.util.ListUtils;
import app.common.base.util.ResourceUtils;
import com.app.core.util.SpanBuilder;
import app.util.date.StringUtils;
import app.stability.StabilityManager;
import app.base.recycler.RecyclerAdapter;
import app.base.recycler.ViewHolder;

import com.melvetro.list.R;
import com.lanlelin.stability.main.AppStabilityFuncBean;
import com.lanlelin.stability.main.AppStabilityIntroBean;
import com.lanlelin.stability.main.AppStabilityTipsBean;
import com.lanlelin.stability.main.brand.AppStabilityConfigure;
import com.lanlelin.widget.recyclerview.multi.CysBaseMultiTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>主页面适配器</p>
 */
public class StabilityAdapter extends RecyclerAdapter<
    ViewHolder<CysBaseMultiTypeBean>,
    CysBaseMultiTypeBean
    > {

  /**
   * 下列权限管理介绍
   */
  private static final int TYPE_INTRO = 0;
  /**
   * 功能块
   */
  private static final int TYPE_FUNC = 1;
  /**
   * 厂商提示
   */
  private static final int TYPE_TIPS = 2;

  public StabilityAdapter(@NonNull Context context) {
    super(context);
  }

  @Override
  public int getItemViewType(int position) {
    // An out-of-range position gives -1, which matches no case below, so it gets the as_item_null
    // layout and no holder.
    if (false == ListUtils.isValidIndex(getData(), position)) {
      return -1;
    }
    return getData().get(position).getType();
  }

  @Override
  public int getItemLayoutId(int viewType) {
    // The default layout for any view type outside the three known ones.
    int layoutId = R.layout.as_item_null;
    switch (viewType) {
      case TYPE_INTRO:
        layoutId = R.layout.as_item_main_intro;
        break;
      case TYPE_FUNC:
        layoutId = R.layout.as_item_main_func;
        break;
      case TYPE_TIPS:
        layoutId = R.layout.as_item_main_tips;
        break;
    }
    return layoutId;
  }

  @Override
  public ViewHolder<CysBaseMultiTypeBean> createViewHolder(View itemView, int viewType) {
    switch (viewType) {
      case TYPE_INTRO:
        return new IntroViewHolder(itemView);
      case TYPE_FUNC:
        return new FuncViewHolder(itemView);
      case TYPE_TIPS:
        return new TipsViewHolder(itemView);
    }
    // Unknown view types get no holder; how that null is handled is left to RecyclerAdapter.
    return null;
  }

  /**
   * Rebuilds the full row list on each call. For example, feature types ["wifi", ""] give three
   * rows: intro, one feature row for "wifi" (the empty string is skipped) and tips. A null or
   * empty list gives just intro and tips.
   */
  public void loadData() {
    List<CysBaseMultiTypeBean> data = new ArrayList<>();
    //介绍
    data.add(CysBaseMultiTypeBean.create(TYPE_INTRO)
        .setInternal(new AppStabilityIntroBean()
            .setIntro(
                SpanBuilder.create()
                    .append(
                        "设置以下权限，可提高",
                        13,
                        StabilityManager.color
                    )
                    .appendHighlight(
                        "“提醒”、“桌面小组件”",
                        13,
                        StabilityManager.color
                    )
                    .append(
                        "等功能的稳定性，",
                        13,
                        StabilityManager.color
                    )
                    .append(
                        "建议开启！",
                        13,
                        "#2bbf45"
                    )
                    .build()
            )
        )
    );
    //功能
    List<String> funcTypes = AppStabilityConfigure.getConfigure().getAppStabilityList();
    // Guards against a null or empty feature list, so only the intro and tips rows are added.
    if (ListUtils.isNotEmpty(funcTypes)) {
      for (String funcType : funcTypes) {
        if (StringUtils.isNotEmpty(funcType)) {
          data.add(
              CysBaseMultiTypeBean.create(TYPE_FUNC)
                  .setInternal(new AppStabilityFuncBean()
                      .setFuncType(funcType)
                  )
          );
        }
      }
    }
    //厂商提示
    data.add(CysBaseMultiTypeBean.create(TYPE_TIPS)
        .setInternal(new AppStabilityTipsBean()
            .setTips(ResourceUtils.getString(R.string.as_main_tips, StabilityManager.getChannel()))
        )
    );

    // Replaces every row at once, then redraws the whole list, since no finer-grained change is
    // reported.
    setData(data);
    notifyDataSetChanged();
  }
}
