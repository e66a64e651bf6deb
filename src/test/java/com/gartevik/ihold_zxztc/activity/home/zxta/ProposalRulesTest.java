/*
 * Seeds proposals and distributions in the stub records through ProposalTestBase, opens the
 * screens of each handling step and checks the results. It covers the toast each form shows for
 * the first missing choice and the fields a transfer stores. It also covers refusals from the
 * server, which appear as toasts while the screen stays, and the handling list loading past its
 * first page. The toasts are awaited through ServerHelper.waitForToast, which fails after 15 s.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.AuditProposalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.gartevik.ihold_zxztc.ServerHelper.waitFor;
import static com.gartevik.ihold_zxztc.ServerHelper.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * 提案办理各步所依据的规则和出错时的表现
 */
@RunWith(RobolectricTestRunner.class)
public class ProposalRulesTest extends ProposalTestBase {

    @Test
    public void formsAskForWhatIsMissingBeforeSending() throws Exception {
        login("wangfang");
        proposal("t1", "已上报", "53");
        ProposalPassActivity pass = start(ProposalPassActivity.class, extras("strId", "t1"));
        pass.findViewById(R.id.btn_goto).performClick();
        // With nothing chosen, the first complaint is about 是否立案. After refuse is chosen and an
        // idea is typed, the next missing item is the 去向.
        waitForToast("请选择是否立案");
        ((RadioButton) pass.findViewById(R.id.rb_refuse)).setChecked(true);
        ((EditText) pass.findViewById(R.id.et_idea)).setText("转有关部门");
        pass.findViewById(R.id.btn_goto).performClick();
        waitForToast("请选择提案去向");

        HandleActivity handle = start(HandleActivity.class, extras("strId", "t1"));
        handle.findViewById(R.id.btn_goto).performClick();
        waitForToast("请选择分发类型");
        handle.findViewById(R.id.tv_type).performClick();
        chooseItem("承办单位");
        handle.findViewById(R.id.tv_do_type).performClick();
        chooseItem("会办");
        handle.findViewById(R.id.tv_host).performClick();
        // Type 承办单位, mode 会办 and one host unit are chosen, yet the form still stops, because 会办
        // also needs 会办单位.
        unitChosen(handle, 1, "市交通运输局,");
        handle.findViewById(R.id.btn_goto).performClick();
        waitForToast("请选择会办单位");

        AuditProposalActivity audit = start(AuditProposalActivity.class, extras("strOnlyType", "52", "strId", "t1"));
        audit.findViewById(R.id.btn_goto).performClick();
        waitForToast("请选择审核结果");
        // No form got past its checks, so the proposal keeps strOnlyType "53".
        assertEquals("53", field("proposals", "t1", "strOnlyType"));
    }

    @Test
    public void transferPassesTheProposalOnWithItsReason() throws Exception {
        login("wangfang");
        proposal("t1", "已上报", "53");
        ProposalPassActivity activity = start(ProposalPassActivity.class, extras("strId", "t1"));
        ((RadioButton) activity.findViewById(R.id.rb_refuse)).setChecked(true);
        activity.findViewById(R.id.ll_go).performClick();
        // Choosing 转为社情民意 as the 去向 is what sends the proposal on as a 社情民意 item.
        chooseItem("转为社情民意");
        ((EditText) activity.findViewById(R.id.et_idea)).setText("属社情民意范围");
        activity.findViewById(R.id.btn_goto).performClick();
        waitForToast("提案立案成功！");
        assertEquals("60", field("proposals", "t1", "strOnlyType"));
        assertEquals("不予立案", field("proposals", "t1", "strFlowState"));
        // The stored reason joins the chosen 去向 and the typed idea with "：", giving "转为社情民意" + "："
        // + "属社情民意范围".
        assertEquals("转为社情民意：属社情民意范围", field("proposals", "t1", "strResultReason"));
    }

    @Test
    public void refusalsShowTheServersErrorAndKeepTheScreen() throws Exception {
        login("jiaotongju");
        proposal("t1", "办理中", "");
        dist("t11", "t1", "市交通运输局", 2);
        // 延期日期不晚于应答复日期
        ZxtaDelayApplyActivity delay = start(ZxtaDelayApplyActivity.class,
                extras("strId", "t11", "isSocialOpinions", false, "strReportDate", "2024-06-12"));
        delay.findViewById(R.id.tv_date).performClick();
        // The date dialog's positive button accepts the date it opens with. The expected toast
        // shows that this date is not later than strReportDate 2024-06-12.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click reach the screen before the reason is filled in and the
        // form is sent.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) delay.findViewById(R.id.et_content)).setText("工程量大");
        delay.findViewById(R.id.btn_goto).performClick();
        waitForToast("延期时间应晚于应答复日期");
        assertFalse(delay.isFinishing());
        // Because the server refused, the delay state of t11 stays "0" and the screen stays open.
        assertEquals("0", field("dists", "t11", "strDelayState"));

        // 列表打开后这件提案已在别处签收
        dist("t12", "t1", "市交通运输局", 1);
        ProposalHandleListActivity list = start(ProposalHandleListActivity.class, homeExtras("提案办理"));
        ListView toSign = ProposalUnitTest.tab(list, 0);
        awaitRows(toSign, 1);
        // t12 is moved to stage 2 only after its row is shown, so the list still offers 签收 for a
        // distribution that the server now treats as signed.
        record("dists", "t12").addProperty("intStage", 2);
        click(row(toSign, 0), "签收");
        clickDialog("确定");
        waitForToast("该提案已签收！");
        // The refused row is not removed: the list still holds one row.
        assertEquals(1, toSign.getCount());
    }

    @Test
    public void handlingListLoadsTheRowsPastTheFirstPage() throws Exception {
        login("jiaotongju");
        proposal("t1", "办理中", "");
        // 25 distributions, ids t100 to t124, all at stage 1 for the same unit, are more than the
        // 20 rows of the first page.
        for (int i = 0; i < 25; i++) {
            dist("t" + (100 + i), "t1", "市交通运输局", 1);
        }
        ProposalHandleListActivity activity = start(ProposalHandleListActivity.class, homeExtras("提案办理"));
        ListView toSign = ProposalUnitTest.tab(activity, 0);
        awaitRows(toSign, 20);
        // Selecting row 19, the last one loaded, and laying the list out on each poll scrolls it
        // to its end, which is what makes the next page load.
        toSign.setSelection(19);
        waitFor(() -> {
            toSign.layout(0, 0, 480, 800);
            return toSign.getCount() == 25;
        });
        // 25 rows means the 20 of the first page plus the remaining 5.
        assertEquals(25, toSign.getCount());
    }
}
