/*
 * Drives the release form end to end against the backend that Host starts before each test. The
 * first test fills every field through the form's own pickers, pages and wheels, then finds the
 * new release in the members list and in the backend's answers. The second test walks the required
 * fields in the order the form checks them, then sends once after a refusal and once with no
 * network. The helpers open the form from the main title bar, type into fields, and set the
 * NumberPicker wheels inside whatever popup or dialog a field opens before tapping its confirming
 * text.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.he.lookyi.activity.AddressActivity;
import com.example.he.lookyi.activity.ChangeInfomationText;
import com.example.he.lookyi.activity.WriteReleaseInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishReleaseTest {
    /**
     * One year past the current one, so a date picked with it is in the future and passes the
     * form's past-date check; the second test uses NEXT_YEAR - 2 to get a past year.
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
    }

    @Test
    public void aReleasePublishedFromTheTabShowsInItsList() {
        // User 1008, whose backend token is seedtoken1008 (used at the end), publishes the
        // release.
        Host.signIn("1008", "李观众");
        Activity main = Host.main();
        ListView members = ReleaseTest.membersList(main);
        Activity form = openForm(main);

        addType(form, 6);
        type(form, R.id.tv_title, "周年庆典主持");
        // Province index 1 with its first city fills the place as 上海市上海; choosing an address below
        // then narrows it to 上海市.
        pickCity(form, 1);
        assertEquals("上海市上海", Host.text(form, R.id.tv_place));
        form.findViewById(R.id.address_btn_linear).performClick();
        AddressActivity address = (AddressActivity) Host.next(1000);
        ((EditText) address.findViewById(R.id.address_et_search)).setText("外滩");
        PoiItem bund = new PoiItem("外滩", new LatLonPoint(31.24, 121.49), "外滩", "");
        bund.setCityName("上海市");
        // Hands the address page a one-item search result for 外滩 directly, so no real search is
        // made and the row tapped next comes from this PoiItem.
        address.onPoiSearched(PoiResult.createPagedResult(new PoiSearch.Query("外滩", "", ""), null, null, null,
                20, 1, new ArrayList<>(Arrays.asList(bund))), 1000);
        Host.row(address.findViewById(R.id.address_lv_search), "外滩").findViewById(R.id.layout_location).performClick();
        assertTrue(Host.runUntil(() -> "上海市".equals(Host.text(form, R.id.tv_place)), 1000));
        pickDate(form, NEXT_YEAR);
        // each field asks for what the form sends under its name
        assertEquals("联系人", ((EditText) form.findViewById(R.id.tv_people)).getHint().toString());
        assertEquals("需求人数", ((EditText) form.findViewById(R.id.tv_number)).getHint().toString());
        type(form, R.id.tv_people, "李先生");
        type(form, R.id.tv_phone, "13911112222");
        type(form, R.id.tv_money, "800");
        type(form, R.id.tv_number, "1");
        form.findViewById(R.id.tv_demand).performClick();
        Activity text = Host.next(1000);
        assertEquals(ChangeInfomationText.class, text.getClass());
        ((EditText) text.findViewById(R.id.edittext)).setText("需中英双语");
        text.findViewById(R.id.finish).performClick();
        assertTrue(Host.runUntil(() -> "需中英双语".equals(Host.text(form, R.id.tv_requirements)), 1000));

        form.findViewById(R.id.send).performClick();
        // The form finishes only after the backend accepts the send, so the list is checked after
        // this wait.
        assertTrue(Host.runUntil(form::isFinishing, 10000));
        assertTrue(Host.runUntil(() -> Host.row(members, "周年庆典主持") != null, 10000));
        View row = Host.row(members, "周年庆典主持");
        assertEquals("普通话", Host.text(row, R.id.tv_type_one));
        assertEquals("报名中", Host.text(row, R.id.activity_change_tv));
        assertEquals("上海", Host.text(row, R.id.fragment_tv_address));
        // The backend's nearby search at the chosen PoiItem's coordinates must return the new
        // release, which shows that the point reached the backend.
        String near = Host.post("/api/getNearMemberRelease", "lat", "31.24", "lng", "121.49");
        assertTrue(near, near.contains("周年庆典主持"));
        // The stored time must begin with the picked year and a dash, e.g. "Y-" for year Y.
        assertTrue(Host.post("/api/release/myRelease", "token", "seedtoken1008").contains("\"time\":\"" + NEXT_YEAR + "-"));
    }

    /** Each required field left empty stops the sending with its message; a refusal, or no network, keeps the form. */
    @Test
    public void eachEmptyRequiredFieldShowsItsMessageAndARefusalKeepsTheForm() {
        Host.signIn("1008", "李观众");
        Activity main = Host.main();
        Host.tab(main, "演出信息");
        Activity form = openForm(main);
        // Each message is asserted at once with no waiting, since these checks run before any
        // request; each fill below clears only the message just asserted, so the calls follow the
        // form's order of checks.
        sendFails(form, "请输入活动类型");
        addType(form, 0);
        sendFails(form, "请输入活动标题");
        type(form, R.id.tv_title, "年会");
        sendFails(form, "请输入活动地点");
        pickCity(form, 0);
        sendFails(form, "请输入活动时间");
        pickDate(form, NEXT_YEAR - 2);
        // NEXT_YEAR - 2 is last year, so the form rejects the date with a toast and leaves the
        // time empty.
        assertTrue(Host.runUntil(() -> "不能选择过去日期".equals(ShadowToast.getTextOfLatestToast()), 1000));
        assertEquals("", Host.text(form, R.id.tv_time));
        pickDate(form, NEXT_YEAR);
        sendFails(form, "请输入联系人");
        type(form, R.id.tv_people, "王先生");
        sendFails(form, "请输入联系电话");
        type(form, R.id.tv_phone, "13900000000");
        sendFails(form, "请输入薪酬");
        type(form, R.id.tv_money, "100");
        sendFails(form, "请输入人数");
        type(form, R.id.tv_number, "2");
        // Page 1 of the public list is saved here and compared whole after the refused send, which
        // proves that nothing was added.
        String before = Host.post("/api/getMemberRelease", "page", "1");

        // Without a session the backend refuses the release, so the form shows 发布失败, enables send
        // again and stays open.
        Host.signOut();
        form.findViewById(R.id.send).performClick();
        assertTrue(Host.runUntil(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(form.findViewById(R.id.send).isEnabled());
        assertFalse(form.isFinishing());
        assertEquals(before, Host.post("/api/getMemberRelease", "page", "1"));

        ShadowToast.reset();
        // The shadowed AsyncHttpClient constructor reads http.proxyPort, so a client built now
        // goes through port 1, where nothing answers; the finally block restores the backend's
        // port so later requests reach it again.
        System.setProperty("http.proxyPort", "1"); // no network: the same
        try {
            form.findViewById(R.id.send).performClick();
            assertTrue(Host.runUntil(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(Host.backend.port()));
        }
        assertTrue(form.findViewById(R.id.send).isEnabled());
    }

    private static Activity openForm(Activity main) {
        main.findViewById(R.id.title_bar_main).findViewById(R.id.main_fragment_iv_location).performClick();
        Activity form = Host.next(1000);
        assertEquals(WriteReleaseInfoActivity.class, form.getClass());
        return form;
    }

    /**
     * Checks the toast right after the click, so it only fits checks the form makes before it
     * sends.
     */
    private static void sendFails(Activity form, String message) {
        form.findViewById(R.id.send).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Adds the first sub-type of that main type through the types wheel. */
    private static void addType(Activity form, int mainType) {
        // Taps the grid's 请添加 cell to open the types popup, then sets the main type wheel and puts
        // the sub-type wheel at index 0.
        Host.row(form.findViewById(R.id.grid), "请添加").findViewById(R.id.btn).performClick();
        turn(shadowOf(Host.app()).getLatestPopupWindow().getContentView(), "确定", mainType, 0);
    }

    /** Picks the first city of that province of assets/address.txt through the city wheel. */
    private static void pickCity(Activity form, int province) {
        form.findViewById(R.id.tv_place).performClick();
        turn(shadowOf(Host.app()).getLatestPopupWindow().getContentView(), "确定", province, 0);
    }

    /** Picks today's month and day of that year through the date wheel. */
    private static void pickDate(Activity form, int year) {
        form.findViewById(R.id.tv_time).performClick();
        // The first wheel takes the year as an offset from 1900, so year Y becomes Y - 1900; the
        // other wheels stay where the dialog put them.
        turn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存", year - 1900);
    }

    /** Turns the first wheels under root to these items, as a user scrolls them, and taps the confirming text. */
    private static void turn(View root, String confirm, int... items) {
        // Wheels are collected in depth-first view order, so items[i] goes to the i-th
        // NumberPicker found; extra wheels keep their values, and fewer wheels than items throws
        // IndexOutOfBoundsException.
        ArrayList<NumberPicker> wheels = new ArrayList<>();
        wheels(root, wheels);
        for (int i = 0; i < items.length; i++) {
            wheels.get(i).setValue(items[i]);
        }
        Host.withText(root, confirm).performClick();
    }

    private static void wheels(View root, ArrayList<NumberPicker> out) {
        // A NumberPicker is itself a ViewGroup, so it is matched first and its inner views are not
        // searched.
        if (root instanceof NumberPicker) {
            out.add((NumberPicker) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                wheels(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }
}
