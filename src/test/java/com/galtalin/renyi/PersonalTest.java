/*
 * Drives the personal tab of MainActivity and the screens opened from it under Robolectric, each
 * test against a backend started in setUp and stopped in tearDown. Every test signs in through
 * TestSupport.signIn, taps views, then polls with waitFor, which idles the main looper between
 * checks so that answers from the backend reach the screen. Each next call turns the intent the
 * current screen started into a live activity, so the helpers chain: personal opens the tab,
 * course walks on to a finished course, and viewer goes from that course into its album. The
 * expected texts and counts are the data the backend answers with.
 */
package com.galtalin.renyi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.ui.activity.AlreadyLeanStudentActivity;
import com.galtalin.renyi.ui.activity.AlreadyStudyCourseActivity;
import com.galtalin.renyi.ui.activity.GroupDeatalsActivity;
import com.galtalin.renyi.ui.activity.MsgListActivity;
import com.galtalin.renyi.ui.activity.MyMsgActivity;
import com.galtalin.renyi.ui.activity.OnSchoolCourseActivity;
import com.galtalin.renyi.ui.activity.PwdChangeActivity;
import com.galtalin.renyi.ui.fragment.ClassAlbumFragment;
import com.galtalin.renyi.ui.fragment.ClassStudentHomeworkFragment;
import com.galtalin.renyi.ui.fragment.PersonalFragment;
import com.galtalin.renyi.utils.SPNewUtils;
import com.galtalin.renyi.view.inlargeimage.ImageShowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.galtalin.renyi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    /**
     * Runs before each test, so every test talks to a backend of its own on the port written into
     * backend.url.
     */
    @Before
    public void setUp() throws Exception {
        startBackend();
    }

    /**
     * Also clears backend.url, so the other address that personalPageBeforeItsAnswer sets cannot
     * carry into the next test.
     */
    @After
    public void tearDown() {
        stopBackend();
    }

    /**
     * The cast accepts EditText as well, since it extends TextView; this is how name_tv in
     * MyMsgActivity is read. An id that is missing gives a NullPointerException, and a view that
     * is not a text view gives a ClassCastException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searching from the decor view covers the whole window of the activity, not only one
     * fragment.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Returns the first fragment of the class that the support manager holds, whether hidden or
     * not, or null when there is none. Callers call getView() on the result at once, so a missing
     * fragment fails as a NullPointerException.
     */
    private static <T extends Fragment> T frag(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static View personal(MainActivity main) throws Exception {
        View page = tab(main, R.id.tab_personal, PersonalFragment.class).getView();
        // The greeting starts with "欢迎" only once the profile answer has been shown, so this wait
        // keeps callers from tapping rows before their data exists.
        assertTrue(waitFor(() -> text(page, R.id.name_tv).startsWith("欢迎")));
        return page;
    }

    private static ListView list(Activity a, int id, int count) throws Exception {
        ListView lv = (ListView) a.findViewById(id);
        // Waits for exactly count rows, so a list that ends up longer also fails, after waitFor's
        // five seconds.
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == count));
        return lv;
    }

    private static AlreadyStudyCourseActivity course(MainActivity main) throws Exception {
        personal(main).findViewById(R.id.ard_cour_rel).performClick();
        OnSchoolCourseActivity courses = next(main, OnSchoolCourseActivity.class);
        // The list must hold exactly one course; it is the one opened.
        ListView lv = list(courses, R.id.online_list_view, 1);
        // The title of the row is read before the click, because the detail screen must show that
        // same text in time_tv.
        String time = text(lv.getAdapter().getView(0, null, lv), R.id.title_tv);
        clickRow(lv, 0);
        AlreadyStudyCourseActivity c = next(courses, AlreadyStudyCourseActivity.class);
        assertEquals(time, text(c, R.id.time_tv));
        return c;
    }

    private static ImageShowActivity viewer(AlreadyStudyCourseActivity c, int position) throws Exception {
        GridView album = (GridView) frag(c, ClassAlbumFragment.class).getView().findViewById(R.id.album_grid);
        // Three pictures must be loaded before a click, otherwise the position would point past
        // the grid.
        assertTrue(waitFor(() -> album.getCount() == 3));
        // A null view is passed; the position also serves as the row id.
        album.performItemClick(null, position, position);
        return next(c, ImageShowActivity.class);
    }

    /**
     * Gives the drawable resource behind the love button, which is how the tests read the state of
     * a picture: albumViewer sees ic_love_bg before a tap and ic_lov_no_bg after it.
     */
    private static int picture(ImageShowActivity v) {
        return shadowOf(v.findViewById(R.id.downloadimage).getBackground()).getCreatedFromResId();
    }

    @Test
    public void personalPage() throws Exception {
        MainActivity main = signIn();
        View page = personal(main);
        assertEquals("欢迎，王老师", text(page, R.id.name_tv));
        ImageView head = (ImageView) page.findViewById(R.id.head_image);
        // The head image becomes a RoundedBitmapDrawable only after the avatar has been fetched
        // and rounded.
        assertTrue(waitFor(() -> head.getDrawable() instanceof RoundedBitmapDrawable));

        page.findViewById(R.id.link_rel).performClick();
        // Tapping link_rel opens a dialog rather than an activity, so the test reads it through
        // ShadowDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("电话:02088886666", ((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
        // The dial button must call the number the dialog shows, without the "电话:" prefix.
        dialog.findViewById(R.id.textView4).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02088886666", call.getDataString());

        page.findViewById(R.id.edit_rel).performClick();
        assertEquals("修改密码", text(next(main, PwdChangeActivity.class), R.id.head_title_tv));
        head.performClick();
        // The profile screen shows the bare name, while the personal page adds the greeting in
        // front of it.
        assertEquals("王老师", text(next(main, MyMsgActivity.class), R.id.name_tv));

        // The MyMsgActivity opened by the head tap has already been taken by next above; this tap
        // opens a second one, which is the one edited.
        page.findViewById(R.id.edit_msg_rel).performClick();
        MyMsgActivity my = next(main, MyMsgActivity.class);
        ((EditText) my.findViewById(R.id.name_tv)).setText("李老师");
        my.findViewById(R.id.head_image_rel).performClick();
        // The picker is started for a result; its "dir" extra names the folder it scans first.
        Intent pick = shadowOf(my).getNextStartedActivityForResult().intent;
        // An 8×8 PNG is written into that folder so the picker has an image to offer.
        File dir = (File) pick.getSerializableExtra("dir");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "a.png"));
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        BGAPhotoPickerActivity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, pick).setup().get();
        // The first child of the content view is the picker's vertical layout: its child 0 is the
        // list of images and its child 1 is the OK button.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        clickRow((ListView) root.getChildAt(0), 0);
        root.getChildAt(1).performClick();
        // Robolectric does not return results between activities by itself, so the picker's result
        // intent is handed back to MyMsgActivity by hand.
        shadowOf(my).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        my.findViewById(R.id.op_rel).performClick();
        // Saving uploads the image and the new name, then closes the screen; the personal page
        // must then greet the new name without being opened again.
        assertTrue(waitFor(my::isFinishing));
        assertTrue(waitFor(() -> text(page, R.id.name_tv).equals("欢迎，李老师")));
        // The value saved under the teacher's number as key must now hold an uploaded path.
        assertTrue(new SPNewUtils(main, "USER_SP_NAME").getString(PHONE).contains("/upload/"));
    }

    @Test
    public void messageCentre() throws Exception {
        MainActivity main = signIn();
        personal(main).findViewById(R.id.msg_cent_rel).performClick();
        MsgListActivity msgs = next(main, MsgListActivity.class);
        // The first page holds 10 messages.
        ListView lv = list(msgs, R.id.msg_list_view, 10);
        // Reaching the last row asks for the next page.
        scrollToEnd(lv);
        // Scrolling gives no count, because the next page arrives later; after idling, the list
        // must have grown from 10 to 12 rows, so row 11 is the last message.
        arrive(lv);
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == 12));
        View row = lv.getAdapter().getView(11, null, lv);
        assertEquals("致张小明家长", text(row, R.id.name));
        clickRow(lv, 11);
        GroupDeatalsActivity d = next(msgs, GroupDeatalsActivity.class);
        // The detail screen loads its title after it opens, so the test waits for it; the other
        // fields are set by then.
        assertTrue(waitFor(() -> text(d, R.id.title).equals("致张小明家长")));
        assertEquals("消息详情", text(d, R.id.head_title_tv));
        assertEquals("发送对象：张小明", text(d, R.id.class_tv));
        assertEquals("发送时间：" + text(row, R.id.time), text(d, R.id.time));
        // The body goes into the WebView as data, and it must contain the text the row showed as
        // its summary.
        assertTrue(shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadData().data.contains(text(row, R.id.title_tv)));
    }

    @Test
    public void finishedCourses() throws Exception {
        MainActivity main = signIn();
        // The first page comes while the main looper stands: the list must not change unnotified.
        arrive((ListView) Robolectric.buildActivity(OnSchoolCourseActivity.class).create().get().findViewById(R.id.online_list_view));
        AlreadyStudyCourseActivity c = course(main);
        assertEquals("语文第1课", text(c, R.id.title_tv));
        assertEquals("已经上课3人", text(c, R.id.stu_num));
        // The homework count comes from a request of its own, so the test waits for it, while the
        // title and student count are already there.
        assertTrue(waitFor(() -> text(c, R.id.post_num).equals("提交作业2人")));
        ViewPager pager = (ViewPager) c.findViewById(R.id.fl_control);
        TextView t1 = (TextView) c.findViewById(R.id.tv_title1), t2 = (TextView) c.findViewById(R.id.tv_title2);
        // colorSelect marks the title of the page the pager shows.
        int selected = ContextCompat.getColor(c, R.color.colorSelect);
        // Tapping the second title must move the pager; moving the pager back must recolour both
        // titles.
        t2.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, t2.getCurrentTextColor());
        pager.setCurrentItem(0);
        assertEquals(selected, t1.getCurrentTextColor());
        assertNotEquals(selected, t2.getCurrentTextColor());

        GridView album = (GridView) frag(c, ClassAlbumFragment.class).getView().findViewById(R.id.album_grid);
        assertTrue(waitFor(() -> album.getCount() == 3));
        ListView works = (ListView) frag(c, ClassStudentHomeworkFragment.class).getView().findViewById(R.id.homework_list_view);
        // Both lists live in fragments of the pager and load on their own, so each is awaited
        // separately.
        assertTrue(waitFor(() -> works.getCount() == 2));
        View row = works.getAdapter().getView(0, null, works);
        assertEquals("张小明", text(row, R.id.name));
        assertEquals("已朗读三遍,家长已签字。", text(row, R.id.title_tv));

        c.findViewById(R.id.stu_num).performClick();
        // Tapping the student count opens the list of the three students who attended.
        ListView students = list(next(c, AlreadyLeanStudentActivity.class), R.id.student_list_view, 3);
        assertEquals("王小刚", text(students.getAdapter().getView(2, null, students), R.id.name));
    }

    @Test
    public void albumViewer() throws Exception {
        MainActivity main = signIn();
        // The viewer opens on the picture that was tapped; page_number counts from 1, so position
        // 1 shows "2/3".
        ImageShowActivity v = viewer(course(main), 1);
        assertEquals("2/3", text(v, R.id.page_number));
        ViewPager pager = (ViewPager) v.findViewById(R.id.image_pager);
        pager.setCurrentItem(2);
        assertEquals("3/3", text(v, R.id.page_number));
        // The third picture is not yet loved.
        assertEquals(R.mipmap.ic_love_bg, picture(v));
        // The tap toggles the love state of the picture that is showing, the third one.
        v.findViewById(R.id.downloadimage).performClick();
        pager.setCurrentItem(1);
        // Leaving page 3 and coming back makes the viewer read the state again; the loop repeats
        // that until the backend's answer shows ic_lov_no_bg.
        assertTrue(waitFor(() -> {
            pager.setCurrentItem(2);
            boolean loved = picture(v) == R.mipmap.ic_lov_no_bg;
            pager.setCurrentItem(1);
            return loved;
        }));
        // The second picture keeps its own state, so the tap touched only the third.
        assertEquals(R.mipmap.ic_love_bg, picture(v));
        v.finish();
        // A viewer opened from a new course screen still shows the third picture as loved, so the
        // change came back from the backend and not from memory.
        assertEquals(R.mipmap.ic_lov_no_bg, picture(viewer(course(main), 2)));
    }

    @Test
    public void personalPageBeforeItsAnswer() throws Exception {
        MainActivity main = signIn();
        // The app is pointed at an address other than the backend's, so the personal tab never
        // gets its profile.
        System.setProperty("backend.url", "http://127.0.0.1:1");
        View page = tab(main, R.id.tab_personal, PersonalFragment.class).getView();
        // Before the profile arrives, these taps must start no activity; the assert below checks
        // only started activities, not dialogs.
        for (int id : new int[] {R.id.edit_msg_rel, R.id.head_image, R.id.link_rel}) {
            page.findViewById(id).performClick();
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        page.findViewById(R.id.msg_cent_rel).performClick();
        // Scrolling an empty message list to its end must not fail either.
        scrollToEnd((ListView) next(main, MsgListActivity.class).findViewById(R.id.msg_list_view));

        // The real address is restored before signing in again, because signIn needs the backend.
        System.setProperty("backend.url", "http://127.0.0.1:" + backend.port());
        MainActivity other = signIn();
        // The personal tab is shown and then removed while the backend holds its answers back, so
        // the answers arrive for a fragment that has gone.
        answersAfter(() -> other.getSupportFragmentManager().beginTransaction()
                .remove(tab(other, R.id.tab_personal, PersonalFragment.class)).commitNow());
    }

    @Test
    public void refusals() throws Exception {
        MainActivity main = signIn();
        personal(main).findViewById(R.id.edit_msg_rel).performClick();
        MyMsgActivity my = next(main, MyMsgActivity.class);
        EditText name = (EditText) my.findViewById(R.id.name_tv);
        // A name of one space counts as empty.
        name.setText(" ");
        my.findViewById(R.id.op_rel).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(my.isFinishing());
        // An unknown user id makes the backend refuse the save, and the screen must stay open with
        // the error shown.
        new SPNewUtils(my, "USER_SP_NAME").putString("uId", "99");
        name.setText("李老师");
        my.findViewById(R.id.op_rel).performClick();
        assertTrue(waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(my.isFinishing());

        // Course "9" has no homework, so the count reads 0 and the empty picture is shown instead
        // of a list.
        Intent none = new Intent(main, AlreadyStudyCourseActivity.class).putExtra("tlsid", "9").putExtra("uId", "1");
        AlreadyStudyCourseActivity c = Robolectric.buildActivity(AlreadyStudyCourseActivity.class, none).setup().get();
        assertTrue(waitFor(() -> text(c, R.id.post_num).equals("提交作业0人")));
        View empty = frag(c, ClassStudentHomeworkFragment.class).getView().findViewById(R.id.null_image);
        assertTrue(waitFor(() -> empty.getVisibility() == View.VISIBLE));
    }
}
