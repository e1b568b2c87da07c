/*
 * Robolectric tests of the message list, driven through the shared test store. Each test makes a
 * new user, seeds messages for that user's id, and opens the message screen logged in as that
 * user. It then checks row order, read marking and deletion, and which screen each message type
 * launches. StudyTest's helpers do the login, row binding and text reads, and TestBackend's click
 * performs the taps.
 */
package com.jalbetia.tubeassistantManage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbetia.tubeassistantManage.activity.CommentActivity;
import com.jalbetia.tubeassistantManage.activity.MessageActivity;
import com.jalbetia.tubeassistantManage.activity.MyOrderActivity;
import com.jalbetia.tubeassistantManage.activity.SuccessionActivity;
import com.jalbetia.tubeassistantManage.activity.WorkLogActivity;
import com.jalbetia.tubeassistantManage.activity.WorkLogManageActivity;
import com.jalbetia.tubeassistantManage.activity.WorkPreventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jalbetia.tubeassistantManage.TestBackend.click;
import static com.jalbetia.tubeassistantManage.StudyTest.newUser;
import static com.jalbetia.tubeassistantManage.StudyTest.open;
import static com.jalbetia.tubeassistantManage.StudyTest.row;
import static com.jalbetia.tubeassistantManage.StudyTest.st;
import static com.jalbetia.tubeassistantManage.StudyTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Finds the stored user row whose tell matches and returns its userId; newUser must already
     * have written that row.
     */
    private static String id(String tell) {
        return st().one("user", "tell", tell).get("userId").getAsString();
    }

    @Test
    public void readMessagesAndDeleteOne() {
        String tell = newUser(), uid = id(tell);
        // The type-1 message is seeded first and the type-6 payment message second, so the row
        // order checked below shows which one the list puts on top.
        st().message(uid, 1, "社区回复", "王经理回复了你", "5", "");
        st().message(uid, 6, "订单支付成功", "您购买的视频已支付成功", "7", "");
        MessageActivity a = open(MessageActivity.class, tell, new Intent());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerView);
        // Both seeded messages are listed, and the one seeded second sits in row 0.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("您购买的视频已支付成功", text(row(rv, 0), R.id.tv_message));
        // Opening the screen alone must have set isRead to 1 on every stored message of this user.
        for (JsonObject m : st().where("message", "userId", uid)) assertEquals(1, m.get("isRead").getAsInt());
        ViewGroup second = (ViewGroup) row(rv, 1);
        // The delete button is taken as the last child of the row's root view, and its label is
        // checked before it is clicked.
        TextView delete = (TextView) second.getChildAt(second.getChildCount() - 1);
        assertEquals("删除", delete.getText().toString());
        click(delete);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The store and the adapter each drop to one message, and the payment message remains, so
        // the deleted row 1 held the first-seeded message.
        assertEquals(1, st().where("message", "userId", uid).size());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("您购买的视频已支付成功", text(row(rv, 0), R.id.tv_message));
    }

    @Test
    public void openEachMessageSubject() {
        String tell = newUser(), uid = id(tell);
        // Screens are paired with types by index: types 6 and 7 both expect MyOrderActivity, and
        // types 3 and 8 expect WorkLogActivity.
        Class<?>[] screens = {CommentActivity.class, WorkLogActivity.class, SuccessionActivity.class,
                WorkPreventActivity.class, MyOrderActivity.class, MyOrderActivity.class, WorkLogActivity.class};
        int[] types = {1, 3, 4, 5, 6, 7, 8};
        // The fifth argument becomes "9" plus the type, and the last is "11"; the extras checked
        // below show where each travels.
        for (int t : types) st().message(uid, t, "消息" + t, "内容" + t, "9" + t, "11");
        MessageActivity a = open(MessageActivity.class, tell, new Intent());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerView);
        // Seeded-later rows appear first, so type i sits at row length-1-i; for example type 1 at
        // i=0 is row 6.
        for (int i = 0; i < types.length; i++) {
            ((ViewGroup) row(rv, types.length - 1 - i)).getChildAt(0).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only type 1 carries its fifth argument as comment_id ("9"+1 = "91"); every type
            // except 1, 6 and 7 carries ps_id "11".
            if (types[i] == 1) assertEquals("91", next.getStringExtra("comment_id"));
            if (types[i] != 1 && types[i] != 6 && types[i] != 7) assertEquals("11", next.getExtras().get("ps_id"));
        }
        // Changes the stored user to type 2. Row 0 is the type-8 message, which opened
        // WorkLogActivity above and must now open WorkLogManageActivity.
        st().one("user", "tell", tell).addProperty("userType", 2);
        a = open(MessageActivity.class, tell, new Intent());
        ((ViewGroup) row((RecyclerView) a.findViewById(R.id.recyclerView), 0)).getChildAt(0).performClick();
        assertEquals(WorkLogManageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
