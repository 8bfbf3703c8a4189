/*
 * Lists login sessions as rows that show the device type, the formatted login time, the IP address
 * and an icon chosen from the channel code. Each bind stores the row's LoginToken in the view
 * tags. The logout button's handler reads the token back and sends a LogoutDeviceRequest for its
 * token id through ApiClient, passing along the adapter's ResultCallback. The adapter does not
 * remove logged-out rows itself; the rows change only when setDevices is called again.
 */
package app.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.model.LoginToken;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.LogoutDeviceRequest;
import app.util.DateUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {

    private static final int viewTypeDevice = 0;
    private Context context;
    /**
     * One callback is shared by every row's logout request; the adapter only forwards it to
     * ApiClient.send.
     */
    private ResultCallback listener;
    private List<LoginToken> devices;

    public DeviceAdapter(Context context, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (devices == null) return 0;
        return devices.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeDevice;
    }

    /**
     * Null is ignored and keeps the current rows. A non-null list is copied, so changes to the
     * caller's list show only after another call.
     */
    public void setDevices(List<LoginToken> devices) {
        if (devices != null) {
            if (this.devices == null) {
                this.devices = new ArrayList<>();
            }
            this.devices.clear();
            this.devices.addAll(devices);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case viewTypeDevice:
                bindDeviceViewHolder(holder, position);
                break;
            default:
                break;
        }
    }

    private void bindDeviceViewHolder(DeviceViewHolder holder, int position) {
        LoginToken device = devices.get(position);
        holder.layout.setTag(device);
        holder.logoutButton.setTag(device);
        holder.nameText.setText(device.getDeviceType());
        holder.timeText.setText(DateUtils.formatDateTime(device.getLoginTime()));
        holder.ipText.setText(device.getLoginIp());
        // Colour and text are set in both branches because holders are reused. Without that, a
        // holder last bound to the current device would keep its grey current_device label on
        // another row.
        if (device.getCurrentDevice()) {
            holder.logoutButton.setTextColor(UiHelper.getCompatColor(context, R.color.grey_3));
            holder.logoutButton.setText(R.string.current_device);
        } else {
            holder.logoutButton.setTextColor(UiHelper.getThemeColorFromContext(context, R.attr.color_5));
            holder.logoutButton.setText(R.string.logout);
        }
        // Matching is exact and case-sensitive. An empty code gets the multiple-devices icon, and
        // "Mac", "PC" and "iOS" each get their own icon. Any other value, for example "Android" or
        // "mac", gets the Android phone icon.
        if (TextUtils.isEmpty(device.getTdChannelCode())) {
            holder.icon.setImageResource(R.mipmap.icon_multiple_devices);
        } else {
            // 设备标识 iOS、Android、PC、Mac
            if ("Mac".equals(device.getTdChannelCode())) {
                holder.icon.setImageResource(R.mipmap.icon_mac);
            } else if ("PC".equals(device.getTdChannelCode())) {
                holder.icon.setImageResource(R.drawable.ic_windows);
            } else if ("iOS".equals(device.getTdChannelCode())) {
                holder.icon.setImageResource(R.drawable.ic_iphone);
            } else {
                holder.icon.setImageResource(R.drawable.ic_android_phone);
            }
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case viewTypeDevice :
                return onCreateDeviceViewHolder(parent);
            default:
                return null;
        }
    }

    /**
     * Click handlers are attached once here and find their row through the view tags, so they stay
     * correct after a rebind.
     */
    private DeviceViewHolder onCreateDeviceViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_device, parent, false);
        DeviceViewHolder holder = new DeviceViewHolder(view);
        holder.icon = view.findViewById(R.id.div_1);
        holder.layout = view.findViewById(R.id.device_layout2);
        holder.nameText = view.findViewById(R.id.name);
        holder.timeText = view.findViewById(R.id.time);
        holder.ipText = view.findViewById(R.id.ip);
        holder.logoutButton = view.findViewById(R.id.logout_device);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null) {
                    LoginToken device = (LoginToken) view.getTag();
                }
            }
        });
        holder.logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null) {
                    LoginToken device = (LoginToken) view.getTag();
                    // The current session's button shows a label instead of a logout action, and
                    // no request is sent for it.
                    if (device.getCurrentDevice()) {
                        return;
                    }
                    ApiClient.send(new LogoutDeviceRequest(device.getTokenId()), listener);
                }
            }
        });
        return holder;
    }

    @Override
    public void onViewRecycled(DeviceViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView icon;
        public FontTextView ipText;
        public FontTextView logoutButton;
        public FontTextView nameText;
        public FontTextView timeText;
        public DeviceViewHolder(View itemView) {
            super(itemView);
        }
    }

}
