/*
 * Shows and edits the user's settings: the stored name, a jumin field, the phone number, kids and
 * auto-login flags, and per-kind receive values, including multi-field shipping addresses.
 * StartTTPActivity binds the views from encrypted preferences and parameters, then posts message
 * 10. showLoadedData masks the jumin value, adds one row per AddressTag from receiveData, and
 * swaps the loading view for the content. saveSetting validates the edits into newName, newJumin,
 * newKidsFlag and settingData, and posts 72 only when nothing failed. onActivityResult for request
 * 4 copies an address-lookup result into the shipping row marked "ON". Shared state lives in
 * package-private fields next to SettingHandler and SettingSaveClickListener, which are both built
 * with this activity.
 */
package com.ralbetor.ttp.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.ttp.core.CoreUtil;
import com.ralbetor.ttp.data.AddressTag;
import com.ralbetor.ttp.data.InfoEntry;
import com.ralbetor.ttp.data.InfoList;
import com.ralbetor.ttp.data.ReceiveData;

public class TTPActSetting extends TTPActBase {
    LinearLayout userInfoLayout;
    /**
     * newJumin and newName stay "" unless saveSetting accepts a changed value. newKidsFlag is
     * always set to "Y" or "N" by saveSetting.
     */
    String newJumin;
    String newKidsFlag;
    EditText juminEdit;
    CheckBox kidsCheckBox;
    String extraValue;
    CheckBox autoLoginCheckBox;
    String kidsFlag;
    String newName;
    String juminNumber;
    ProgressDialog progressDialog2;
    /**
     * Rebuilt by each saveSetting call, so entries from an earlier failed attempt are never
     * carried over.
     */
    InfoList settingData;
    final Handler handler = new SettingHandler(this);
    private TextView phoneText;
    String userName;
    EditText nameEdit;
    ReceiveData receiveData;

    @Override
    protected void StartTTPActivity() {
        super.StartTTPActivity();
        this.userName = this.coreLogic.getEncryptedPref("Name");
        // Any stored value other than exactly "Y" becomes "N".
        this.kidsFlag = this.coreLogic.getParam("Kids").equals("Y") ? "Y" : "N";
        // Starts empty, so the jumin field is blank until showLoadedData applies its masking.
        this.juminNumber = "";
        this.newName = "";
        this.newJumin = "";
        this.newKidsFlag = "";

        // If any lookup or binding fails, the activity shows a toast and finishes before message
        // 10 is posted.
        try {
            this.kidsCheckBox = (CheckBox) this.findViewById(this.cTTPView.getId("ttp_cb_kids"));
            this.nameEdit = (EditText) this.findViewById(this.cTTPView.getId("ttp_et_name"));
            this.juminEdit = (EditText) this.findViewById(this.cTTPView.getId("ttp_et_jumin"));
            this.phoneText = (TextView) this.findViewById(this.cTTPView.getId("ttp_tv_phone"));
            this.autoLoginCheckBox = (CheckBox) this.findViewById(this.cTTPView.getId("ttp_cb_autologin"));
            this.userInfoLayout = (LinearLayout) this.findViewById(this.cTTPView.getId("ttp_ll_user_info"));
            Button saveButton = (Button) this.findViewById(this.cTTPView.getId("ttp_btn_save"));
            if (this.kidsFlag.equals("Y")) {
                this.kidsCheckBox.setChecked(true);
            }

            this.nameEdit.setText(this.userName);
            this.juminEdit.setText(this.juminNumber);
            this.phoneText.setText(this.coreLogic.getPhoneNumber());
            String autoLoginFlagStr = this.coreLogic.getParam("AutoLogin");
            if (autoLoginFlagStr.equals("Y")) {
                this.autoLoginCheckBox.setChecked(true);
            }

            saveButton.setOnClickListener(new SettingSaveClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getApplicationContext(), this.cTTPView.getStringId("ttp_msg_error_set_data"), Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        // Reached only when binding succeeded.
        this.handler.sendEmptyMessageDelayed(10, 50L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 4 is matched only against address rows (AddressTag.ui 2), and inside them only
        // the shipping row tagged "ON".
        if (requestCode == 4) {
            for (int i = 0; i < this.userInfoLayout.getChildCount(); ++i) {
                LinearLayout tag = (LinearLayout) this.userInfoLayout.getChildAt(i);
                // Untagged children are skipped; every tagged child is assumed to hold an
                // AddressTag.
                if (tag.getTag() != null && ((AddressTag) tag.getTag()).ui == 2) {
                    LinearLayout recvAddrLayout = (LinearLayout) tag.findViewById(this.cTTPView.getId("ttp_ll_recv_addr_list"));

                    for (int j = 0; j < recvAddrLayout.getChildCount(); ++j) {
                        LinearLayout shipAddrLayout = (LinearLayout) recvAddrLayout.getChildAt(j);
                        if (shipAddrLayout.getTag() != null && shipAddrLayout.getTag().toString().equals("ON")) {
                            // The mark is cleared before the result code is checked, so a
                            // cancelled lookup also drops it.
                            shipAddrLayout.setTag((Object) null);
                            // On success, the Zipcode and Addr extras fill the zipcode and first
                            // address line.
                            if (resultCode == RESULT_OK) {
                                String strZipcode = data.getStringExtra("Zipcode");
                                String strAddr = data.getStringExtra("Addr");
                                EditText zipCode = (EditText) shipAddrLayout.findViewById(this.cTTPView.getId("ttp_et_ship_zipcode"));
                                zipCode.setText(strZipcode);
                                EditText addr = (EditText) shipAddrLayout.findViewById(this.cTTPView.getId("ttp_et_ship_addr1"));
                                addr.setText(strAddr);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * A non-empty value gets seven '*' appended before display, so "123456" becomes
     * "123456*******". One row per receive kind is added to ttp_ll_user_info, tagged with its
     * AddressTag, hinted with its Help text and filled with the saved value (a shipping value's
     * fields are joined with '$').
     * Then the loading view is hidden (4 is View.INVISIBLE) and the content shown. Any exception
     * posts message 91.
     */
    static void showLoadedData(TTPActSetting setting) {
        try {
            // juminNumber itself is changed, so a second call would append another seven '*'.
            if (setting.juminNumber != null && !setting.juminNumber.equals("")) {
                setting.juminNumber = setting.juminNumber + "*******";
            }
            setting.juminEdit.setText(setting.juminNumber);
            for (AddressTag recv : setting.receiveData.recvs) {
                // Inflated without attaching so the tag, hint and values are set first; the row is
                // added at the end of the loop.
                LinearLayout row = (LinearLayout) setting.getLayoutInflater().inflate(setting.cTTPView.getLayoutId(recv.ui == 2 ? "ttp_row_recv_addr" : "ttp_row_recv_single"), setting.userInfoLayout, false);
                row.setTag(recv);
                if (recv.ui != 2) ((EditText) row.findViewById(setting.cTTPView.getId("ttp_et_recv_value"))).setHint(recv.help);
                String[] fields = recv.ui == 2 ? new String[] {"ttp_et_ship_name", "ttp_et_ship_tel", "ttp_et_ship_zipcode", "ttp_et_ship_addr1", "ttp_et_ship_addr2"} : new String[] {"ttp_et_recv_value"};
                // Every value whose recvSeq matches writes into the same fields, so with several
                // matches the last one wins.
                for (InfoEntry value : setting.receiveData.values) {
                    if (value.recvSeq.equals(recv.recvSeq)) {
                        // The -1 limit keeps trailing empty parts so positions stay aligned. For
                        // example, "A$B$C$D$" gives 5 parts with an empty fifth. Fewer parts leave
                        // later fields untouched, and extra parts are ignored.
                        String[] parts = value.recvValue.split("\\$", -1);
                        for (int k = 0; k < fields.length && k < parts.length; k++) {
                            ((EditText) row.findViewById(setting.cTTPView.getId(fields[k]))).setText(parts[k]);
                        }
                    }
                }
                setting.userInfoLayout.addView(row);
            }
            setting.loadingLayout.setVisibility(View.INVISIBLE);
            setting.contentsLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            setting.handler.sendEmptyMessage(91);
        }
    }

    // Validates the entered values and collects them for saving
    static void saveSetting(TTPActSetting setting) {
        setting.settingData = new InfoList();
        int errorMsgId = 0;
        try {
            // Always taken from the checkbox, even when a later check fails.
            setting.newKidsFlag = setting.kidsCheckBox.isChecked() ? "Y" : "N";
            String name = setting.nameEdit.getText().toString().trim();
            String jumin = setting.juminEdit.getText().toString().trim();
            // Name and jumin are exclusive: a changed name skips jumin validation entirely, and
            // jumin is checked only when the name is unchanged and something was typed.
            if (!setting.userName.equals(name)) {
                if (name.length() == 0) {
                    errorMsgId = setting.cTTPView.getStringId("ttp_msg_valid_empty_name");
                } else {
                    setting.newName = name;
                }
            } else if (jumin.length() > 0) {
                // juminNumber must be exactly 13 characters, all numeric, and pass
                // CoreUtil.isValidResidentNo. Every failure shares one message.
                if (jumin.length() != 13) {
                    errorMsgId = setting.cTTPView.getStringId("ttp_msg_valid_wrong_jumin");
                } else if (!CoreUtil.isLong(jumin)) {
                    errorMsgId = setting.cTTPView.getStringId("ttp_msg_valid_wrong_jumin");
                } else if (!CoreUtil.isValidResidentNo(jumin)) {
                    errorMsgId = setting.cTTPView.getStringId("ttp_msg_valid_wrong_jumin");
                } else {
                    setting.newJumin = jumin;
                }
            }
            // errorMsgId is overwritten by each later failure, so the toast reports the last
            // problem found. Valid entries are still added after an error, but nothing is posted.
            for (int index = 0; index < setting.userInfoLayout.getChildCount(); index++) {
                LinearLayout infoLayout = (LinearLayout) setting.userInfoLayout.getChildAt(index);
                if (infoLayout.getTag() != null) {
                    AddressTag tag = (AddressTag) infoLayout.getTag();
                    // In "BS" mode, address rows fall through to the ui 1 test, fail it, and are
                    // skipped.
                    if (tag.ui == 2 && !setting.coreLogic.getParam("AppMode").equals("BS")) {
                        LinearLayout recvAddrLayout = (LinearLayout) infoLayout.findViewById(setting.cTTPView.getId("ttp_ll_recv_addr_list"));
                        for (int j = 0; j < recvAddrLayout.getChildCount(); j++) {
                            LinearLayout shipAddrLayout = (LinearLayout) recvAddrLayout.getChildAt(j);
                            // Only visible rows are read.
                            if (shipAddrLayout.getVisibility() == View.VISIBLE) {
                                String shipName = ((EditText) shipAddrLayout.findViewById(setting.cTTPView.getId("ttp_et_ship_name")))
                                        .getText().toString().trim();
                                String shipTel = ((EditText) shipAddrLayout.findViewById(setting.cTTPView.getId("ttp_et_ship_tel")))
                                        .getText().toString().trim();
                                String shipZipcode = ((EditText) shipAddrLayout.findViewById(setting.cTTPView.getId("ttp_et_ship_zipcode")))
                                        .getText().toString().trim();
                                String shipAddr1 = ((EditText) shipAddrLayout.findViewById(setting.cTTPView.getId("ttp_et_ship_addr1")))
                                        .getText().toString().trim();
                                String shipAddr2 = ((EditText) shipAddrLayout.findViewById(setting.cTTPView.getId("ttp_et_ship_addr2")))
                                        .getText().toString().trim();
                                // A row counts as filled when name, zipcode or second address line
                                // is non-empty; a row with only a phone or a first line typed is
                                // ignored. Required fields are then checked in the order name,
                                // phone, zipcode, second line. The first line may stay empty.
                                if (shipName.length() > 0 || shipZipcode.length() > 0 || shipAddr2.length() > 0) {
                                    if (shipName.length() == 0) {
                                        errorMsgId = setting.cTTPView.getStringId("ttp_msg_valid_empty_ship_name");
                                    } else if (shipTel.length() == 0) {
                                        errorMsgId = setting.cTTPView.getStringId("ttp_msg_valid_empty_ship_tel");
                                    } else if (shipZipcode.length() == 0) {
                                        errorMsgId = setting.cTTPView.getStringId("ttp_msg_valid_empty_ship_zipcode");
                                    } else if (shipAddr2.length() == 0) {
                                        errorMsgId = setting.cTTPView.getStringId("ttp_msg_valid_empty_ship_addr2");
                                    } else if (CoreUtil.isValidChars(shipName) && CoreUtil.isValidChars(shipTel)
                                            && CoreUtil.isValidChars(shipZipcode) && CoreUtil.isValidChars(shipAddr1)
                                            && CoreUtil.isValidChars(shipAddr2)) {
                                        // Joined with '$' in the same field order that
                                        // showLoadedData splits.
                                        String shipInfo = shipName + "$" + shipTel + "$" + shipZipcode + "$" + shipAddr1
                                                + "$" + shipAddr2;
                                        setting.settingData.entries.add(new InfoEntry(tag.recvSeq, shipInfo));
                                    } else {
                                        errorMsgId = setting.cTTPView.getStringId("ttp_msg_valid_special_char");
                                    }
                                }
                            }
                        }
                        // Skips the ui 1 test for address rows already handled.
                        continue;
                    }
                    // Each visible single-value row is checked for characters; empty values pass
                    // without adding an entry.
                    if (tag.ui == 1) {
                        LinearLayout recvSingleLayout = (LinearLayout) infoLayout.findViewById(setting.cTTPView.getId("ttp_ll_recv_single_list"));
                        for (int j = 0; j < recvSingleLayout.getChildCount(); j++) {
                            LinearLayout valueLayout = (LinearLayout) recvSingleLayout.getChildAt(j);
                            if (valueLayout.getVisibility() == View.VISIBLE) {
                                String value = ((EditText) valueLayout.findViewById(setting.cTTPView.getId("ttp_et_recv_value")))
                                        .getText().toString().trim();
                                if (!CoreUtil.isValidChars(value)) {
                                    errorMsgId = setting.cTTPView.getStringId("ttp_msg_valid_special_char");
                                } else if (!value.equals("")) {
                                    setting.settingData.entries.add(new InfoEntry(tag.recvSeq, value));
                                }
                            }
                        }
                    }
                }
            }
            // Message 72 is posted only when no check failed; otherwise the toast shows the stored
            // error.
            if (errorMsgId == 0) {
                setting.handler.sendEmptyMessage(72);
                return;
            }
            Toast.makeText(setting.getApplicationContext(), errorMsgId, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during collection ends in a generic save-error toast, and nothing is
            // posted.
            Toast.makeText(setting.getApplicationContext(), setting.cTTPView.getStringId("ttp_msg_error_save"), Toast.LENGTH_SHORT).show();
        }
    }
}
