/*
 * The login screen. It fills the phone field from preferences and validates the number with
 * RegexUtils before posting the credentials as a multipart form. On code "800" it stores the user
 * fields in shared preferences and opens MainActivity. When a phone number and a usable password
 * are already saved, it logs in automatically right after the listeners are set. The reply arrives
 * on a background thread and is handled on the UI thread.
 */
package com.galtalin.renyi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.Data;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.activity.PwdChangeActivity;
import com.galtalin.renyi.utils.RegexUtils;
import com.galtalin.renyi.utils.SPNewUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LoginActivity extends BaseActivity {
    /**
     * Set in getLayoutId, the first subclass hook that BaseActivity.onCreate calls, so other
     * classes can reach the screen; it holds the most recently created instance.
     */
    public static LoginActivity loginActivity;
    private EditText phn;
    private EditText pwd;
    private SPNewUtils spUtils;

    @Override
    protected int getLayoutId() {
        loginActivity = this;
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Every place that reads these keys must use the same preferences name.
        spUtils = new SPNewUtils(this, "USER_SP_NAME");
        phn = (EditText) findViewById(R.id.phn);
        pwd = (EditText) findViewById(R.id.pwd);
        // Prefills the phone number that the last successful login saved.
        phn.setText(spUtils.getString("telNum"));
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.login_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phn.getText().toString().trim();
                // Only the phone number is validated. The password is sent as typed after
                // trimming, even if it is empty.
                if (RegexUtils.isMobileExact(phone)) {
                    userLogin(phone, pwd.getText().toString().trim());
                } else {
                    Toast.makeText(LoginActivity.this, "输入的手机号不合法", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.reg_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        findViewById(R.id.find_pwd_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("edit", "find_pwd");
                Intent intent = new Intent(LoginActivity.this, PwdChangeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        String savedPwd = spUtils.getString("pwd");
        // Auto-login needs both a saved phone number and a saved password, and the password must
        // not be "000". A successful reply then opens MainActivity and closes this screen before
        // the user can act.
        if (!spUtils.getString("telNum").equals("") && !savedPwd.equals("") && !savedPwd.equals("000")) {
            userLogin(spUtils.getString("telNum"), savedPwd);
        }
    }

    private void userLogin(String phone, final String psw) {
        String url = "https://www.edu-server.example/index.php?s=teacherApp&c=Login&a=login";
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("telnum", phone)
                .addFormDataPart("password", psw)
                .addFormDataPart("roal", "1")
                .build();
        OkHttpUtils.getStringDataForPost(url, requestBody, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                // Parsing runs on OkHttp's thread, and only the UI work below is posted to the
                // main thread. A body that is not valid JSON makes Gson throw here.
                final Data data = JsonUtils.getResultCodeList(jsonStr, Data.class);
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any other code shows the server's message as a toast and leaves the user
                        // on this screen.
                        if (data.getCode().equals("800")) {
                            spUtils.putString("uId", data.getData().getUserid());
                            spUtils.putString("telNum", data.getData().getTelnum());
                            spUtils.putString("isAuth", data.getData().getIsauth());
                            spUtils.putString("student_id", data.getData().getTeacher_id());
                            spUtils.putString("school_id", data.getData().getSchool_id());
                            // The password stored is the one just sent, which lets the next launch
                            // log in automatically with it.
                            spUtils.putString("pwd", psw);
                            spUtils.putString("name", data.getData().getName());
                            // The avatar is stored under a key equal to the phone number saved
                            // just above, not under a fixed key.
                            spUtils.putString(spUtils.getString("telNum"), data.getData().getAvatar());
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // finish removes the login screen, so pressing back from MainActivity
                            // does not return to it.
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
