/*
 * Registers a teacher account from a form and then logs straight in. The code button checks the
 * phone number and posts a code request. It then locks itself for sixty seconds through TimeCount.
 * The register button checks the phone, verification code, password, school code and name in turn,
 * then posts them as a multipart form. Both posts go through getCodeFromSer, which reads the
 * shared flag field to decide whether a success reply should go on to userLogin. userLogin stores
 * the returned profile through SPNewUtils, opens MainActivity and closes this screen and the login
 * screen.
 */
package com.galtalin.renyi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.Data;
import com.galtalin.renyi.model.ReturnDataList;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.RegexUtils;
import com.galtalin.renyi.utils.SPNewUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RegisterActivity extends  BaseActivity{


    @BindView(R.id.image_head_image_bg)
    ImageView imageHeadImageBg;
    @BindView(R.id.phn)
    EditText phn;
    @BindView(R.id.heave_code)
    TextView heaveCode;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.idencode)
    EditText idencode;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.reg_view)
    TextView regView;
    @BindView(R.id.sch_code)
    EditText schCode;
    @BindView(R.id.tea_name)
    EditText teaName;
    private String psw;
    private String phone;
    private String sCode;
    private String name;
    /**
     * Records which request getCodeFromSer last sent. Only "register" makes a success reply go on
     * to userLogin, so a successful code request ("registerCode") shows nothing.
     */
    private String flag="";
    private TimeCount time;
    private SPNewUtils spUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        // Sixty seconds in total with one-second ticks. onTick divides the remaining milliseconds
        // by 1000 with integer division, so 59400 ms left shows as 59.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象

        SetTranslanteBar();
    }

    @Override
    protected void initEventAndData() {
        backRel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        regView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // phone and psw are stored in fields rather than locals because userLogin reads
                // them later, after the registration reply arrives.
                phone=phn.getText().toString().trim();
                sCode=schCode.getText().toString().trim();
                name=teaName.getText().toString().trim();

                psw=pwd.getText().toString().trim();
                // The checks run in a fixed order and only the first failure shows a toast: phone
                // format, a non-empty verification code, the password pattern from
                // RegexUtils.isUsername, then school code and name both non-empty. Here the code
                // is only checked for emptiness; whether it matches is decided by the server
                // reply.
                if(RegexUtils.isMobileExact(phone)){
                    if(!idencode.getText().toString().trim().isEmpty()){
                        if(RegexUtils.isUsername(psw)){
                            if(!sCode.isEmpty()&&!name.isEmpty()) {
                                // flag must be set before the request goes out so that the
                                // callback treats an "800" reply as a finished registration.
                                flag = "register";
                                String url = "https://www.edu-server.example/index.php?s=teacherApp&c=Login&a=regist";
                                RequestBody requestBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("telnum", phone)
                                        .addFormDataPart("password", psw)
                                        .addFormDataPart("t_code", sCode)
                                        .addFormDataPart("name", name)
                                        .addFormDataPart("roal", "1")
                                        .addFormDataPart("code", idencode.getText().toString().trim())
                                        .build();
                                getCodeFromSer(url, requestBody);
                            }else{
                                Toast.makeText(RegisterActivity.this,"学校代码和姓名不能为空",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(RegisterActivity.this,"密码不合法",Toast.LENGTH_SHORT).show();

                        }
                    }else{
                        Toast.makeText(RegisterActivity.this,"输入的验证码不匹配",Toast.LENGTH_SHORT).show();

                    }
                }else{
                    Toast.makeText(RegisterActivity.this,"输入的手机号不合法",Toast.LENGTH_SHORT).show();
                }
            }

        });
        heaveCode.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                phone=phn.getText().toString().trim();
                if(RegexUtils.isMobileExact(phone)){
                    // Setting flag here keeps a successful code reply from starting a login.
                    flag="registerCode";
                    String url = "https://www.edu-server.example/index.php?s=teacherApp&c=Login&a=getRegTelCode";
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("telnum", phone)
                            .addFormDataPart("type", "1")
                            .build();
                    getCodeFromSer(url, requestBody);
                    // The button is disabled and relabelled before any reply arrives, so a failed
                    // request still locks it until TimeCount.onFinish enables it again.
                    heaveCode.setText("60s后重新获取");
                    heaveCode.setTextColor(getResources().getColor(R.color.color9));
                    heaveCode.setEnabled(false);
                    time.start();
                }else{
                    Toast.makeText(RegisterActivity.this,"输入的手机号不合法",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the form and parses the reply as ReturnDataList on the callback thread. It then
     * switches to the UI thread for the toast or navigation. A code other than "800" shows the
     * server's message. "800" goes on to userLogin only when flag is "register".
     */
    private void getCodeFromSer(String url,RequestBody requestBody){
        OkHttpUtils.getStringDataForPost( url,requestBody, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final ReturnDataList resultCode = JsonUtils.getResultCodeList(jsonStr, ReturnDataList.class);
                RegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(resultCode.getCode().equals("800")){
                            if(flag.equals("register")){
                                userLogin();
                            }
                        }else{
                            Toast.makeText(RegisterActivity.this, resultCode.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void userLogin() {
        // Preferences are opened under the "USER_SP_NAME" store, the one that the values below are
        // written to.
        spUtils = new SPNewUtils(this, "USER_SP_NAME");
        flag = "login";
        String url = "https://www.edu-server.example/index.php?s=teacherApp&c=Login&a=login";
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("telnum", phone)
                .addFormDataPart("password",psw)
                .addFormDataPart("roal","1")
                .build();
        // Logs in with the phone and password captured from the form. On "800" it saves the
        // profile, and on any other code it shows the server message and stays on this screen.
        OkHttpUtils.getStringDataForPost( url,requestBody, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                Data data = JsonUtils.getResultCodeList(jsonStr, Data.class);
                RegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(data.getCode().equals("800")){
                            dismissLoading();
                            spUtils.putString("uId",data.getData().getUserid());
                            spUtils.putString("telNum",data.getData().getTelnum());
                            spUtils.putString("isAuth",data.getData().getIsauth());
                            // The teacher id is stored under the key "student_id".
                            spUtils.putString( "student_id" ,data.getData().getTeacher_id());
                            spUtils.putString( "school_id" ,data.getData().getSchool_id());
                            spUtils.putString( "pwd" ,psw);
                            spUtils.putString("name" ,data.getData().getName());
                            // The avatar is stored under a key equal to the phone number, read
                            // back from the "telNum" entry written just above. For a phone
                            // 13800000000, the key is "13800000000".
                            spUtils.putString(spUtils.getString("telNum"),data.getData().getAvatar());
                            startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                            // Finishes the LoginActivity instance held in its static field, so the
                            // login screen does not stay under MainActivity.
                            LoginActivity.loginActivity.finish();
                            finish();
                        }else{
                            dismissLoading();
                            Toast.makeText(RegisterActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }
    /**
     * Countdown for the code button. It keeps the button disabled while it runs and enables it
     * again when it ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            heaveCode.setText("重新获取验证码");

            heaveCode.setEnabled(true);
            heaveCode.setTextColor(getResources().getColor(R.color.colorSelect));
            time.cancel();

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Disabling again on every tick keeps the button locked for the whole countdown.
            heaveCode.setEnabled(false);
            heaveCode.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the activity's views through
        // RegisterActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that ticks no longer update heaveCode after the activity is
        // destroyed.
        time.cancel();
    }

}
