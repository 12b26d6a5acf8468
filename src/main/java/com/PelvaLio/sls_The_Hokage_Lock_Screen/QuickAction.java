package com.PelvaLio.sls_The_Hokage_Lock_Screen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small popup list of ActionItems, shown under an anchor view. A tap on an item calls the
 * listener and dismisses the popup unless the item is sticky.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private LinearLayout list;
	private PopupWindow popup;
	private OnActionItemClickListener listener;

	/** orientation is LinearLayout.HORIZONTAL or LinearLayout.VERTICAL. */
	public QuickAction(Context context, int orientation) {
		list = new LinearLayout(context);
		list.setOrientation(orientation);
		// The last argument makes the popup focusable, so it takes key events while shown.
		popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void addActionItem(final ActionItem action) {
		// The index in the order items were added, which is the order they appear in the list.
		final int pos = list.getChildCount();
		TextView item = new TextView(list.getContext());
		item.setText(action.title);
		item.setCompoundDrawablesWithIntrinsicBounds(action.icon, null, null, null);
		item.setCompoundDrawablePadding(16);
		item.setPadding(24, 24, 24, 24);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a tap only dismisses non-sticky items.
				if (listener != null) {
					listener.onItemClick(QuickAction.this, pos, action.actionId);
				}
				if (!action.sticky) {
					dismiss();
				}
			}
		});
		list.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		popup.showAsDropDown(anchor);
	}

	public void dismiss() {
		popup.dismiss();
	}
}
