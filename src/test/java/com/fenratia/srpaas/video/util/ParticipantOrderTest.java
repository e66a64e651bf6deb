/*
 * Checks the order in which StringUtil.listSort leaves a meeting's participants, given the host's
 * and the user's term ids. Each test sorts a fresh five-member list from meeting() in place and
 * compares the names, joined by spaces.
 */
package com.fenratia.srpaas.video.util;

import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.entry.MemberInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 参会人列表的顺序：StringUtil.listSort 给每人定 order，MemberInfo 按 order 从小到大排
 */
@RunWith(RobolectricTestRunner.class)
public class ParticipantOrderTest {

    /**
     * Sets only term id, name and special type, the three fields the expected orders depend on;
     * ordinary members get 0.
     */
    private static MemberInfo member(int termId, String name, int specialType) {
        MemberInfo info = new MemberInfo();
        info.setTermid(termId);
        info.setTername(name);
        info.setSpecialtype(specialType);
        return info;
    }

    private static String names(List<MemberInfo> list) {
        StringBuilder names = new StringBuilder();
        for (MemberInfo info : list) {
            names.append(info.getTername()).append(' ');
        }
        // The trim drops the space after the last name, so three members give "A B C" and an empty
        // list gives "".
        return names.toString().trim();
    }

    /**
     * The projector (special type) is inserted third, and 王芳 (term id 2) is inserted last, so the
     * results show whether the ordinary members end up by list position or by term id.
     */
    private static List<MemberInfo> meeting() {
        List<MemberInfo> list = new ArrayList<MemberInfo>();
        list.add(member(3, "李明", 0));
        list.add(member(5, "张伟", 0));
        list.add(member(4, "投屏", Configure.Special.SPECIALTYPE));
        list.add(member(6, "赵敏", 0));
        list.add(member(2, "王芳", 0));
        return list;
    }

    @Test
    public void theHostComesFirstThenMeThenTheProjectorThenTheOthersInTheirOrder() {
        List<MemberInfo> list = meeting();
        // 主持人王芳(2)，我是张伟(5)
        StringUtil.listSort(list, null, 2, 5);
        // Host 2 is first, me 5 is second, then the projector, then 李明(3) and 赵敏(6).
        assertEquals("王芳 张伟 投屏 李明 赵敏", names(list));
    }

    @Test
    public void asHostIComeFirstThenTheProjectorThenTheOthersInTheirOrder() {
        List<MemberInfo> list = meeting();
        // When host and me are both 5, 张伟 appears once, at the front. 王芳 (term id 2) then comes
        // after 赵敏 (6), so the ordinary members keep their list order rather than going by term
        // id.
        StringUtil.listSort(list, null, 5, 5);
        assertEquals("张伟 投屏 李明 赵敏 王芳", names(list));
    }
}
