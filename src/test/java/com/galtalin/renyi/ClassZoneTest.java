/*
 * Exercises the class area of the main screen: a GroupFragment whose pager holds a dynamics page
 * and a home-school page, each a child fragment with its own list, and a class dialog used by
 * both. Helpers reach a page's views through the child fragment manager, pick a class and idle the
 * main looper, fill and submit publish screens, and hand a finished screen's result back to main.
 * The tests check that each page keeps its own filter, the publish and delete flows, refusals and
 * view recreation.
 */
package com.galtalin.renyi;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.ui.activity.ClassStatusDetailsActivity;
import com.galtalin.renyi.ui.activity.GroupDeatalsActivity;
import com.galtalin.renyi.ui.activity.HistoryMsgListActivity;
import com.galtalin.renyi.ui.activity.MsgListActivity;
import com.galtalin.renyi.ui.activity.PublishMsgActivity;
import com.galtalin.renyi.ui.activity.PublishMsgOrNoticeActivity;
import com.galtalin.renyi.ui.fragment.ClassStatusFragment;
import com.galtalin.renyi.ui.fragment.GroupFragment;
import com.galtalin.renyi.ui.fragment.HomeSchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static com.galtalin.renyi.TestSupport.clickRow;
import static com.galtalin.renyi.TestSupport.next;
import static com.galtalin.renyi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassZoneTest {
    private MainActivity main;
    private Fragment group;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        main = TestSupport.signIn();
        group = TestSupport.tab(main, R.id.tab_group, GroupFragment.class);
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    @Test
    public void classFilterKeepsEachPageInStep() throws Exception {
        // Both lists start with ten rows; the dialog has five entries, row 0 being 全部 and row 2 a
        // single class.
        ListView dyn = page(ClassStatusFragment.class), stu = page(HomeSchFragment.class);
        assertTrue(waitFor(() -> count(dyn) == 10 && count(stu) == 10));
        ListView classes = classes();
        assertEquals(5, count(classes));
        assertEquals("全部", text(classes, 0, R.id.type));
        assertEquals("一年级2班", text(classes, 2, R.id.type));
        // Picking filters only the current page: dynamics drop to three while the home-school list
        // keeps ten.
        clickRow(classes, 2);
        assertEquals("一年级2班", header());
        assertTrue(waitFor(() -> count(dyn) == 3));
        assertEquals("一年级2班", text(dyn, 2, R.id.info_tv));
        assertEquals(10, count(stu));

        // The second tab shows its own filter, still 全部, with the underline and dialog mark
        // following; picking row 3 there narrows only the student list.
        group.getView().findViewById(R.id.tv_title2).performClick();
        assertEquals("全部", header());
        assertUnderline(1);
        assertMark(classes(), 0);
        pick(3);
        assertTrue(waitFor(() -> count(stu) == 3));
        assertEquals("周小燕", text(stu, 0, R.id.name));
        assertEquals(3, count(dyn));

        ((ViewPager) group.getView().findViewById(R.id.view_pager)).setCurrentItem(0);
        // Returning to page 0 restores its earlier class in both the header and the dialog mark.
        assertEquals("一年级2班", header());
        assertUnderline(0);
        assertMark(classes(), 2);
    }

    @Test
    public void dynamicsPageOpenDeleteAndPublish() throws Exception {
        ListView dyn = page(ClassStatusFragment.class);
        // Ten rows, then twelve after scrolling; numbering runs from 12 at the top down to 1 at
        // the bottom.
        assertTrue(waitFor(() -> count(dyn) == 10));
        TestSupport.scrollToEnd(dyn);
        assertTrue(waitFor(() -> count(dyn) == 12));
        assertEquals("班级动态1", text(dyn, 11, R.id.title_tv));

        clickRow(dyn, 0);
        ClassStatusDetailsActivity details = next(main, ClassStatusDetailsActivity.class);
        TextView title = details.findViewById(R.id.title);
        // The details screen fills in after its own request, so the title is awaited before it is
        // read.
        assertTrue(waitFor(() -> title.length() > 0));
        assertEquals("班级动态12", title.getText().toString());
        assertEquals("二年级2班", ((TextView) details.findViewById(R.id.class_tv)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.time)).getText().toString().startsWith("发送时间："));
        assertTrue(shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadData().data.contains("第12条动态"));
        // Deleting returns result 33 to main, which reloads the page: ten rows again, with 班级动态11
        // now on top.
        details.findViewById(R.id.delrel).performClick();
        returnFrom(details);
        assertTrue(waitFor(() -> count(dyn) == 10 && text(dyn, 0, R.id.title_tv).equals("班级动态11")));

        dyns().add(null); // the stand-in then fails the list request with an empty answer
        pick(2);
        // With the list request failing, the empty-state image must become visible, and scrolling
        // to the end must not throw.
        View empty = page(ClassStatusFragment.class, R.id.imagePage);
        assertTrue(waitFor(() -> empty.getVisibility() == View.VISIBLE));
        TestSupport.scrollToEnd(dyn);
        dyns().remove(null);
        // Row 1 is a class with three dynamics; once it is chosen, the add button opens the
        // publish screen.
        pick(1);
        assertTrue(waitFor(() -> count(dyn) == 3));
        page(ClassStatusFragment.class, R.id.add_msg).performClick();
        PublishMsgOrNoticeActivity publish = next(main, PublishMsgOrNoticeActivity.class);
        // The reloaded list then has four rows, with the new item on top labelled with the chosen
        // class.
        fill(publish, "春游通知", "周五上午去公园");
        returnFrom(publish);
        assertTrue(waitFor(() -> count(dyn) == 4 && text(dyn, 0, R.id.title_tv).equals("春游通知")));
        assertEquals("一年级1班", text(dyn, 0, R.id.info_tv));

        // Only the new item is kept in the backend, and it is then deleted; the sleep and looper
        // idle run the pending reload, so the list count must be zero.
        dyns().removeIf(d -> !"春游通知".equals(d.get("title")));
        clickRow(dyn, 0);
        ClassStatusDetailsActivity last = next(main, ClassStatusDetailsActivity.class);
        last.findViewById(R.id.delrel).performClick();
        returnFrom(last);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dyn.getCount());
    }

    @Test
    public void recreatedViewHearsEachPickOnce() throws Exception {
        // Detach and attach rebuild the group view; afterwards one pick on each page must leave
        // exactly three rows in each list.
        assertTrue(waitFor(() -> count(page(ClassStatusFragment.class)) == 10 && count(page(HomeSchFragment.class)) == 10));
        FragmentManager fm = main.getSupportFragmentManager();
        fm.beginTransaction().detach(group).commitNow();
        fm.beginTransaction().attach(group).commitNow();
        Thread.sleep(300);
        ListView dyn = page(ClassStatusFragment.class), stu = page(HomeSchFragment.class);
        pick(2);
        group.getView().findViewById(R.id.tv_title2).performClick();
        pick(3);
        Thread.sleep(300);
        assertTrue(waitFor(() -> count(dyn) == 3 && count(stu) == 3));
    }

    @Test
    public void leavingBeforeTheFirstAnswersCrashesNothing() throws Exception {
        FragmentManager fm = main.getSupportFragmentManager();
        // Adds a fresh GroupFragment, scrolls both pages and removes it inside one answersAfter
        // block; the field group is replaced, and only an exception fails the test.
        TestSupport.answersAfter(() -> {
            fm.beginTransaction().add(R.id.main_container, group = new GroupFragment()).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            TestSupport.scrollToEnd(page(ClassStatusFragment.class));
            TestSupport.scrollToEnd(page(HomeSchFragment.class));
            fm.beginTransaction().remove(group).commitNow();
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Map<?, ?>> dyns() throws Exception {
        Field f = BackendStub.class.getDeclaredField("dyns");
        f.setAccessible(true);
        return (List<Map<?, ?>>) f.get(TestSupport.backend);
    }

    @Test
    public void messageToParentShowsInCentreAndHistory() throws Exception {
        // Picking row 3 on the home-school page gives three students; tapping the first opens a
        // message screen, and sending must finish it with the 发送成功 toast.
        group.getView().findViewById(R.id.tv_title2).performClick();
        ListView stu = page(HomeSchFragment.class);
        pick(3);
        assertTrue(waitFor(() -> count(stu) == 3));
        clickRow(stu, 0);
        PublishMsgActivity publish = next(main, PublishMsgActivity.class);
        fill(publish, "家访通知", "周三下午家访");
        assertTrue(waitFor(publish::isFinishing));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // On this page the add button opens history, whose newest row is the message just sent;
        // its details name the student as recipient.
        page(HomeSchFragment.class, R.id.add_msg).performClick();
        HistoryMsgListActivity history = next(main, HistoryMsgListActivity.class);
        ListView rows = history.findViewById(R.id.msg_list_view);
        assertTrue(waitFor(() -> count(rows) == 4));
        assertEquals("家访通知", text(rows, 0, R.id.name));
        clickRow(rows, 0);
        GroupDeatalsActivity details = next(history, GroupDeatalsActivity.class);
        TextView to = details.findViewById(R.id.class_tv);
        assertTrue(waitFor(() -> to.length() > 0));
        assertEquals("发送对象：周小燕", to.getText().toString());

        // The message centre on the personal tab must also list it first, with title and content.
        main.findViewById(R.id.tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.msg_cent_rel).performClick();
        ListView centre = next(main, MsgListActivity.class).findViewById(R.id.msg_list_view);
        assertTrue(waitFor(() -> count(centre) == 10));
        assertEquals("家访通知", text(centre, 0, R.id.name));
        assertEquals("周三下午家访", text(centre, 0, R.id.title_tv));
    }

    @Test
    public void refusals() throws Exception {
        // With no class chosen, the add button raises a toast and starts nothing.
        View add = page(ClassStatusFragment.class, R.id.add_msg);
        add.performClick();
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        pick(1);
        add.performClick();
        refuseBlank(next(main, PublishMsgOrNoticeActivity.class));

        group.getView().findViewById(R.id.tv_title2).performClick();
        ListView stu = page(HomeSchFragment.class);
        assertTrue(waitFor(() -> count(stu) > 0));
        clickRow(stu, 0);
        refuseBlank(next(main, PublishMsgActivity.class));
    }

    /**
     * The title is checked before the content, each with its own toast; after pending work runs,
     * the screen is still open and the content toast has not been replaced.
     */
    private void refuseBlank(Activity screen) throws Exception {
        fill(screen, " ", "内容");
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        fill(screen, "标题", " ");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets both fields, then taps op_rel to submit.
     */
    private void fill(Activity screen, String title, String content) {
        ((EditText) screen.findViewById(R.id.title_edit)).setText(title);
        ((EditText) screen.findViewById(R.id.content_edit)).setText(content);
        screen.findViewById(R.id.op_rel).performClick();
    }

    /**
     * The screen must finish with result code 33; the result is then passed to main by hand with
     * the screen's own intent, so main runs its result handling.
     */
    private void returnFrom(Activity screen) throws Exception {
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(33, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(screen.getIntent(), 33, shadowOf(screen).getResultIntent());
    }

    private ListView page(Class<?> cls) {
        return (ListView) page(cls, R.id.list_view);
    }

    /**
     * Returns the view with this id from the first child fragment of type cls, or null when there
     * is none.
     */
    private View page(Class<?> cls, int id) {
        for (Fragment f : group.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    private static int count(ListView list) {
        return list.getAdapter().getCount();
    }

    /**
     * Each call clicks the class title again and returns the latest dialog's list once its adapter
     * is set.
     */
    private ListView classes() throws Exception {
        group.getView().findViewById(R.id.class_title_tv).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.selectlv);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        return list;
    }

    /**
     * Idling the main looper after the click runs work the pick posted before the caller
     * continues.
     */
    private void pick(int row) throws Exception {
        clickRow(classes(), row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String header() {
        return ((TextView) group.getView().findViewById(R.id.class_title_tv)).getText().toString();
    }

    /**
     * Exactly one underline is visible: tab_line01 for page 0, tab_line02 for page 1.
     */
    private void assertUnderline(int page) {
        assertEquals(page == 0, group.getView().findViewById(R.id.tab_line01).getVisibility() == View.VISIBLE);
        assertEquals(page == 1, group.getView().findViewById(R.id.tab_line02).getVisibility() == View.VISIBLE);
    }

    /**
     * Every row is built fresh, and only the given row may show its change mark.
     */
    private void assertMark(ListView classes, int row) {
        for (int i = 0; i < count(classes); i++) {
            View mark = classes.getAdapter().getView(i, null, classes).findViewById(R.id.change);
            assertEquals(i == row, mark.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Builds the row from the adapter with no recycled view, so it reflects the data even when the
     * row is off screen.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }
}
