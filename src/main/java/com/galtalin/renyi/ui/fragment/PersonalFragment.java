/*
 * Shows the signed-in teacher's profile screen. It fetches user info for the stored user id, shows
 * a greeting and a circular avatar, and routes taps to profile editing, password change, the
 * message list, the offline course list, a call dialog and a logout dialog. The parsed response is
 * kept in the data field, which the profile, avatar and phone taps read, so those taps do nothing
 * before the first response arrives. A broadcast with action broadcast.updateImageHead runs the
 * same fetch again. The receiver is registered on the host activity in initView and unregistered
 * in onDestroy, so both calls must reach the same activity.
 */
package com.galtalin.renyi.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseFragment;
import com.galtalin.renyi.model.Data;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.LoginActivity;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.ui.activity.MsgListActivity;
import com.galtalin.renyi.ui.activity.MyMsgActivity;
import com.galtalin.renyi.ui.activity.OnSchoolCourseActivity;
import com.galtalin.renyi.ui.activity.PwdChangeActivity;
import com.galtalin.renyi.utils.SPNewUtils;

/**
 * Its bound view fields are filled in by PersonalFragment_ViewBinding and set back to null by that
 * class's unbind.
 */
public class PersonalFragment extends BaseFragment {
    @BindView(R.id.cover_image)
    ImageView coverImage;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.out_rel)
    RelativeLayout outRel;
    @BindView(R.id.edit_msg_rel)
    RelativeLayout editMsgRel;
    @BindView(R.id.edit_rel)
    RelativeLayout editRel;
    @BindView(R.id.link_rel)
    RelativeLayout linkRel;
    @BindView(R.id.head_image)
    ImageView headImage;
    @BindView(R.id.msg_cent_rel)
    RelativeLayout msgCentRel;
    @BindView(R.id.ard_cour_rel)
    RelativeLayout ardCourRel;
    /**
     * Logout confirmation dialog. outApp builds it once and each tap on outRel reuses it; the
     * confirm and cancel listeners dismiss this same instance.
     */
    private Dialog dialog;
    /**
     * Last parsed user-info response. It stays null until the first getDataFromSer callback and is
     * replaced on each refresh. The edit-info, avatar and phone listeners read data.getData(), so
     * they do nothing until a response has arrived.
     */
    private Data data;

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView() {
        // outApp needs outRel already bound, because it attaches the click listener that shows the
        // dialog.
        outApp();
        //广播 更新头像
        IntentFilter intentFilter = new IntentFilter("broadcast.updateImageHead");
        // Each broadcast with this action re-runs getDataFromSer, which refreshes the name and
        // avatar shown here.
        getActivity().registerReceiver(broadcastReceiverUpdate, intentFilter);
        //编辑信息
        editMsgRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Passes the current name to MyMsgActivity under nameStr; request code 0 is also
                // used by the avatar tap and the call intent.
                bundle.putString("nameStr", data.getData().getName());
                Intent intent = new Intent(PersonalFragment.this.getActivity(), MyMsgActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
        //修改密码
        editRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The extra edit=change_pwd is the only data passed, and the screen is started
                // without asking for a result.
                bundle.putString("edit", "change_pwd");
                Intent intent = new Intent(PersonalFragment.this.getActivity(), PwdChangeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //联系电话
        linkRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    return;
                }
                // Opens the call dialog with the telephone number from the last response.
                setTakePhone(data.getData().getTelphone());
            }
        });
    }

    //退出应用
    private void outApp() {
        dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        // The layout supplies the message view plus the confirm (tvdel) and cancel views that are
        // looked up below.
        dialog.setContentView(R.layout.dialog_out_login_layout);
        TextView textView = (TextView) dialog.findViewById(R.id.tvdialog);
        TextView tvDel = (TextView) dialog.findViewById(R.id.tvdel);
        TextView tvCacel = (TextView) dialog.findViewById(R.id.cancle);
        textView.setText("确定退出登录");
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout overwrites the pwd entry in the USER_SP_NAME preferences with a fixed
                // value instead of clearing the file, so uId and the other entries stay.
                SPNewUtils instance = new SPNewUtils(getActivity(), "USER_SP_NAME");
                instance.putString("pwd", "000");
                dialog.dismiss();
                // Finishes the main screen through its static reference and clears that reference
                // before opening login; MainActivity.mainActivity must be non-null here or this
                // throws.
                MainActivity.mainActivity.finish();
                MainActivity.mainActivity = null;
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        tvCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        outRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows the dialog; the logout steps run from the confirm button's listener.
                dialog.show();
            }
        });
    }

    @Override
    protected void initEventAndData() {
        //修改头像
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("nameStr", data.getData().getName());
                Intent intent = new Intent(PersonalFragment.this.getActivity(), MyMsgActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
        //消息中心
        msgCentRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonalFragment.this.getActivity(), MsgListActivity.class);
                getActivity().startActivity(intent);
            }
        });
        //线下课程安排
        ardCourRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OnSchoolCourseActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        //获取教师数据
        getDataFromSer();
    }

    //弹框拨打电话
    private void setTakePhone(final String phone) {
        // A new bottom-styled dialog is built on every call, unlike the logout dialog, which is
        // built once and reused.
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        dialog.setContentView(R.layout.dialog_take_phone_layout);
        TextView phoneTv = (TextView) dialog.findViewById(R.id.textView2);
        TextView phoneTv2 = (TextView) dialog.findViewById(R.id.textView4);
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.relativeLayout1);
        // If the response has no telephone value, Java string concatenation turns the null into
        // the text "null" in this label.
        phoneTv.setText("电话:" + phone);
        phoneTv2.setText("拨打");

        //显示
        dialog.show();
        //拨打电话
        phoneTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android allows only with the CALL_PHONE permission; the tel: scheme marks phone
                // as the number to dial.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivityForResult(intent, 0);
            }
        });
        // Tapping relativeLayout1 only closes the dialog, without dialling.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    //获取教师数据
    private void getDataFromSer() {
        // The user id is read from the uId entry in USER_SP_NAME and appended to the query string
        // as is; the response is parsed inside the callback, and UI work is posted through
        // runOnUiThread.
        OkHttpUtils.getStringDataForGet("https://www.app-server.example/index.php?s=teacherApp&c=Login&a=userinfo&userid=" + new SPNewUtils(getActivity(), "USER_SP_NAME").getString("uId"), new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                // data is assigned before the activity check, so a response that arrives after the
                // fragment is detached still replaces the stored data.
                data = JsonUtils.getResultCodeList(jsonStr, Data.class);
                Activity activity = PersonalFragment.this.getActivity();
                // A null activity means the fragment is no longer attached; nothing is posted
                // then, and the loading indicator is left as it is.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading is dismissed for every response before the code check, so a
                        // failed code also ends the loading state.
                        PersonalFragment.this.dismissLoading();
                        if (getActivity() == null) {
                            return;
                        }
                        String code = data.getCode();
                        // Only code 800 updates the name, the preferences and the avatar; any
                        // other code leaves the previous display unchanged.
                        if (code.equals("800")) {
                            nameTv.setText("欢迎，" + data.getData().getName());
                            // Saves the avatar URL under a key equal to the stored telNum value,
                            // so each phone number gets its own avatar entry; the name is saved
                            // under name.
                            new SPNewUtils(getActivity(), "USER_SP_NAME").putString(new SPNewUtils(getActivity(), "USER_SP_NAME").getString("telNum"), data.getData().getAvatar());
                            new SPNewUtils(getActivity(), "USER_SP_NAME").putString("name", data.getData().getName());
                            // asBitmap makes Glide deliver a Bitmap that can be wrapped,
                            // centerCrop scales it to fill the view, and the overridden
                            // setResource shows it as a circular drawable instead of the plain
                            // bitmap.
                            Glide.with(getActivity())
                                    .load(data.getData().getAvatar())
                                    .asBitmap()//强制Glide返回一个Bitmap对象
                                    .centerCrop()
                                    .into(new BitmapImageViewTarget(headImage) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            headImage.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                        }

                    }
                });

            }
        });
    }

    /**
     * This is a field initialiser, so the same receiver object exists before initView registers it
     * and is still the one passed to unregisterReceiver.
     */
    BroadcastReceiver broadcastReceiverUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取教师数据
            getDataFromSer();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is still attached during onDestroy, so getActivity() returns the same host
        // that was used for registration.
        getActivity().unregisterReceiver(broadcastReceiverUpdate);
    }
}
