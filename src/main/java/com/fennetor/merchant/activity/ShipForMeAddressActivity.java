/*
 * eventId is fixed in setupView from the screen's param and used by every send. setupData fills
 * the used-address list from a saved JSON preference, and the list can only be clicked when that
 * preference is present. address collects the place from CommunitySearchActivity's result and, on
 * confirm, the typed door number and contact. A picked used address is sent exactly as stored
 * instead. sendAddress is the single exit for both paths: it posts the event and closes the
 * screen.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.core.event.recever.EventBus;
import com.framework.core.view.annotation.ViewInject;
import com.framework.core.view.annotation.event.OnClick;
import com.google.gson.Gson;
import com.fennetor.entity.HistoryAddress;
import com.fennetor.frame.ParentActivity;
import com.fennetor.merchant2.R;
import com.welrotra.datatype.UserAddress;

import unnamed.UsedAddressAdapter;

/**
 * Sender ("1") or receiver ("2") address of a delivery order, as the string param says. The place
 * comes from the community search, door number and contact are typed in; or a used address is
 * picked. The address goes back to ShipForMeStepOneActivity through the event bus, as event 1 for
 * the sender and 2 for the receiver, and this screen closes.
 */
public class ShipForMeAddressActivity extends ParentActivity {
    /**
     * The request code onActivityResult matches to recognise the community search result.
     */
    private static final int REQUEST_COMMUNITY = 1;

    @ViewInject(R.id.communityName)
    private TextView communityView;
    @ViewInject(R.id.doorNumber)
    private EditText doorNumberInput;
    @ViewInject(R.id.contactName)
    private EditText contactNameInput;
    @ViewInject(R.id.contactPhone)
    private EditText contactPhoneInput;
    @ViewInject(R.id.usedAddressList)
    private ListView usedAddressList;

    private int eventId;
    /**
     * Created empty so doConfirm can test it before any place has been chosen.
     */
    private UserAddress address = new UserAddress();
    private HistoryAddress history;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_ship_for_me_address);
    }

    @Override
    public void setupView() {
        // Anything other than exactly "1", including null, counts as the receiver: the param "2",
        // or no param at all, gives event 2.
        eventId = "1".equals(getParam()) ? 1 : 2;
        setTitleBar(eventId == 1 ? "发货地址" : "收货地址", true);
    }

    @Override
    public void setupData() {
        // The used addresses are the ones ShipForMeActivity keeps after each order.
        String json = toaster.getPreference("KEY_HISTORY_ADDRESS");
        if (!TextUtils.isEmpty(json)) {
            history = new Gson().fromJson(json, HistoryAddress.class);
            // Adapter positions follow getAddressList, which onItemClick relies on to pick the
            // same entry.
            usedAddressList.setAdapter(new UsedAddressAdapter(this, toaster.wrapAsMaps(history.getAddressList())));
            // The click listener is set only when history has loaded, so onItemClick never runs
            // with history null.
            usedAddressList.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        sendAddress(history.getAddressList().get(position));
    }

    @OnClick(R.id.communityName)
    public void doSearchCommunity(View view) {
        CommunitySearchActivity.start(this, REQUEST_COMMUNITY, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMMUNITY && resultCode == RESULT_OK) {
            // A new place clears the street; door number and contact are read from the inputs only
            // on confirm.
            address.setCommunityName(data.getStringExtra("MERCHANT_ADDRESS"));
            address.setStreet("");
            // Missing coordinates in the result default to 0.0, which still counts as a chosen
            // place in doConfirm.
            address.setLatitude(data.getDoubleExtra("MERCHANT_LATITUDE", 0.0));
            address.setLongitude(data.getDoubleExtra("MERCHANT_LONGITUDE", 0.0));
            communityView.setText(address.getCommunityName());
        }
    }

    @OnClick(R.id.btnConfirm)
    public void doConfirm(View view) {
        // Only a community result sets latitude in this screen, so null means no place has been
        // picked yet.
        if (address.getLatitude() == null) {
            toaster.showToast(R.string.address_not_selected);
        } else {
            address.setDoorNumber(doorNumberInput.getText().toString().trim());
            address.setContactName(contactNameInput.getText().toString().trim());
            address.setContactPhone(contactPhoneInput.getText().toString().trim());
            sendAddress(address);
        }
    }

    private void sendAddress(UserAddress userAddress) {
        EventBus.createtInstance().sendEvent(ShipForMeStepOneActivity.class, eventId, userAddress);
        // Closing right after the send means this screen never handles a second pick.
        finish();
    }
}
