/*
 * Displays a list of PagedResult notes as cards. Each card shows the note's message and, for
 * expanded notes, up to three avatars with a count; a "more" button opens a dialog whose delete,
 * edit and make-public choices go to a NoteActionListener. setNotes copies the caller's items into
 * the adapter's own list and refreshes it. onCreateViewHolder attaches the click handlers once per
 * holder. onBindViewHolder stores the current PagedResult in view tags, so the handlers always act
 * on the item the holder shows now. The listener and moreMode are read at click and bind time, so
 * changing them affects later clicks and binds.
 */
package app.task.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutSizes;
import app.core.model.LoveComment;
import app.core.model.PagedResult;
import app.util.Logger;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteHolder>{
	private static final int TYPE_OTHER = 0;
	private static final int TYPE_NOTE = TYPE_OTHER + 1;
	/**
	 * Stays null until the first non-null setNotes call; getItemCount counts a null list as zero
	 * items.
	 */
	private List<PagedResult> notes;
	private NoteActionListener listener;
	/**
	 * A value of 0 shows the "more" button on every card; any other value hides it on the next
	 * bind.
	 */
	private int moreMode = 0;
	private Context context;

	public NoteAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return null == notes ? 0 : notes.size();
	}

	@Override
	public long getItemId(int i) {
		return super.getItemId(i);
	}

	/**
	 * A null argument is ignored and the current items stay. A non-null list, even an empty one,
	 * replaces the contents. Items are copied into the adapter's own list, so adding to or
	 * removing from the caller's list afterwards does not change what is shown.
	 */
	public void setNotes(List<PagedResult> notes) {
		if(null != notes) {
			if(null == this.notes) this.notes = new ArrayList<>();
			this.notes.clear();
			this.notes.addAll(notes);
			notifyDataSetChanged();
			Logger.logInfo(getClass(), getClass().getSimpleName() + " list.size = " + this.notes.size());
		}
	}

	@Override
	public void onBindViewHolder(NoteHolder holder, int position) {
		switch (getItemViewType(position)) {
			case TYPE_NOTE:
				// Only the first card gets a 70-unit top margin scaled by LayoutSizes.scaleFactor.
				// Other cards are set back to 0 because a holder reused from position 0 would
				// otherwise keep the margin.
				if(position == 0) {
					UiHelper.setRelativeTopMargin(holder.rootLayout, (int) (70 * LayoutSizes.scaleFactor));
				}
				else {
					UiHelper.setRelativeTopMargin(holder.rootLayout, 0);
				}
				// The note text spans the screen width inside the card's padding.
				int width = LayoutSizes.screenWidth - holder.rootLayout.getPaddingLeft() - holder.rootLayout.getPaddingRight();
				UiHelper.setRelativeSize(holder.noteContent, width, ViewGroup.LayoutParams.WRAP_CONTENT);
				PagedResult pagedResult = notes.get(position);
				// Both tags are read by the click handlers from onCreateViewHolder, which have no
				// other link to the item.
				holder.rootLayout.setTag(pagedResult);
				holder.noteMore.setTag(pagedResult);
				holder.noteContent.setText(pagedResult.getMessage());

				// Expanded notes hide onlySee and may show the avatar row. Other notes hide the
				// avatar row and show onlySee.
				if(pagedResult.getExpanded()) {
					holder.onlySee.setVisibility(View.GONE);
					List<LoveComment> loveComments = pagedResult.getList();
					if(loveComments != null && loveComments.size() > 0) {
						holder.loveLayout.setVisibility(View.VISIBLE);
						holder.loveHead1.setVisibility(View.VISIBLE);
						// above 100, the digits after the first two give the extra count
						int expanedCount = 20;
						try {
							if(pagedResult.getPageNo() > 100) {
								expanedCount = Integer.valueOf(String.valueOf(pagedResult.getPageNo()).substring(2));
							}
						}
						catch(Exception e) {
							e.printStackTrace();
						}
						// With 3 comments and a pageNo of 50, the count stays 20 and the text is
						// "23+". With a pageNo of 1234, the part "34" is parsed, giving "37+". If
						// parsing throws, the count stays 20.
						holder.loveNum.setText((loveComments.size() + expanedCount) + "+");
						// An empty avatar URL sets the default icon directly, which also replaces
						// any picture left in a reused holder.
						if(!TextUtils.isEmpty(loveComments.get(0).getAvatarUrl()))
							Picasso.get().load(loveComments.get(0).getAvatarUrl()).placeholder(R.mipmap.icon_circle_user).error(R.mipmap.icon_circle_user).into(holder.loveHead1);
						else
							holder.loveHead1.setImageResource(R.mipmap.icon_circle_user);
						// The nested size checks show one, two or three heads. Unused heads are
						// set to GONE so a reused holder doesn't keep avatars from an earlier
						// note.
						if(loveComments.size() > 1) {
							holder.loveHead2.setVisibility(View.VISIBLE);
							if(!TextUtils.isEmpty(loveComments.get(1).getAvatarUrl()))
								Picasso.get().load(loveComments.get(1).getAvatarUrl()).placeholder(R.mipmap.icon_circle_user).error(R.mipmap.icon_circle_user).into(holder.loveHead2);
							else
								holder.loveHead2.setImageResource(R.mipmap.icon_circle_user);
							if(loveComments.size() > 2) {
								holder.loveHead3.setVisibility(View.VISIBLE);
								if(!TextUtils.isEmpty(loveComments.get(2).getAvatarUrl()))
									Picasso.get().load(loveComments.get(2).getAvatarUrl()).placeholder(R.mipmap.icon_circle_user).error(R.mipmap.icon_circle_user).into(holder.loveHead3);
								else
									holder.loveHead3.setImageResource(R.mipmap.icon_circle_user);
							}
							else {
								holder.loveHead3.setVisibility(View.GONE);
							}
						}
						else {
							holder.loveHead2.setVisibility(View.GONE);
							holder.loveHead3.setVisibility(View.GONE);
						}
					}
					else {
						holder.loveLayout.setVisibility(View.GONE);
						holder.loveHead1.setVisibility(View.GONE);
						holder.loveHead2.setVisibility(View.GONE);
						holder.loveHead3.setVisibility(View.GONE);
					}
				}
				else {
					holder.loveLayout.setVisibility(View.GONE);
					holder.onlySee.setVisibility(View.VISIBLE);
				}

				// Visibility is set in both branches because holders are reused across binds.
				if(moreMode == 0) {
					holder.noteMore.setVisibility(View.VISIBLE);
				}
				else {
					holder.noteMore.setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		NoteHolder holder;
		switch (viewType) {
			case TYPE_NOTE:
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_note, parent, false);
				holder = new NoteHolder(view);
				holder.rootLayout = view.findViewById(R.id.root_layout);
				holder.noteContent = view.findViewById(R.id.note_content);
				holder.loveLayout = view.findViewById(R.id.love_layout);
				holder.loveNum = view.findViewById(R.id.love_num);
				holder.loveHead1 = view.findViewById(R.id.love_head_1);
				holder.loveHead2 = view.findViewById(R.id.love_head_2);
				holder.loveHead3 = view.findViewById(R.id.love_head_3);
				holder.noteMore = view.findViewById(R.id.note_more);
				holder.onlySee = view.findViewById(R.id.only_see);
				// This handler is created once per holder and works with whatever PagedResult the
				// last bind put in the tag.
				holder.rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(null != v.getTag()) {
							PagedResult pagedResult = (PagedResult) v.getTag();
							if(null != listener) {
								listener.onNoteClick(pagedResult);
							}
						}
					}
				});
				holder.noteMore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(null != v.getTag()) {
							final PagedResult pagedResult = (PagedResult) v.getTag();
							// The dialog's pos is an index into this array. Expanded notes get
							// only the delete label, so only pos 0 can occur for them. Other notes
							// also get the edit and make-anonymous-public labels, at pos 1 and 2.
							final String[] strings = pagedResult.getExpanded() ? new String[] { "删除" } : new String[] { "删除", "修改", "设为匿名公开" };
							UiHelper.showItemListDialog(context, strings, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int pos) {
									if(pos == 0) {
										UiHelper.showConfirmDialog(context, context.getString(R.string.sure_delete_note), context.getString(R.string.delete), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int pos) {
												if(null != listener) {
													listener.onNoteDelete(pagedResult);
												}
											}
										});
									}
									else if(pos == 1) {
										// The edited text is written into the PagedResult itself
										// before onNoteEdited is called. Empty input, or no
										// listener, leaves the note unchanged. The adapter does
										// not rebind the card itself.
										UiHelper.showInputDialog(context, context.getString(R.string.edit_note), pagedResult.getMessage(), context.getString(R.string.sure_edit), new UiHelper.TextInputCallback() {
											@Override
											public void onInput(String s) {
												if(null != listener && !TextUtils.isEmpty(s)) {
													pagedResult.setMessage(s);
													listener.onNoteEdited(pagedResult);
												}
											}
										});
									}
									else if(pos == 2) {
										// After confirming, the listener decides what making the
										// note public does; the adapter only passes the item on.
										UiHelper.showConfirmDialog(context, "匿名公开后，其他用户会随机看到这张便贴。", context.getString(R.string.sure), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int pos) {
												if(null != listener) {
													listener.onNoteSetPublic(pagedResult);
												}
											}
										});
									}
								}
							});


						}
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
	public void onViewRecycled(NoteHolder holder) {
		super.onViewRecycled(holder);
	}

	public void setListener(NoteActionListener listener) {
		this.listener = listener;
	}

	public void setMoreMode(int mode) {
		this.moreMode = mode;
	}

	/**
	 * Every position reports TYPE_NOTE, so TYPE_NOTE is the only type ever inflated.
	 */
	@Override
	public int getItemViewType(int position) {
		return TYPE_NOTE;
	}

	public static class NoteHolder extends RecyclerView.ViewHolder {

		public View rootLayout;
		public FontTextView noteContent;
		public View loveLayout;
		public FontTextView loveNum;
		public CircleImageView loveHead1;
		public CircleImageView loveHead2;
		public CircleImageView loveHead3;
		public View noteMore;
		public View onlySee;

		public NoteHolder(View itemView) {
			super(itemView);
		}
	}

	public interface NoteActionListener {
		public void onNoteClick(PagedResult pagedResult);
		public void onNoteDelete(PagedResult pagedResult);
		public void onNoteSetPublic(PagedResult pagedResult);
		public void onNoteEdited(PagedResult pagedResult);
	}
}
