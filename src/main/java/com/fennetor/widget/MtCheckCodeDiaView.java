/*
 * Captcha-entry dialog content. Once inflated, it binds its image, input and submit views, then
 * loads a captcha image from a remote verification endpoint into the image view. A tap on the
 * image loads a fresh one. Submitting passes the typed code as a String to the SelectionListener
 * given through setSelectionListener, and an empty input or a missing listener sends nothing.
 */
package com.fennetor.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennetor.deliver.FrescoUtil;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.meituan.crawl.seven.constants.GlobalConstant;
import com.fennetor.meituan.crawl.seven.crawl.SevenGetOrder;
import com.fennetor.merchant2.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.SelectionAware;

/**
 * 验证码输入的弹窗
 */

public class MtCheckCodeDiaView extends LinearLayout implements View.OnClickListener, SelectionAware {

    private SimpleDraweeView captchaImage;
    private EditText codeInput;
    private TextView submitView;

    /**
     * Receives the typed code; while it is null, submit taps are ignored.
     */
    private SelectionListener selectionListener;

    @Override
    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public MtCheckCodeDiaView(Context context) {
        super(context);
    }

    public MtCheckCodeDiaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MtCheckCodeDiaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The child views exist only after inflation, so the lookups, listener wiring and first
     * captcha load wait until here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        captchaImage = (SimpleDraweeView) findViewById(R.id.mt_check_dia_iv);
        codeInput = (EditText) findViewById(R.id.mt_check_dia_code_edt);
        submitView = (TextView) findViewById(R.id.mt_check_dia_submit_tv);
        submitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is not submitted. The code is passed as a String with the selected
                // flag set to true.
                if (selectionListener != null && !TextUtils.isEmpty(codeInput.getText().toString())) {
                    selectionListener.onSelectionChanged(codeInput.getText().toString(), true);
                }
            }
        });

        // The first captcha loads as soon as the views are bound, before any tap.
        loadCaptcha();
        captchaImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
    }

    //https://verify.meituan.com/v2/captcha?action=merchantlogin&request_code=xxx&feVersion=1.7.3&time=1505118693706
    private void loadCaptcha() {
        Map<String, String> param = new HashMap<>();
        param.put("action", "merchantlogin");
        // The request code is read from GlobalConstant at each load, so it has to be set before
        // the view is inflated or the image is tapped.
        param.put("request_code", GlobalConstant.checkCodePicUrl);
        param.put("feVersion", "1.7.3");
        // The current time makes every URL distinct, so a tap fetches a new image instead of
        // showing the one Fresco cached for the previous URL.
        param.put("time", System.currentTimeMillis() + "");
        String url = SevenGetOrder.makeUrl("https://verify.meituan.com/v2/captcha?", param);
        FrescoUtil.displayImage(url, captchaImage);
    }

    @Override
    public void onClick(View v) {

    }
}
