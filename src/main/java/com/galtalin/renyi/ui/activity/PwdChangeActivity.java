/*
 * Screen for changing or recovering a password with an SMS code. initView picks the mode from the
 * launching intent. The code button posts a code request and starts a 60-second countdown that
 * locks the button. The submit button validates the form and posts the new password with the code.
 * Both posts go through getCodeFromSer, which reads the shared where field to decide what a
 * success reply does; in recovery mode a successful change is followed by userLogin, which logs in
 * with the new password, saves the account and opens the main screen.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.Data;
import com.galtalin.renyi.model.ReturnDataList;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.LoginActivity;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.utils.RegexUtils;
import com.galtalin.renyi.utils.SPNewUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PwdChangeActivity extends BaseActivity {
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.phn)
    EditText phn;
    @BindView(R.id.heave_code)
    TextView heaveCode;
    @BindView(R.id.idencode)
    EditText idencode;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.pwd_two)
    EditText pwdTwo;
    @BindView(R.id.bind_rel)
    RelativeLayout bindRel;
    /**
     * Preferences under the name USER_SP_NAME. They supply the prefilled phone in change mode and
     * are written after the login that follows a recovery.
     */
    private SPNewUtils spUtils;
    private TimeCount time;
    private String url;
    /**
     * Set when the code button is pressed. Submit and userLogin reuse it rather than re-reading
     * phn, so a number edited after requesting the code is not what gets sent.
     */
    private String phone;
    /**
     * Sent as type with the code request: 2 in change mode, 3 in recovery mode. It also decides
     * whether a successful change closes the screen or logs in.
     */
    private String flag;
    /**
     * Holds code or change, whichever request was sent last. getCodeFromSer acts on success only
     * when it holds change.
     */
    private String where;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_change;
    }

    @Override
    protected void initView() {

        showBackground();
        spUtils = new SPNewUtils(this, "USER_SP_NAME");
        time = new TimeCount(60000, 1000);
        // Needs extras holding an edit string; a missing bundle or key throws here. Only the exact
        // value change_pwd selects change mode and prefills the stored phone. Any other value
        // means recovery with an empty phone field.
        if (getIntent().getExtras().getString("edit").equals("change_pwd")) {
            flag = "2";
            headTitleTv.setText("修改密码");
            phn.setText(spUtils.getString("telNum"));

        } else {
            flag = "3";
            headTitleTv.setText("找回密码");
        }
        backRel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEventAndData() {
        heaveCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求服务器发短信
                phone = phn.getText().toString().trim();
                // Only an exact mobile-number match sends a request. Otherwise a toast shows and
                // the button stays enabled.
                boolean isPhone = RegexUtils.isMobileExact(phone);
                if (isPhone) {
                    RequestBody build = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("telnum", phone)
                            .addFormDataPart("type", flag)
                            .build();
                    url = "https://app.example/index.php?s=teacherApp&c=Login&a=getRegTelCode";
                    getCodeFromSer(url, build);
                    //验证开始
                    heaveCode.setText("60s后重新获取");
                    heaveCode.setTextColor(getResources().getColor(R.color.color9));
                    // The button locks and the timer starts as soon as the request is queued,
                    // whatever the server later replies. The first onTick replaces this label with
                    // the countdown text.
                    heaveCode.setEnabled(false);
                    time.start();
                    where = "code";
                } else {
                    Toast.makeText(PwdChangeActivity.this, "输入的手机号不合法", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        bindRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwdStr = pwd.getText().toString().trim();
                String pwdStrTwo = pwdTwo.getText().toString().trim();
                String codeStr = idencode.getText().toString().trim();

                // Checks stop at the first failure, each with its own toast, in this order: the
                // phone kept from the code request, a non-empty code, a confirmation of at least 6
                // characters, RegexUtils.isUsername on the first password, then both passwords
                // equal. Only the confirmation's length is tested, but the equality check makes
                // both lengths match. For example, abc12 in both fields stops at the length toast.
                if (RegexUtils.isMobileExact(phone)) {
                    if (!codeStr.isEmpty()) {
                        if (pwdStrTwo.length() >= 6) {
                            if (RegexUtils.isUsername(pwdStr)) {
                                if (pwdStr.equals(pwdStrTwo)) {
                                    //url请求服务器更改密码
                                    url = "https://app.example/index.php?s=teacherApp&c=Login&a=updatePwd";
                                    RequestBody build = new MultipartBody.Builder()
                                            .setType(MultipartBody.FORM)
                                            .addFormDataPart("telnum", phone)
                                            .addFormDataPart("pwd", pwdStr)
                                            .addFormDataPart("code", codeStr)
                                            .build();
                                    getCodeFromSer(url, build);
                                    where = "change";
                                } else {
                                    Toast.makeText(PwdChangeActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } else {
                                Toast.makeText(PwdChangeActivity.this, "密码不包含特殊字符", Toast.LENGTH_SHORT)
                                        .show();
                            }

                        } else {
                            Toast.makeText(PwdChangeActivity.this, "密码不能少于6位", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        // Shown when the code field is empty; the code is not compared against
                        // anything here.
                        Toast.makeText(PwdChangeActivity.this, "验证码不一致", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(PwdChangeActivity.this, "手机号不合法", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends the form and handles the JSON reply for both the code request and the password change.
     * Code 800 counts as success; any other code shows the server's message. Views are touched
     * only inside runOnUiThread.
     */
    private void getCodeFromSer(String url, RequestBody build) {
        OkHttpUtils.getStringDataForPost(url, build, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final ReturnDataList resultCode =
                        JsonUtils.getResultCodeList(jsonStr, ReturnDataList.class);
                // 更新UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode.getCode().equals("800")) {
                            if (where.equals("change")) {
                                Toast.makeText(PwdChangeActivity.this, "修改密码成功", Toast.LENGTH_SHORT)
                                        .show();
                                // After a successful change, change mode (flag 2) just closes;
                                // recovery mode logs in. A successful code request shows nothing.
                                if (flag.equals("2")) {
                                    finish();
                                } else {
                                    userLogin();
                                }

                            }
                        } else {
                            Toast.makeText(PwdChangeActivity.this, resultCode.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 用户登录
     */
    private void userLogin() {
        // Logs in with the kept phone and the current pwd text, which on this path is the password
        // just set.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("telnum", phone)
                .addFormDataPart("password", pwd.getText().toString().trim())
                .build();
        OkHttpUtils.getStringDataForPost("https://app.example/index.php?s=teacherApp&c=Login&a=login", body, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final Data data = JsonUtils.getResultCodeList(jsonStr, Data.class);
                PwdChangeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data.getCode().equals("800")) {
                            //登录成功,隐藏dialog
                            dismissLoading();
                            // Saves the user id, phone, the getTeacher_id value under student_id,
                            // and the plain password under pwd. Then it opens MainActivity and
                            // finishes both this screen and LoginActivity.loginActivity.
                            spUtils.putString("uId", data.getData().getUserid());
                            spUtils.putString("telNum", data.getData().getTelnum());
                            spUtils.putString("student_id", data.getData().getTeacher_id());
                            spUtils.putString("pwd", pwd.getText().toString().trim());
                            startActivity(new Intent(PwdChangeActivity.this, MainActivity.class));
                            //销毁上个登陆界面
                            LoginActivity.loginActivity.finish();
                            PwdChangeActivity.this.finish();

                        } else {
                            dismissLoading();
                            Toast.makeText(PwdChangeActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds remain on the label; integer division truncates, so 59500 ms shows 59.
            heaveCode.setEnabled(false);
            heaveCode.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
        }

        @Override
        public void onFinish() {
            // Restores the label, colour and enabled state so a new code can be requested.
            heaveCode.setText("重新获取验证码");
            heaveCode.setEnabled(true);
            heaveCode.setTextColor(getResources().getColor(R.color.colorSelect));
            time.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick or finish callback touches this activity's views after
        // destroy.
        time.cancel();
    }
}
