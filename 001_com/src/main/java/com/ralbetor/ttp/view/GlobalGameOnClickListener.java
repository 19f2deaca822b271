package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralbetor.ttp.data.CategoryItem;
import com.ralbetor.ttp.data.GlobalItemInfo;

final class GlobalGameOnClickListener implements OnClickListener {

	private TTPActPayGlobal activity;

	GlobalGameOnClickListener(TTPActPayGlobal activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View viewClicked) {
		int mSize = TTPActDigitalMain.itemList.size();
		CategoryItem mItem;

		GlobalItemInfo mInnerItem;

		for (int mOuter = 0; mOuter < mSize; ++mOuter) {
			mItem = TTPActDigitalMain.itemList.get(mOuter);

			if (mItem.payMthd.equals("39")) {
				activity.payMethod = mItem.payMthd;
				activity.payMethodGroup = mItem.payMthdGrp;

				for (int mInner = 0, mSizeEx = activity.digitalData.appPayMethods
						.size(); mInner < mSizeEx; ++mInner) {
					mInnerItem = activity.digitalData.appPayMethods.get(mInner);
					// Matched by the category code; the last match wins, and with none payCurrency
					// and payAppPrice keep earlier values.
					if (mInnerItem.payMethod.equals(activity.payMethod)) {
						activity.payCurrency = mInnerItem.payCurrency;
						activity.payAppPrice = mInnerItem.price;
					}
				}

			}
		}

		// Runs even when no item "39" exists.
		activity.savePayAppDetail();
		activity.startActivity(activity.cTTPView.GetIntent(128));
		activity.finish();
	}

}
