package com.ralbetor.ttp.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralbetor.ttp.data.CategoryItem;

final class GlobalPaypalClickListener implements OnClickListener {

	private TTPActPayGlobal activity;

	GlobalPaypalClickListener(TTPActPayGlobal activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View viewClicked) {
		int mSize = TTPActDigitalMain.itemList.size();
		CategoryItem mItem;

		for (int mOuter = 0; mOuter < mSize; ++mOuter) {
			mItem = TTPActDigitalMain.itemList.get(mOuter);
			if (mItem.payMthd.equals("11")) {
				activity.payMethod = mItem.payMthd;
				activity.payMethodGroup = mItem.payMthdGrp;
				// Item "11" must have at least one option, or get(0) throws.
				activity.payCurrency = mItem.payCrcyList.get(0).crcy;

				// Look up the display name of the first option's code
				for (int mInner = 0, mSizeEx = activity.digitalData.itemCrcyPrices
						.size(); mInner < mSizeEx; ++mInner) {
					// The last matching name wins; with no match, payPrice keeps its earlier
					// value.
					if (activity.digitalData.itemCrcyPrices.get(mInner).payCurrency
							.equals(activity.payCurrency)) {
						activity.payPrice = activity.digitalData.itemCrcyPrices
								.get(mInner).price;
					}
				}
			}
		}

		// Runs even when no item "11" exists, using whatever extras were set before.
		activity.savePayItemDetail();
		activity.startActivity(activity.cTTPView.GetIntent(111));
		activity.finish();
	}

}
