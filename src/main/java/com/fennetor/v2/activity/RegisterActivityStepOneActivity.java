/*
 * First registration step: collects an 11-character phone number and a city, then asks the server
 * to send a verification code. City choice happens in CitySelectActivity and comes back as a
 * MessageEvent with code 5 carrying city and district, which updates the label. Confirming the
 * dialog stores the send time in SessionStore, which step two reads to resume its resend
 * countdown. A type 0 response opens step two with the phone and district.
 */
package com.fennetor.v2.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.merchant2.R;

import unnamed.CollectionUtils;
import unnamed.DialogUtils;
import unnamed.MessageEvent;
import unnamed.SessionStore;

@ContentView(R.layout.activity_register_step_one)
public class RegisterActivityStepOneActivity extends ParentActivity {
    @ViewInject(R.id.et_telephone)
    private EditText phoneInput;        //手机号输入框
    @ViewInject(R.id.tv_location)
    private TextView cityText;          //所选城市
    @ViewInject(R.id.rl_del_text)
    private View clearButton;           //消除文字按钮
    private String city;
    private String district;

    /**
     * The city label shows this text until a city event arrives, so comparing the label against it
     * detects that no city was picked.
     */
    private String defaultCityHint = "请选择所在城市";//没有选中城市时.


    @Override
    protected void buildView() {
        super.buildView();

        setAppBar("注册");
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the phone field has text.
                if (TextUtils.isEmpty(phoneInput.getText())) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //城市选择
    @Event(R.id.rl_choose_city)
    private void chooseCity(View view) {
        mHelper.startActivity(CitySelectActivity.class);
    }

    //下一步按钮
    @Event(R.id.btn_next)
    private void nextBtnOnClick(View view) {
        final String city = cityText.getText().toString();
        final String phone = phoneInput.getText().toString();

        // Only the length is checked, so any 11 characters pass.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            mHelper.showToast("请输入正确的手机号");
            return;
        }

        // city here is the label's text, not the field; an unchanged label means no city was
        // picked.
        if(defaultCityHint.equals(city)){
            mHelper.showToast(defaultCityHint);
            return;
        }
        DialogUtils.showConfirmDialog(this, "确认手机号", "我们将发送验证码短信至这个号码\n"+phone, "确定", "取消",

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The time is recorded before the request so step two can work out the
                        // rest of its 60-second wait, even if the send then fails.
                        SessionStore.setRegisterClickTime(System.currentTimeMillis());
                        mWebApi.sendRegisterCode(phone);
                        mProgressDialogHelper.show("正在获取验证码");
                    }
                }, null);
    }


    @Override
    public void onResponse(int type, Object data) {
        super.onResponse(type, data);

        if (type == 0) {
            mProgressDialogHelper.dismiss();
            // Phone and district become the two params that step two reads with getParam1 and
            // getParam2.
            mHelper.startActivityWithParams(RegisterActivityStepTwoActivity.class, phoneInput.getText().toString(), district);
        }
    }

    @Override
    public void onError(int type, Object data) {
        super.onError(type, data);

        if (type == 0) {
            mProgressDialogHelper.dismiss();
            mHelper.showToast("获取验证码失败，请稍后再试");
        }

    }

    //消除文字按钮
    @Event(R.id.rl_del_text)
    private void delTextRlOnClick(View view) {
        phoneInput.setText("");
    }

    @Override
    public void onEvent(MessageEvent event) {
        super.onEvent(event);
        // Code 5 carries the city in the message and the district in data; an empty district or
        // one equal to the literal "全部" shows the city alone, otherwise e.g. city A and district B
        // show "A-B".
        if (event.getCode() == 5) {
            city = event.getMessage();
            district = event.getData().toString();
            if (CollectionUtils.isNotEmpty(city)) {
                if (CollectionUtils.isNotEmpty(district) && !"全部".equals(district))
                    cityText.setText("您的城市为："+city + "-" + district);
                else
                    cityText.setText("您的城市为："+city);
            }
        }
    }
}
