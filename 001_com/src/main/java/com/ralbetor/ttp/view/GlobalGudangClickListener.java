/*
 * Click handler for pay method "38". It copies the matching item's code, group and first currency
 * option into TTPActPayGlobal and finds that currency's price in itemCrcyPrices. It then saves
 * them with savePayItemDetail and moves to the screen from GetIntent(127).
 */
package com.ralbetor.ttp.view;

import android.view.View;

import com.ralbetor.ttp.data.CategoryItem;
import com.ralbetor.ttp.data.CategoryOption;
import com.ralbetor.ttp.data.CodeName;

import java.util.ArrayList;
import java.util.Iterator;

final class GlobalGudangClickListener implements View.OnClickListener
{
    private TTPActPayGlobal payGlobal;

    GlobalGudangClickListener(TTPActPayGlobal global)
    {
        payGlobal = global;
    }

    public final void onClick(View view)
    {
        ArrayList<CategoryItem> items = TTPActDigitalMain.itemList;
        for(CategoryItem item : items)
        {
            if(!item.payMthd.equals("38"))
                continue;
            payGlobal.payMethod = item.payMthd;
            payGlobal.payMethodGroup = item.payMthdGrp;
            // Item "38" needs at least one option; with an empty payCrcyList, get(0) throws and
            // the click ends before anything is saved.
            CategoryOption option = (CategoryOption)item.payCrcyList.get(0);
            payGlobal.payCurrency = option.crcy;
            Iterator<CodeName> codeIterator = payGlobal.digitalData.itemCrcyPrices.iterator();
            while(codeIterator.hasNext()) 
            {
                CodeName code = codeIterator.next();
                // There is no break, so the last matching price wins. With no match, payPrice
                // keeps its earlier value.
                if(code.payCurrency.equals(payGlobal.payCurrency))
                    payGlobal.payPrice = code.price;
            }
        }
        // Runs even when no item "38" exists, saving whatever values were set before.
        payGlobal.savePayItemDetail();
        payGlobal.startActivity(payGlobal.cTTPView.GetIntent(127));
        payGlobal.finish();
    }
}
