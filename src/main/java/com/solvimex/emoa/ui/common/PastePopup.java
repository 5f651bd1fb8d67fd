/*
 * Popup view that inflates its layout into itself and passes clicks on its action and cancel views
 * to a PasteClickListener.
 */
package com.solvimex.emoa.ui.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.solvimex.emoa.zjyd.R;

public class PastePopup extends FrameLayout implements View.OnClickListener {
	public PastePopup(@NonNull Context context) {
		super(context);
		// getImplLayoutId is called from the constructor, so an override runs before subclass
		// fields are set; the layout it names must contain R.id.action and R.id.cancel.
		inflate(context, getImplLayoutId(), this);
		findViewById(R.id.action).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	private PasteClickListener listener;

	protected int getImplLayoutId() {
		return R.layout.paste_popup;
	}

	@Override public void onClick(View v) {
		// setOnPasteClickListener must be called before any click, since listener starts as null.
		switch (v.getId()) {
			case R.id.action: {
				listener.onPasteClick();
				break;
			}
			case R.id.cancel: {
				listener.onCancelClick();
				break;
			}
		}
	}

	public void setOnPasteClickListener(PasteClickListener listener) {
		this.listener = listener;
	}

	public interface PasteClickListener {
		void onPasteClick();
		void onCancelClick();
	}
}
