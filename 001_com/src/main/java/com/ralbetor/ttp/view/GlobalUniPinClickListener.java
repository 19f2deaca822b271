package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralbetor.ttp.data.CategoryItem;
import com.ralbetor.ttp.data.GlobalItemInfo;

final class GlobalUniPinClickListener implements OnClickListener {

	private TTPActPayGlobal activity;

	GlobalUniPinClickListener(TTPActPayGlobal activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View viewClicked) {
		int mSize = TTPActDigitalMain.itemList.size();
		CategoryItem mItem;

		GlobalItemInfo mInnerItem;

		for (int mOuter = 0; mOuter < mSize; ++mOuter) {
			mItem = TTPActDigitalMain.itemList.get(mOuter);
			if (mItem.payMthd.equals("40")) {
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

		// Runs even when no item "40" exists.
		activity.savePayAppDetail();
		activity.startActivity(activity.cTTPView.GetIntent(129));
		activity.finish();
	}

}
