/*
 * Pops up a three-wheel year, month and day picker and reports the chosen date to a
 * DateSelectListener as a yyyy-MM-dd string. createPickerView builds the wheels once, starting at
 * today's date, and initViews attaches that view to the dialog's root layout. Whenever the year or
 * month wheel stops scrolling, the day wheel gets a new adapter sized to that month. Wheel
 * positions are indexes: years count from 1950, and months and days count from 1.
 */
package com.daltaria.orangeparent.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.alviro.xui.resource.ViewFinder;
import cn.alviro.xui.util.ViewUtils;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.widget.fragment.PopupDialogFragment;
import com.daltaria.orangeparent.widget.wheelview.OnWheelChangedListener;
import com.daltaria.orangeparent.widget.wheelview.WheelView;
import com.daltaria.orangeparent.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class SelectDateFragment extends PopupDialogFragment implements View.OnClickListener {


    //root layout
    private LinearLayout root;

    //main views
    private ImageView cancelImage;
    private ImageView confirmImage;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    //Date selected listener
    private DateSelectListener listener;

    //picker view
    private View pickerView;

    /**
     * Only the year and month wheels carry this listener, so scrolling the day wheel never
     * rebuilds its adapter.
     */
    OnWheelChangedListener changeListener = new OnWheelChangedListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Turns wheel indexes back into values: index 74 on the year wheel is 2024, and index
            // 1 on the month wheel is February.
            int n_year = yearWheel.getCurrentItem() + 1950;
            int n_month = monthWheel.getCurrentItem() + 1;
            updateDays(n_year, n_month);
        }

    };

    private void updateDays(int year, int month) {
        // Builds days 1 to the month's length, shown as two digits, for example 01 to 29 for
        // February 2024.
        NumericWheelAdapter adapter = new NumericWheelAdapter(getActivity(), 1, daysInMonth(year, month), "%02d");
        adapter.setLabel("日");
        dayWheel.setViewAdapter(adapter);
    }

    private int daysInMonth(int year, int month) {
        // Any year divisible by 4 gets a 29-day February, so 2024 gives 29 and 2023 gives 28.
        int isLeap = (year % 4 == 0) ? 1 : 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 2:
                return (isLeap == 1) ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
            // Months outside 1 to 12 fall through to 30 days.
            default:
                return 30;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_time;
    }

    @Override
    protected void initViews(ViewFinder viewFinder) {
        root = viewFinder.findView(R.id.view_root);

        cancelImage = viewFinder.findView(R.id.img_cancel);
        confirmImage = viewFinder.findView(R.id.img_confirm);

        cancelImage.setOnClickListener(this);
        confirmImage.setOnClickListener(this);

        // The picker view is built once and kept, so its wheels keep their positions if initViews
        // runs again. It is detached from any earlier parent first, because a view can only be
        // added to one parent.
        if (pickerView == null) {
            pickerView = createPickerView();
        }

        ViewUtils.removeFromParent(pickerView);
        root.addView(pickerView);
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public View createPickerView() {
        Calendar calendar = Calendar.getInstance();
        int n_year = calendar.get(Calendar.YEAR);
        int n_month = calendar.get(Calendar.MONTH) + 1;
        int n_day = calendar.get(Calendar.DAY_OF_MONTH);

        pickerView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_date_picker, null);
        yearWheel = pickerView.findViewById(R.id.year);
        // Years run from 1950 to the current year, so item 0 is 1950.
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(getActivity(), 1950, n_year);
        yearAdapter.setLabel("年");
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCyclic(true);
        yearWheel.addChangingListener(changeListener);

        monthWheel = pickerView.findViewById(R.id.month);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(getActivity(), 1, 12, "%02d");
        monthAdapter.setLabel("月");
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCyclic(true);
        monthWheel.addChangingListener(changeListener);

        dayWheel = pickerView.findViewById(R.id.day);
        updateDays(n_year, n_month);
        dayWheel.setCyclic(true);


        yearWheel.setVisibleItems(7);
        monthWheel.setVisibleItems(7);
        dayWheel.setVisibleItems(7);

        // The current items must match the adapter ranges above: the year minus 1950, the month
        // minus 1 and the day minus 1.
        yearWheel.setCurrentItem(n_year - 1950);
        monthWheel.setCurrentItem(n_month - 1);
        dayWheel.setCurrentItem(n_day - 1);

        return pickerView;
    }

    @Override
    public void onClick(View v) {

        // Returns early when ViewUtils.isClickBlocked reports the click blocked.
        if (ViewUtils.isClickBlocked(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.img_cancel:
                dismiss();

                break;

            case R.id.img_confirm:
                int n_year = yearWheel.getCurrentItem() + 1950;
                int n_month = monthWheel.getCurrentItem() + 1;
                int n_day = dayWheel.getCurrentItem() + 1;

                // Pads month and day to two digits, so 2024, 3 and 7 become "2024-03-07".
                String month = n_month < 10 ? "0" + n_month : Integer.toString(n_month);
                String day = n_day < 10 ? "0" + n_day : Integer.toString(n_day);

                String date = n_year + "-" + month + "-" + day;

                // listener is called without a null check, so setListener must be called before
                // the user can confirm.
                this.listener.onDateSelected(date);

                dismiss();
                break;

            default:
                break;
        }

    }

    public interface DateSelectListener {
        public void onDateSelected(String date);
    }
}
