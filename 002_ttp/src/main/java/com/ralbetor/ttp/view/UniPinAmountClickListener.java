package com.ralbetor.ttp.view;

import android.content.res.Resources.NotFoundException;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.data.OrderItem;

final class UniPinAmountClickListener implements View.OnClickListener {
	private TTPActPayUniPin activity;
    private final EditText amountInput;
    private final TextView resultView;

    UniPinAmountClickListener(TTPActPayUniPin activity, EditText amountInput, TextView resultView) {
    	this.activity = activity;
        this.amountInput = amountInput;
        this.resultView = resultView;
    }
    
	@Override
	public void onClick(View v) {
        int err = 0;
        String sKrw = null;
        long lKrw = 0;
        long lIdr = 0;
        long lBonusIdr = 0;
        long lExtIdr = 0;
        
        try {
        	sKrw = amountInput.getText().toString();
        	if(CoreUtil.isNull(sKrw)) err = activity.cTTPView.getStringId("ttp_msg_valid_empty_amount");
        	if(err == 0) {
        		lKrw = Long.parseLong(sKrw);
				Double d = Double.valueOf(lKrw) / Double.valueOf(activity.exchangeRates[activity.selectedIndex]);
				lIdr = (long) Math.ceil(d);
				// 보너스 %별 check
				for (OrderItem item : activity.paymentInfo.bonusItems) {
					if(Integer.parseInt(item.order) <= lIdr) {					
						lBonusIdr = Integer.parseInt(item.label);
					}
				}
				lExtIdr = (long) Math.ceil((lBonusIdr + 100L) / 100.0 * lIdr); 
				resultView.setText(String.valueOf(lExtIdr));
        	} else {
                Toast.makeText(activity.getApplicationContext(), err, Toast.LENGTH_SHORT).show();
                resultView.setText("");
        	}
        } catch (NumberFormatException nfe) {
            Toast.makeText(activity.getApplicationContext(), activity.cTTPView.getStringId("ttp_msg_exceed_amount"), Toast.LENGTH_SHORT).show();
		} catch (NotFoundException e1) {
			Toast.makeText(activity.getApplicationContext(), e1.toString(), Toast.LENGTH_LONG).show();
        }
	}
}
