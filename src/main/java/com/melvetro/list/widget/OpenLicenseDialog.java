/*
 * Shows a bottom-anchored dialog that lists open-source libraries in a vertical RecyclerView, one
 * row per string, with each string holding a name and a link separated by a newline. onCreate sets
 * the content, window gravity and slide animation, then binds the nested adapter to the fixed list
 * from loadLicenseList. show runs after that to stretch the window across the screen width and
 * colour the status bar from the theme attribute color_6. The close view and the top_click_back
 * view both dismiss the dialog, and the adapter inflates one cell_license row per string it holds.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.UiHelper;

import com.melvetro.list.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OpenLicenseDialog extends Dialog
{
    private Context context;
    private RecyclerView recyclerView;

    public OpenLicenseDialog(Context c)
    {
        super(c, R.style.dialog_grey_trans);
        this.context = c;
    }

    /**
     * Builds a fresh list on every call. Each entry is a library name, a newline and its link, so
     * a single TextView shows the name and link on two lines. The final entry has no text, so it
     * adds one more row than there are libraries.
     */
    private List<String> loadLicenseList()
    {
        List<String> list = new ArrayList<>();
        list.add("android-async-http\nhttps://github.com/android-async-http/android-async-http");
        list.add("GeekThread\nhttps://github.com/OnlyTerminator/GeekThread");
        list.add("CircleImageView\nhttps://github.com/hdodenhof/CircleImageView");
        list.add("picasso\nhttps://github.com/square/picasso");
        list.add("MPAndroidChart\nhttps://github.com/PhilJay/MPAndroidChart");
        list.add("CalendarView\nhttps://github.com/huanghaibin-dev/CalendarView");
        list.add("ChromeOverflowMenu\nhttps://github.com/rahulrj/ChromeOverflowMenu");
        list.add("AVLoadingIndicatorView\nhttps://github.com/81813780/AVLoadingIndicatorView");
        list.add("HTextView\nhttps://github.com/hanks-zyh/HTextView");
        list.add("SwitchButton\nhttps://github.com/kyleduo/SwitchButton");
        list.add("PinLockView\nhttps://github.com/aritraroy/PinLockView");
        list.add("MaterialSpinner\nhttps://github.com/jaredrummler/MaterialSpinner");
        list.add("uTakePhoto\nhttps://github.com/songlongGithub/uTakePhoto");
        list.add("colorpicker\nhttps://github.com/QuadFlask/colorpicker");
        list.add("SmoothCompoundButton\nhttps://github.com/Mixiaoxiao/SmoothCompoundButton");
        list.add("linear-time-picker\nhttps://github.com/code-mc/linear-time-picker");
        list.add("");
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_license);
        Window window = getWindow();
        // Bottom gravity together with the from_bot_anim window animation keeps the dialog against
        // the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.from_bot_anim);
        // A tap outside the dialog window cancels it as well as the two close targets below.
        setCanceledOnTouchOutside(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the dialog's context so it can inflate rows, and it keeps the list
        // it is given rather than copying it.
        recyclerView.setAdapter(new RecyclerViewAdapter(context, loadLicenseList()));

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        // top_click_back is a second dismiss target that behaves exactly like close.
        findViewById(R.id.top_click_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    @Override
    public void show()
    {
        // The attribute changes come after super.show(), so they act on the window as it is
        // displayed, and onCreate has already set the content by then.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Zero decor padding combined with MATCH_PARENT width lets the content reach both screen
        // edges instead of sitting inside the default dialog inset.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        // Without this flag the window does not draw the status bar background, and
        // setStatusBarColor has no visible effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_6));
        // On API 24 and later the same theme colour is also written reflectively into a private
        // DecorView int field. Any exception, such as a missing class or field or denied access,
        // is caught and ignored, so show still completes with the colour set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            try
            {
                // 通过反射设置DecorView的半透明状态栏颜色
                Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), UiHelper.getThemeColorFromContext(getContext(), R.attr.color_6));
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Binds each string in data to one row, and the row count equals the list size.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
    {
        private Context context;
        private List<String> data;

        public RecyclerViewAdapter(Context context, List<String> data)
        {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getItemCount()
        {
            return data.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i)
        {
            // The text is set exactly as stored, so the embedded newline splits the name and the
            // link across two lines.
            viewHolder.textView.setText(data.get(i));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cell_license, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            // The TextView is looked up once when the holder is created and reused on every later
            // bind of that holder.
            viewHolder.textView = (TextView) itemView.findViewById(R.id.text);
            return viewHolder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            private TextView textView;

            public ViewHolder(View view)
            {
                super(view);
            }
        }
    }
}
