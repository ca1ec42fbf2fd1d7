/*
 * Robolectric tests of the driver app's money screens: the balance, a card-to-card receipt, an
 * online top-up and the income report. Each test signs in against a fresh stub server, sets the
 * stub's state with a control or driver call, and opens a screen from the main menu. It then
 * drives the main looper with Phone.run until a condition on the front fragment holds. Finally it
 * reads views of the fragment in the main frame, along with toasts, dialogs and started intents.
 */
package ir.welvotia.driver;

import static ir.welvotia.driver.Screen.front;
import static ir.welvotia.driver.Screen.open;
import static ir.welvotia.driver.Screen.showing;
import static ir.welvotia.driver.Screen.text;
import static ir.welvotia.driver.Screen.toast;
import static ir.welvotia.driver.Screen.type;
import static ir.welvotia.driver.Screen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ViewFlipper;

import app.resources.R;
import app.ui.FinancialDetailFragment;
import app.ui.FinancialFragment;
import app.ui.ReportSummaryFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ir.welvotia.driver.controller.MyApp;

import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Before each test the rule starts a new stub server; afterwards it ends the app's process and
     * stops the server, so balances and trips do not carry over between tests.
     */
    @Rule
    public final TestRule stub = Phone.stub();

    /**
     * Signs in, opens the financial fragment and returns the front activity once that fragment's
     * financial field is set. It gives up after 10 seconds, returning whatever activity is in
     * front.
     */
    static Activity financial() throws Exception {
        Activity activity = open(Phone.signedIn(), R.id.llFinancialMenu, FinancialFragment.class);
        return Phone.run(activity, 10000, a -> ((FinancialFragment) front()).financial != null);
    }

    /** The financial screen shows and stores the balance the server sends, and its action flags. */
    @Test
    public void financialScreenShowsTheServersBalance() throws Exception {
        Activity activity = Phone.signedIn();
        // The balance is set on the stub before the screen opens, because the screen reads it as
        // it loads. The negative value -20000 is shown unsigned as 20,000 with the status text
        // asserted below, while prefs keep the signed -20000.
        Phone.control("/control/driver?balance=-20000");
        activity = open(activity, R.id.llFinancialMenu, FinancialFragment.class);
        // Loading is asynchronous, so the looper runs until the text arrives before anything is
        // asserted.
        Phone.run(activity, 10000, a -> text(R.id.txtBalance).equals("20,000"));
        assertEquals("20,000", text(R.id.txtBalance));
        assertEquals("بستانکار", text(R.id.txtBalanceStatus));
        assertEquals(-20000, MyApp.prefs.getBalance());
        assertTrue(view(R.id.btnCard2Card).isEnabled());
        assertTrue(view(R.id.btnOnlinePayment).isEnabled());
        assertFalse(view(R.id.btnAddIBAN).isEnabled());
    }

    /** A card-to-card receipt: the first blank field is named, a full form is sent and lands in the turnover. */
    @Test
    public void cardToCardReceiptIsSentAndBooked() throws Exception {
        Activity activity = open(financial(), R.id.btnCard2Card, FinancialDetailFragment.class);
        type(R.id.edtLast4CardNum, "1234");
        type(R.id.edtBankName, "Mellat");
        type(R.id.edtTrackingCode, "778899");
        view(R.id.btnAccept).performClick();
        // Only the amount is left blank, so the refusal toast names it.
        assertEquals("مبلغ را وارد نمایید", toast());

        type(R.id.edtAmount, "150000");
        // The field inserts thousands separators itself, turning 150000 into 150,000.
        assertEquals("150,000", text(R.id.edtAmount));
        view(R.id.btnAccept).performClick();
        // A sent receipt shows a SweetAlertDialog and clears the form; the empty tracking code
        // field shows that.
        activity = Phone.run(activity, 10000, a -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(R.id.edtTrackingCode));

        ShadowDialog.getLatestDialog().dismiss();
        view(R.id.btnBack).performClick();
        // The financial screen loads again when it returns, so the run waits until its turnover
        // list is filled.
        Phone.run(activity, 10000, a -> showing(FinancialFragment.class)
                && !((FinancialFragment) front()).turnovers.isEmpty());
        assertEquals("350,000", text(R.id.txtBalance));
        List<String> texts = Phone.texts(view(R.id.rcvTurnover));
        assertTrue(texts.toString(), texts.contains("150,000"));
        assertTrue(texts.toString(), texts.contains("Card to card from Mellat card *1234, receipt 778899 "));
    }

    /** Online top-up: amounts out of the server's bounds are refused, one within opens the payment page. */
    @Test
    public void onlineTopUpChecksTheAmountAndOpensThePaymentPage() throws Exception {
        open(financial(), R.id.btnOnlinePayment, FinancialDetailFragment.class);
        type(R.id.edtAmount, "5000");
        view(R.id.btnPayment).performClick();
        // 5000 is below the stub's lower bound and 6000000 above its upper bound; neither amount
        // starts an activity.
        assertEquals("مبلغ وارد شده کمتر از حد مجاز است", toast());
        type(R.id.edtAmount, "6000000");
        view(R.id.btnPayment).performClick();
        assertEquals("مبلغ وارد شده بیشتر از حد مجاز است", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A preset button fills in 100,000. Paying then opens the stub's pay page with a view
        // intent whose path carries the amount as a decimal.
        view(R.id.btnOpt2).performClick();
        assertEquals("100,000", text(R.id.edtAmount));
        view(R.id.btnPayment).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Phone.server.baseUrl() + "/pay/100000.0/101", intent.getDataString());
    }

    /** The income report: totals of the ended trips and a column a day, coloured by its share. */
    @Test
    public void incomeReportShowsTotalsAndTheWeek() throws Exception {
        Activity activity = Phone.signedIn();
        // Creates an in-person trip with the driver's stored token and ends it at 250000 and 12
        // km, giving the report exactly one ended trip.
        int trip = new JSONObject(Screen.driverCall("POST", "/in-person", "{\"mobile\":\"09120001111\",\"custName\":\"Sara\","
                + "\"stCode\":1,\"originAddress\":\"Square\",\"destAddress\":\"Park\"}")).getInt("result");
        Screen.driverCall("POST", "/trip/end", "{\"tripCode\":" + trip + ",\"price\":250000,\"distance\":12}");

        activity = open(activity, R.id.llReportSummary, ReportSummaryFragment.class);
        // The loader's child 1 is shown once the report has arrived.
        Phone.run(activity, 10000, a -> ((ViewFlipper) view(R.id.vfLoader)).getDisplayedChild() == 1);
        assertEquals("250,000 Rial", text(R.id.txtGrossIncome));
        assertEquals("1 سفر", text(R.id.txtTripCount));
        assertEquals("12 KM", text(R.id.txtDistanceKM));
        List<Column> columns = ((ColumnChartView) view(R.id.chart)).getColumnChartData().getColumns();
        assertEquals(7, columns.size());
        // The last of the seven columns holds the trip: 250000 is shown as 250, and that column is
        // green while the first column is red.
        assertEquals(250f, columns.get(6).getValues().get(0).getValue(), 0.01f);
        assertEquals(ChartUtils.COLOR_GREEN, columns.get(6).getValues().get(0).getColor());
        assertEquals(ChartUtils.COLOR_RED, columns.get(0).getValues().get(0).getColor());
    }
}
