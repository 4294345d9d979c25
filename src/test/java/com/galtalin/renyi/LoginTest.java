/*
 * Robolectric tests of the login, registration, password reset and logout flows against a local
 * backend, started before each test and stopped after it. They check which activities start and
 * finish, which toasts appear, and what is stored in the "USER_SP_NAME" preferences. Helpers type
 * into fields and wait for a given toast. They also read the SMS code by reflection from
 * BackendStub's private codes map once OkHttp's dispatcher reports no running call.
 */
package com.galtalin.renyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendStub;

import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.ui.LoginActivity;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.ui.RegisterActivity;
import com.galtalin.renyi.ui.activity.PwdChangeActivity;
import com.galtalin.renyi.ui.fragment.CommunionFragment;
import com.galtalin.renyi.ui.fragment.PersonalFragment;
import com.galtalin.renyi.utils.SPNewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static com.galtalin.renyi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Opened on the same preferences name the app reads, so a test can seed a saved account and
     * check what a login stores.
     */
    private SPNewUtils sp;

    @Before
    public void setUp() throws Exception {
        startBackend();
        sp = new SPNewUtils(RuntimeEnvironment.getApplication(), "USER_SP_NAME");
    }

    @After
    public void tearDown() {
        stopBackend();
    }

    /**
     * Resolves the launcher intent and asserts that it points at LoginActivity before building the
     * activity with that intent.
     */
    private LoginActivity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the result of the wait instead of asserting it, so callers decide how to assert.
     */
    private static boolean toast(String text) throws Exception {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Asks for a code for the number typed, waits as a user would until the screen has handled the answer (OkHttp has
     * no call running, then the main looper idles), and reads the code where the stand-in keeps what it sends by SMS.
     */
    private static String smsCode(Activity a) throws Exception {
        a.findViewById(R.id.heave_code).performClick();
        Field f = BackendStub.class.getDeclaredField("codes");
        f.setAccessible(true);
        Map<?, ?> codes = (Map<?, ?>) f.get(backend);
        Field client = OkHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        String phone = ((EditText) a.findViewById(R.id.phn)).getText().toString();
        // The phone number is read after the click, so the code taken is the one issued for that
        // number.
        assertTrue(waitFor(() -> codes.containsKey(phone) && calls.runningCallsCount() == 0));
        shadowOf(Looper.getMainLooper()).idle();
        return (String) codes.get(phone);
    }

    /**
     * A successful login must start MainActivity and finish the login screen.
     */
    private static void login(LoginActivity login, String phone, String pwd) throws Exception {
        type(login, R.id.phn, phone);
        type(login, R.id.pwd, pwd);
        login.findViewById(R.id.login_view).performClick();
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    private static void setPwd(PwdChangeActivity a, String pwd) throws Exception {
        type(a, R.id.idencode, smsCode(a));
        type(a, R.id.phn, "13900000003"); // edited after the code was sent: the verified number is the one reset
        type(a, R.id.pwd, pwd);
        type(a, R.id.pwd_two, pwd);
        // Clearing toasts first means a matching toast left over from an earlier step cannot
        // satisfy the wait.
        ShadowToast.reset();
        a.findViewById(R.id.bind_rel).performClick();
        assertTrue(toast("修改密码成功"));
    }

    @Test
    public void startShowsLoginThenSavedAccountLogsIn() throws Exception {
        LoginActivity login = launch();
        assertTrue(login.findViewById(R.id.phn).isShown());
        assertTrue(login.findViewById(R.id.login_view).isShown());
        sp.putString("telNum", PHONE);
        sp.putString("pwd", PASSWORD);
        MainActivity main = next(launch(), MainActivity.class);
        assertSame(main, MainActivity.mainActivity);
        shown(main, CommunionFragment.class);
    }

    @Test
    public void login() throws Exception {
        login(launch(), PHONE, PASSWORD);
        assertEquals("王老师", sp.getString("name"));
        assertEquals("1", sp.getString("school_id"));
    }

    @Test
    public void register() throws Exception {
        LoginActivity login = launch();
        login.findViewById(R.id.reg_tv).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.phn, "13900000002");
        String code = smsCode(reg);
        TextView codeButton = (TextView) reg.findViewById(R.id.heave_code);
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().endsWith("秒后可重新发送"));
        type(reg, R.id.idencode, code);
        type(reg, R.id.sch_code, "RY2026");
        type(reg, R.id.tea_name, "李老师");
        type(reg, R.id.pwd, "abc123");
        reg.findViewById(R.id.reg_view).performClick();
        next(reg, MainActivity.class);
        assertTrue(reg.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("李老师", sp.getString("name"));
    }

    @Test
    public void findAndChangePassword() throws Exception {
        LoginActivity login = launch();
        login.findViewById(R.id.find_pwd_tv).performClick();
        PwdChangeActivity find = next(login, PwdChangeActivity.class);
        assertEquals("找回密码", ((TextView) find.findViewById(R.id.head_title_tv)).getText().toString());
        type(find, R.id.phn, PHONE);
        setPwd(find, "found1");
        MainActivity main = next(find, MainActivity.class);
        assertTrue(login.isFinishing());

        tab(main, R.id.tab_personal, PersonalFragment.class).getView().findViewById(R.id.edit_rel).performClick();
        PwdChangeActivity change = next(main, PwdChangeActivity.class);
        assertEquals(PHONE, ((EditText) change.findViewById(R.id.phn)).getText().toString());
        setPwd(change, "change1");
        assertTrue(change.isFinishing());

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(toast("密码错误"));
        login(login, PHONE, "change1");
    }

    @Test
    public void logout() throws Exception {
        MainActivity main = signIn();
        tab(main, R.id.tab_personal, PersonalFragment.class).getView().findViewById(R.id.out_rel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvdel).performClick();
        assertEquals("000", sp.getString("pwd"));
        assertTrue(main.isFinishing());
        LoginActivity login = next(main, LoginActivity.class);
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.phn)).getText().toString());
        assertFalse(waitFor(() -> shadowOf(login).getNextStartedActivity() != null));
    }

    @Test
    public void refusals() throws Exception {
        LoginActivity login = launch();
        login.findViewById(R.id.reg_tv).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.phn, "1390000");
        reg.findViewById(R.id.heave_code).performClick();
        assertEquals("输入的手机号不合法", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.phn, "13900000002");
        String code = smsCode(reg);
        type(reg, R.id.idencode, code + "0");
        type(reg, R.id.sch_code, "RY2026");
        type(reg, R.id.tea_name, "李老师");
        type(reg, R.id.pwd, "abc123");
        reg.findViewById(R.id.reg_view).performClick();
        assertTrue(toast("验证码错误"));
        type(reg, R.id.idencode, code);
        type(reg, R.id.pwd, "abc#123");
        reg.findViewById(R.id.reg_view).performClick();
        assertEquals("密码不合法", ShadowToast.getTextOfLatestToast());

        type(login, R.id.phn, "1380000000");
        login.findViewById(R.id.login_view).performClick();
        assertEquals("输入的手机号不合法", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phn, "13900000002");
        type(login, R.id.pwd, "abc#123");
        login.findViewById(R.id.login_view).performClick();
        assertTrue(toast("手机号未注册"));
        type(login, R.id.phn, PHONE);
        type(login, R.id.pwd, "654321");
        login.findViewById(R.id.login_view).performClick();
        assertTrue(toast("密码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
