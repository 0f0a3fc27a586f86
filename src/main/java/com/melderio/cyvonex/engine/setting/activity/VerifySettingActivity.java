/*
 * Shows a parent check before the settings screen: three prompts, each one of five configured
 * strings, are drawn at random, and the user must tap the five image buttons in the matching
 * order. initData writes to the prompt labels, so initView must have bound them first. Each tap
 * goes through onClick into verifyCode, which keeps its progress in the field i between taps.
 * Three correct taps in a row open settings and close this screen, and any wrong tap starts over.
 */
package com.melderio.cyvonex.engine.setting.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.view.BaseDialogActivity;
import com.melderio.cyvonex.engine.setting.R;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.Router;

/**
 * 进入设置页面的验证页面
 */
@Route(path = "/app/verifyparent")
@Instrumented
public class VerifySettingActivity extends BaseDialogActivity implements View.OnClickListener {
    private ImageView firstIV, secondVI, thirdVI, fourthVI, fifthVI;
    private EditText veFirstIV, veSecondVI, veThirdVI;
    private TextView krFirstIV, krSecondVI, krThirdVI;
    private int[] KR_CODE_SOURCE = new int[]{R.string.config_VK_Parent_Lock_Number_1, R.string.config_VK_Parent_Lock_Number_2, R.string.config_VK_Parent_Lock_Number_3,
            R.string.config_VK_Parent_Lock_Number_4, R.string.config_VK_Parent_Lock_Number_5};
    /**
     * Indices into KR_CODE_SOURCE for the three prompts; each is drawn on its own, so values may
     * repeat.
     */
    private int[] RANDOM_CODE = new int[3];
    /**
     * Digit shown once a prompt is matched: index n shows n + 1, so index 3 fills in "4".
     */
    private int[] NUMBER = new int[]{1, 2, 3, 4, 5};
    private int current = 0;
    /**
     * Number of prompts matched so far, kept across taps; verifyCode advances and resets it.
     */
    int i = 0;

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen with no exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.vkg_setting_verify_activity;
    }

  /**
   * Math.random() is below 1, so the result is 0 to 4; for example 0.73 × 5 = 3.65 becomes 3.
   */
  public int getRandomCode() {
        return (int) (Math.random() * KR_CODE_SOURCE.length);
    }

    @Override
    public void initData() {
        for (int i = 0; i < 3; i++) {
            RANDOM_CODE[i] = getRandomCode();
        }
        krFirstIV.setText(KR_CODE_SOURCE[RANDOM_CODE[0]]);
        krSecondVI.setText(KR_CODE_SOURCE[RANDOM_CODE[1]]);
        krThirdVI.setText(KR_CODE_SOURCE[RANDOM_CODE[2]]);
    }

    @Override
    public void initView() {
        firstIV = findViewById(R.id.origin_first);
        firstIV.setOnClickListener(this);
        secondVI = findViewById(R.id.origin_second);
        thirdVI = findViewById(R.id.origin_third);
        fourthVI = findViewById(R.id.origin_fouth);
        fifthVI = findViewById(R.id.origin_fifth);
        secondVI.setOnClickListener(this);
        thirdVI.setOnClickListener(this);
        fourthVI.setOnClickListener(this);
        fifthVI.setOnClickListener(this);
        krFirstIV = findViewById(R.id.kr_first);
        krSecondVI = findViewById(R.id.kr_second);
        krThirdVI = findViewById(R.id.kr_third);
        veFirstIV = findViewById(R.id.verify_first);
        veSecondVI = findViewById(R.id.verify_second);
        veThirdVI = findViewById(R.id.verify_third);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, VerifySettingActivity.class);
        int id = view.getId();
        // An id not listed here keeps the previous value of current.
        if (id == R.id.origin_first) {
            current = 0;
        } else if (id == R.id.origin_second) {
            current = 1;
        } else if (id == R.id.origin_third) {
            current = 2;
        } else if (id == R.id.origin_fouth) {
            current = 3;
        } else if (id == R.id.origin_fifth) {
            current = 4;
        }
        verifyCode(current);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Checks one tap against the prompt at position i. Every branch returns, so each call checks
     * one prompt and the loop's own i++ never runs. Example with prompts {3, 0, 3}: tapping the
     * fourth, first, then fourth button fills in 4, 1, 4 and opens settings.
     */
    public void verifyCode(int current) {
        for (; i < RANDOM_CODE.length; i++) {
            if (current == RANDOM_CODE[i]) {
                if (i == 0) {
                    veFirstIV.setText(NUMBER[RANDOM_CODE[i]] + "");
                    i++;
                    return;
                } else if (i == 1) {
                    veSecondVI.setText(NUMBER[RANDOM_CODE[i]] + "");
                    i++;
                    return;
                } else if (i == 2) {
                    veThirdVI.setText(NUMBER[RANDOM_CODE[i]] + "");
                    Router.getInstance().build("/app/setting").navigation();
                    // i becomes 3, so any later call skips the loop and does nothing.
                    i++;
                    finish();
                    return;
                }
            } else {
                // A wrong tap drops the partial entry, so the user must start again from the first
                // prompt.
                i = 0;
                veFirstIV.setText("");
                veSecondVI.setText("");
                veThirdVI.setText("");
                return;
            }
        }
    }


}
