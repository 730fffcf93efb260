/*
 * Covers bills and paying for the signed-in parent against the replacement server. It tests the
 * bill list with pull-to-refresh and a bill's detail, the pay screen's product choice and totals,
 * and both pay methods. Private fields are read by reflection to reach adapter data, and toasts
 * and dialogs are read from Robolectric's shadows. Orders are checked on the server side through
 * lastOrderId and orderState, so a test can tell a created order from none sent.
 */
package com.daltaria.orangeparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.alviro.xui.helper.LocalBroadcastUtil;

import com.alipay.sdk.app.PayTask;
import com.daltaria.orangeparent.activity.BillDetailActivity;
import com.daltaria.orangeparent.activity.BillListActivity;
import com.daltaria.orangeparent.activity.MainActivity;
import com.daltaria.orangeparent.activity.PayActivity;
import com.daltaria.orangeparent.adapter.BillAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

public class BillPayTest extends AppTestCase {

    @Before
    public void signInFirst() throws Exception {
        signIn();
    }

    /**
     * getDeclaredField searches only the object's own runtime class, so the name must be declared
     * there, not inherited.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void awaitToast(final String expected) throws Exception {
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                // Calling equals on expected keeps the check false while no toast has been shown
                // and the latest toast text is null.
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The pay screen with its four products loaded. */
    private PayActivity openPay() throws Exception {
        final PayActivity pay = launch(PayActivity.class, null);
        final RecyclerView products = (RecyclerView) pay.findViewById(R.id.rcv_products);
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                // Waiting for all four products matters: the totals and tiles checked later depend
                // on the list being filled.
                return products.getAdapter().getItemCount() == 4;
            }
        });
        return pay;
    }

    @Test
    public void mineTabListsBillsAndOpensOne() throws Exception {
        MainActivity home = launch(MainActivity.class, null);
        click(home, R.id.txt_tab_mine);
        // The bill entry sits on the mine tab; click fails unless that tab made it shown.
        click(home, R.id.view_bill);
        BillListActivity bills = next(BillListActivity.class);
        assertEquals("账单", text(bills.getWindow().getDecorView(), R.id.txt_head_title));
        final XRecyclerView list = (XRecyclerView) bills.findViewById(R.id.rcv_bills);
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 4;
            }
        });
        // The first load has finished before refresh, so any change in the header's text comes
        // from this reload alone.
        list.refresh();
        // Layout creates the children; without it getChildAt(0) would have no header to read.
        layout(list);
        // The refresh header (row 0) says it is refreshing until the reload answers.
        final TextView header = (TextView) list.getChildAt(0);
        assertEquals("正在刷新...", header.getText().toString());
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return "下拉刷新".equals(header.getText().toString());
            }
        });
        layout(list);
        // Adapter position 1 is the newest bill because the refresh header takes position 0.
        View newest = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("268.00", text(newest, R.id.id_bill_number));
        newest.performClick();

        BillDetailActivity detail = next(BillDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        assertEquals("视频服务12个月-阳光幼儿园", text(root, R.id.txt_type_name));
        assertEquals("2024-03-01 10:20:30", text(root, R.id.txt_all_time));
        assertEquals("微信支付", text(root, R.id.txt_pay_way));
        // The reload by pay record id closes the waiting dialog without an error toast.
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // No toast may have shown at all in this test, so an error toast from the reload would
        // fail here.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The amount is read after the reload and must match the figure the list row showed.
        assertEquals("268.00", text(root, R.id.txt_amount));
    }

    @Test
    public void refreshedBillsReachTheListOnlyOnTheMainThread() throws Exception {
        BillListActivity bills = launch(BillListActivity.class, null);
        final XRecyclerView list = (XRecyclerView) bills.findViewById(R.id.rcv_bills);
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return list.getAdapter().getItemCount() == 4;
            }
        });
        // The test keeps this reference and expects it to change, so getData must return the very
        // list the adapter shows.
        List<?> shown = ((BillAdapter) field(bills, "adapter")).getData();
        Object first = shown.get(0);
        // The server answers only once the refresh has set up its header.
        synchronized (server) {
            list.refresh();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The answer has come when it posts to the main looper; the list is not changed before that.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        // Before the posted task runs, the first bill must still be the same object, showing the
        // background thread left the list alone.
        assertSame(first, shown.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        // Running the posted task swaps in the reloaded data: two bills, with a new first entry.
        assertEquals(2, shown.size());
        assertNotSame(first, shown.get(0));
    }

    @Test
    public void payScreenChoosesTheYearAndFollowsTheTappedProduct() throws Exception {
        PayActivity pay = openPay();
        View root = pay.getWindow().getDecorView();
        assertEquals("王芳", text(root, R.id.txt_name));
        // Before any tap the totals show 268.00 with 92.00 off, the product the screen starts
        // with.
        assertEquals("总计¥268.00元", text(root, R.id.txt_all_money));
        assertEquals("已优惠¥92.00元", text(root, R.id.txt_offer_money));
        RecyclerView products = (RecyclerView) pay.findViewById(R.id.rcv_products);
        layout(products);
        // Position 1 is the quarter product at 80.00. Tapping it updates the totals at once, with
        // no await, to 80.00 with 10.00 off.
        View quarter = products.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("80.00元", text(quarter, R.id.txt_price));
        assertEquals("季度", text(quarter, R.id.txt_flag));
        quarter.performClick();
        assertEquals("总计¥80.00元", text(root, R.id.txt_all_money));
        assertEquals("已优惠¥10.00元", text(root, R.id.txt_offer_money));

        // No pay method has been tapped, so paying stops at the toast that asks for one.
        click(pay, R.id.btn_pay);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productTilesKeepTheirLayoutSize() throws Exception {
        PayActivity pay = openPay();
        RecyclerView products = (RecyclerView) pay.findViewById(R.id.rcv_products);
        layout(products);
        View tile = products.findViewHolderForAdapterPosition(0).itemView;
        float density = pay.getResources().getDisplayMetrics().density;
        // Tiles are 100 by 96 dp. At a density of 2.0 that is 200 by 192 px, rounded with
        // Math.round.
        assertEquals(Math.round(100 * density), tile.getWidth());
        assertEquals(Math.round(96 * density), tile.getHeight());
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        PayActivity pay = openPay();
        click(pay, R.id.rl_aliPay);
        click(pay, R.id.btn_pay);
        awaitToast("支付失败");
        // O2 is the last order id when nothing is sent, as the WeChat test shows. A different id
        // therefore means a new order was created, and the server must still hold it unpaid.
        String order = server.lastOrderId();
        assertFalse("O2".equals(order));
        assertEquals("unpaid", server.orderState(order));
        // A failed payment leaves the pay screen open.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void weChatIsNotAvailableAndNoOrderIsSent() throws Exception {
        PayActivity pay = openPay();
        click(pay, R.id.rl_aliPay);
        click(pay, R.id.rl_wexin_pay);
        // Choosing WeChat clears the Alipay box, so the two choices exclude each other.
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_is_alipay)).isChecked());
        click(pay, R.id.btn_pay);
        assertEquals("没有安装微信或版本过低", ShadowToast.getTextOfLatestToast());
        // The last order id stays O2: the missing app is caught before any order reaches the
        // server.
        assertEquals("O2", server.lastOrderId());
    }

    @Test
    public void paidAlipayAnswerRunsTheSuccessPath() throws Exception {
        final boolean[] announced = new boolean[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                announced[0] = true;
            }
        };
        // Registered before the screen opens so the success broadcast cannot be missed; it is only
        // unregistered at the end, after every assertion has passed.
        LocalBroadcastUtil.register(receiver, "com.daltaria.orangeparent_pay_succeed");
        PayActivity pay = openPay();
        click(pay, R.id.rl_aliPay);
        // The stubbed pay task answers the next pay call with this result string, which the screen
        // must read as a paid answer.
        PayTask.answerNextPayWith("resultStatus={9000};memo={};result={}");
        click(pay, R.id.btn_pay);
        awaitToast("支付成功");
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return announced[0];
            }
        });
        // On success the screen both announces the payment and closes itself.
        assertTrue(pay.isFinishing());
        LocalBroadcastUtil.unregister(receiver);
    }
}
