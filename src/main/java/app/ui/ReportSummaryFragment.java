/*
 * Shows a summary report with a column chart. onCreateView checks each required child view, keeps
 * the chart, four text views, the back button and the loader in a ReportSummaryBinding, selects
 * loader child 0 and starts an asynchronous report request answered by CallbackHandler mode 17.
 * The static loadChart takes the fragment and a list of ReportIncome entries. It builds one
 * coloured column per entry with a day label and a scaled height, then configures both axes.
 * onDestroyView sets binding to null, so loadChart only works while the view exists.
 */
package app.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.network.ApiClientFactory;
import app.callbacks2.CallbackHandler;
import app.location.StringUtils;
import app.map.ReportSummaryBinding;
import app.resources.ColorRes;
import app.resources.FontRes;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.ui.textfield.ActionClickListener;
import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.ReportIncome;
import java.util.ArrayList;
import app.util.ViewUtils;

public class ReportSummaryFragment extends Fragment {
    /**
     * Non-null only from the end of a successful onCreateView until onDestroyView.
     */
    public ReportSummaryBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.fragment_report_summary, container,false);
        // id tracks the view being looked up, so the throw at the end names the first one missing
        // in this fixed order of eleven IDs.
        int id = ViewIds.btnBack;
        View child;
        if ((child = ViewUtils.findChildViewById(id, view)) != null) {
            AppCompatImageView btnBack = (AppCompatImageView) child;

            id = ViewIds.chart;
            if ((child = ViewUtils.findChildViewById(id, view)) != null) {
                ColumnChartView chartReport = (ColumnChartView) child;

                // The three container layouts and the header must exist, but none of them is kept
                // in the binding.
                id = ViewIds.llActivity;
                if ((child = ViewUtils.findChildViewById(id, view)) != null) {

                    id = ViewIds.llCoveredDistance;
                    if ((child = ViewUtils.findChildViewById(id, view)) != null) {

                        id = ViewIds.llIncome;
                        if ((child = ViewUtils.findChildViewById(id, view)) != null) {

                            id = ViewIds.rlHeader;
                            if ((child = ViewUtils.findChildViewById(id, view)) != null) {

                                id = ViewIds.txtActivityTime;
                                if ((child = ViewUtils.findChildViewById(id, view)) != null) {
                                    AppCompatTextView txtActiveTime = (AppCompatTextView) child;

                                    id = ViewIds.txtDistanceKM;
                                    if ((child = ViewUtils.findChildViewById(id, view)) != null) {
                                        AppCompatTextView txtDistance = (AppCompatTextView) child;

                                        id = ViewIds.txtGrossIncome;
                                        if ((child = ViewUtils.findChildViewById(id, view)) != null) {
                                            AppCompatTextView txtIncome = (AppCompatTextView) child;

                                            id = ViewIds.txtTripCount;
                                            if ((child = ViewUtils.findChildViewById(id, view)) != null) {
                                                AppCompatTextView txtTrip = (AppCompatTextView) child;

                                                id = ViewIds.vfLoader;
                                                if ((child = ViewUtils.findChildViewById(id, view)) != null) {
                                                    ViewFlipper vfLoader = (ViewFlipper) child;

                                                    binding = new ReportSummaryBinding(
                                                            (RelativeLayout) view,
                                                            btnBack, chartReport, txtActiveTime,
                                                            txtDistance, txtIncome, txtTrip, vfLoader
                                                    );

                                                    // Loader child 0 is selected before the request
                                                    // starts, on the local reference rather than through
                                                    // binding.
                                                    vfLoader.setDisplayedChild(0);

                                                    // enqueue returns at once; the response arrives
                                                    // later at CallbackHandler, which is given this
                                                    // fragment.
                                                    new ApiClientFactory().getService()
                                                            .getReportSummary().enqueue(new CallbackHandler(17, this));

                                                    // Action 13 is handled inside ActionClickListener,
                                                    // which is passed this fragment.
                                                    binding.btnBack.setOnClickListener(new ActionClickListener(13, this));
                                                    return binding.root;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null. getResourceName turns the last ID tried into
        // readable text.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Needs a non-null binding, so it cannot run after onDestroyView() has cleared it. Adds one
     * column per ReportIncome entry, in list order. The x-axis entry value i lines up with column i.
     */
    public static void loadChart(ReportSummaryFragment fragment, ArrayList result) {
        // Throws NullPointerException once onDestroyView has run, because binding is then null.
        ColumnChartView chartView = (ColumnChartView) fragment.binding.chart;
        chartView.setContainerScrollEnabled(false, ContainerScrollType.HORIZONTAL);

        // total is the plain sum of the raw amounts. It is taken before the key38 scaling, so the
        // colour thresholds compare raw amounts, not column heights.
        int total = 0;
        for (ReportIncome item : (ArrayList<ReportIncome>) result) {
            total += item.getAmount();
        }
        // columns below a third of the total and above two thirds get their own colours
        int min = total / 3;
        // For example, amounts 100, 200 and 600 give total 900, min 300 and max 600. 100 and 200
        // are below min and turn red, while 600 is not above max and stays orange. The long
        // product keeps 2 * total from overflowing int.
        int max = (int) (2L * total / 3);

        ArrayList<Column> columns = new ArrayList<>();
        ArrayList<AxisValue> entries = new ArrayList<>();
        // i is both the column's position and its x-axis value, so label i sits under column i. An
        // empty list gives no columns and no labels.
        for (int i = 0; i < result.size(); i++) {
            String label = StringUtils.toLabel(((ReportIncome) result.get(i)).getDay());
            AxisValue entry = new AxisValue(i);
            entry.setLabel(label.toCharArray());
            entries.add(entry);

            label = StringUtils.toLabel(((ReportIncome) result.get(i)).getDay());

            ArrayList values = new ArrayList();
            // Orange covers amounts from min to max inclusive. Green replaces it above max, and
            // red is checked last, so red wins whenever an amount is below min.
            int color = ChartUtils.COLOR_ORANGE;

            if (max < ((ReportIncome) result.get(i)).getAmount())
                color = ChartUtils.COLOR_GREEN;
            if (min > ((ReportIncome) result.get(i)).getAmount())
                color = ChartUtils.COLOR_RED;

            // The height is the amount times the float stored under key38, divided by 1000; for
            // example, amount 50000 with key38 at 2.0 gives 100. If key38 is unset, the default 0
            // makes every column 0.
            float value = ((ReportIncome) result.get(i)).getAmount() * MyApp.prefs.prefs.getFloat("key38", 0) / 1000;

            SubcolumnValue subcolumn = new SubcolumnValue();
            subcolumn.setValue(value);

            // setColor also sets the darker shade shown when the column is touched.
            subcolumn.setColor(color);

            values.add(subcolumn);
            // Each column holds a single subcolumn, so every bar has one colour.
            Column column = new Column(values);
            // Value labels are drawn on every column at all times, not only on the selected one.
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }

        ColumnChartData data = new ColumnChartData();
        {
            // Later setters here replace earlier ones. The axis ends with the day entries,
            // auto-generation off, tilted labels and colorOnBG text.
            Axis axisX = new Axis();
            axisX.setValues(new ArrayList<AxisValue>());
            axisX.setAutoGenerated(true);
            axisX.setHasLines(false);
            axisX.setTextColor(Color.LTGRAY);
            axisX.setLineColor(ChartUtils.DEFAULT_DARKEN_COLOR);
            axisX.setFormatter(new SimpleAxisValueFormatter());
            axisX.setHasSeparationLine(true);
            // Explicit entries with auto-generation off make the axis show one day label per
            // column instead of computed numbers.
            axisX.setValues(entries);
            axisX.setAutoGenerated(false);
            axisX.setHasTiltedLabels(true);
            axisX.setTextColor(fragment.getResources().getColor(ColorRes.colorOnBG));
            // Resources.getFont exists only from API 26, so older devices keep the default
            // typeface.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                axisX.setTypeface(fragment.getResources().getFont(FontRes._iransans));
            }
            data.setAxisXBottom(axisX);
        }

        {
            Axis axisY = new Axis();
            axisY.setValues(new ArrayList<AxisValue>());
            axisY.setAutoGenerated(true);
            axisY.setHasLines(false);
            axisY.setTextColor(Color.LTGRAY);
            axisY.setLineColor(ChartUtils.DEFAULT_DARKEN_COLOR);
            axisY.setFormatter(new SimpleAxisValueFormatter());
            axisY.setHasSeparationLine(true);
            axisY.setHasTiltedLabels(false);
            // The y-axis title is a fixed label followed by the currency.
            axisY.setName("به هزار " + MyApp.prefs.getCurrency());
            axisY.setHasLines(true);
            axisY.setTextColor(fragment.getResources().getColor(ColorRes.colorOnBG));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                axisY.setTypeface(fragment.getResources().getFont(FontRes._iransans));
            }
            data.setAxisYLeft(axisY);
        }

        data.setColumns(columns);

        // With zoom off, the chart keeps the viewport it fits to the data.
        chartView.setZoomEnabled(false);
        // Columns and both axes reach the view together in this single call.
        chartView.setColumnChartData(data);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // From here until the next onCreateView, binding is null.
        binding = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base class; savedInstanceState is not read.
        super.onCreate(savedInstanceState);
    }
}
