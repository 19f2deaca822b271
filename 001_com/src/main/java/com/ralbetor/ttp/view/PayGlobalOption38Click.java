package com.ralbetor.ttp.view;

import android.view.View;

import com.ralbetor.ttp.data.CategoryItem;
import com.ralbetor.ttp.data.CategoryOption;
import com.ralbetor.ttp.data.CodeName;

import java.util.ArrayList;
import java.util.Iterator;

final class PayGlobalOption38Click implements View.OnClickListener
{
    private TTPActPayGlobal payGlobal;

    PayGlobalOption38Click(TTPActPayGlobal global)
    {
        payGlobal = global;
    }

    public final void onClick(View view)
    {
        ArrayList<CategoryItem> items = TTPActDigitalMain.itemList;
        for(CategoryItem item : items)
        {
            if(!item.code.equals("38"))
                continue;
            payGlobal.extraParamA = item.code;
            payGlobal.extraParamB = item.name;
            CategoryOption option = (CategoryOption)item.options.get(0);
            payGlobal.extraParamC = option.code;
            Iterator<CodeName> codeIterator = payGlobal.digitalData.codeNameList.iterator();
            while(codeIterator.hasNext()) 
            {
                CodeName code = codeIterator.next();
                if(code.code.equals(payGlobal.extraParamC))
                    payGlobal.extraParamD = code.name;
            }
        }
        payGlobal.requestPaymentA();
        payGlobal.startActivity(payGlobal.cTTPView.GetIntent(127));
        payGlobal.finish();
    }
}
