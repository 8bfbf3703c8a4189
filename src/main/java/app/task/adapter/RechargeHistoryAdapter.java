/*
 * Displays ParcelInfo records as recharge history rows, reusing parcel fields for recharge data.
 * The receiver address is the goods name, the weight is the price, and the delivery time, remark
 * and sender phone fill the time, channel and order-number lines. The sender name and create time
 * decide whether a row shows gift shipping details, a claim button, or neither. Each row's record
 * is stored on its "more" button, whose popup menu copies the order number or the tracking number
 * to the clipboard. The claim button opens a contact dialog and sends an ExchangeLotteryRequest
 * with the entered contact details.
 */
package app.task.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.core.model.ParcelInfo;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.ExchangeLotteryRequest;
import app.util.DateUtils;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.widget.ContactAddressDialog;
import com.melvetro.list.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryAdapter extends RecyclerView.Adapter<RechargeHistoryAdapter.RechargeHistoryHolder>{
	private static final int TYPE_RECORD = 0;
	private Context context;
	private ResultCallback listener;
	private List<ParcelInfo> records;

	public RechargeHistoryAdapter(Context context, ResultCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return null == records ? 0 : records.size();
	}

	@Override
	public long getItemId(int i) {
		return super.getItemId(i);
	}

	/**
	 * A null argument keeps the current rows. Otherwise the items are copied into the adapter's
	 * own list and every row is rebound.
	 */
	public void setRecords(List<ParcelInfo> records) {
		if(null != records) {
			if(null == this.records) this.records = new ArrayList<>();
			this.records.clear();
			this.records.addAll(records);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onBindViewHolder(RechargeHistoryHolder holder, int position) {
		switch (getItemViewType(position)) {
			case TYPE_RECORD:
				ParcelInfo parcelInfo = records.get(position);
				holder.moreButton.setTag(parcelInfo);
				holder.goodsName.setText(parcelInfo.getReceiverAddress());
				// The weight value is shown after a yuan sign, so a weight of 6 displays as "¥6".
				holder.price.setText("¥" + parcelInfo.getWeight());
				// Builds three lines: the formatted delivery time, the remark, and the sender
				// phone, each after its label from the string resources.
				String r = context.getString(R.string.recharge_time_colon) + DateUtils.formatDateTime(parcelInfo.getDeliveryTime()) +
						"\n" + context.getString(R.string.recharge_channel_colon) + parcelInfo.getRemark() +
						"\n" + context.getString(R.string.order_number_colon) + parcelInfo.getSenderPhone();
				holder.detail.setText(r);
				// A sender name longer than 10 characters (for example, 11 characters) shows the
				// gift shipping block and hides the claim button.
				if(!TextUtils.isEmpty(parcelInfo.getSenderName()) && parcelInfo.getSenderName().length() > 10) {
					holder.giftLayout.setVisibility(View.VISIBLE);
					holder.getGift.setVisibility(View.GONE);
					// An empty tracking number, or the literal text "null", shows waiting
					// placeholders instead of carrier and number.
					if(TextUtils.isEmpty(parcelInfo.getTrackingNo()) || "null".equals(parcelInfo.getTrackingNo())) {
						holder.express.setText(context.getString(R.string.gift_logistics_colon) + context.getString(R.string.send_out_goods_guide));
						holder.sendOrder.setText(context.getString(R.string.express_number_colon) + context.getString(R.string.wait_to_send));
					}
					else {
						// If the carrier is missing or is the literal text "null", a fixed carrier
						// name is shown instead.
						if(!TextUtils.isEmpty(parcelInfo.getCarrier()) && !"null".equals(parcelInfo.getCarrier()))
							holder.express.setText(context.getString(R.string.gift_logistics_colon) + parcelInfo.getCarrier());
						else
							holder.express.setText(context.getString(R.string.gift_logistics_colon) + "韵达");
						holder.sendOrder.setText(context.getString(R.string.express_number_colon) + parcelInfo.getTrackingNo());
					}
				}
				else if((TextUtils.isEmpty(parcelInfo.getSenderName()) || parcelInfo.getSenderName().equals("jump")) && parcelInfo.getCreateTime() > 0) {
					holder.giftLayout.setVisibility(View.GONE);
					holder.getGift.setVisibility(View.VISIBLE);
				}
				else {
					holder.giftLayout.setVisibility(View.GONE);
					holder.getGift.setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	public RechargeHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RechargeHistoryHolder holder;
		switch (viewType) {
			case TYPE_RECORD:
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_recharge_history, parent, false);
				holder = new RechargeHistoryHolder(view);
				holder.hmDeviceLayout = view.findViewById(R.id.hm_device_layout);
				holder.goodsName = view.findViewById(R.id.goods_name);
				holder.price = view.findViewById(R.id.price);
				holder.detail = view.findViewById(R.id.detail);
				holder.giftLayout = view.findViewById(R.id.gift_layout);
				holder.express = view.findViewById(R.id.c_express);
				holder.sendOrder = view.findViewById(R.id.c_send_order);
				holder.getGift = view.findViewById(R.id.get_gift);
				holder.moreButton = view.findViewById(R.id.more);
				// Attached once per holder; the record comes from the tag set in onBindViewHolder,
				// so the menu always acts on the current row.
				holder.moreButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(null != v.getTag()) {
							final ParcelInfo parcelInfo = (ParcelInfo) v.getTag();
							PopupMenu popupMenu = new PopupMenu(context, v);
							MenuInflater menuInflater = popupMenu.getMenuInflater();
							menuInflater.inflate(R.menu.menu_recharge_history_more, popupMenu.getMenu());
							popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(MenuItem menuItem) {
									// guide_view copies the sender phone (shown as the order
									// number) and header_title copies the tracking number. Any
									// other item copies nothing, and the handler returns false
									// either way.
									ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
									int itemId = menuItem.getItemId();
									if(itemId == R.id.guide_view) {
										clipboardManager.setPrimaryClip(ClipData.newPlainText("rechargeOrder", parcelInfo.getSenderPhone()));
										ToastUtils.showShortToastRes(context, R.string.copy_success);
									}
									else if(itemId == R.id.header_title) {
										clipboardManager.setPrimaryClip(ClipData.newPlainText("sendOrder", parcelInfo.getTrackingNo()));
										ToastUtils.showShortToastRes(context, R.string.copy_success);
									}
									return false;
								}
							});
							popupMenu.show();
						}
					}
				});
				// This handler does not read the row's record; the request carries only the
				// entered contact text. It is sent with a null callback, and the success toast is
				// shown straight after the send call.
				holder.getGift.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						new ContactAddressDialog(context, new ContactAddressDialog.OnEnteredListener() {
							@Override
							public void onEntered(String contactInfo) {
								ApiClient.send(new ExchangeLotteryRequest(contactInfo), null);
								ToastUtils.showShortToastRes(context, R.string.exchange_success);
							}

							@Override
							public void onDontNeed() {

							}
						}).show();
					}
				});
				break;
			default:
				holder = null;
				break;
		}
		return holder;
	}

	@Override
	public void onViewRecycled(RechargeHistoryHolder holder) {
		super.onViewRecycled(holder);
	}

	/**
	 * Every position is TYPE_RECORD, so only that layout is inflated.
	 */
	@Override
	public int getItemViewType(int position) {
		return TYPE_RECORD;
	}

	public static class RechargeHistoryHolder extends RecyclerView.ViewHolder {

		public Button getGift;
		public View hmDeviceLayout;
		public FontTextView goodsName;
		public FontTextView price;
		public FontTextView detail;
		public View giftLayout;
		public FontTextView express;
		public FontTextView sendOrder;
		public View moreButton;

		public RechargeHistoryHolder(View itemView) {
			super(itemView);
		}
	}
}
