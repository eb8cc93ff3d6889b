/*
 * A dialog offers four Plus plans, each with its price written beside it, and reports which plan
 * was tapped. The host must call setSubsPrices before the view is created and setClickFunctions
 * before any tap. onCreateView walks PLANS in step with the price list. A tap closes the dialog
 * and calls the callback method that belongs to that plan.
 */
package com.drasalio.cougar.Fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasalio.cougar.R;

import java.util.List;

public class Get_finder_plus extends DialogFragment implements View.OnClickListener {

    public interface ClickFunctions {
        void monthCliked();

        void threeMonthsClicked();

        void sixMonthsClicked();

        void yearClicked();
    }

    // The plans, in the order of the prices that ProfileFragment asks for.
    private static final int[] PLANS = {R.id.plan_month, R.id.plan_three_months, R.id.plan_six_months, R.id.plan_year};

    /**
     * Index i holds the price for PLANS[i], so the list needs at least four entries in month,
     * three-month, six-month, year order.
     */
    private List<String> subsPrices;
    /**
     * Receives the chosen plan; must be set before any plan is tapped.
     */
    private ClickFunctions clickFunctions;

    public void setSubsPrices(List<String> subsPrices) {
        this.subsPrices = subsPrices;
    }

    public void setClickFunctions(ClickFunctions clickFunctions) {
        this.clickFunctions = clickFunctions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.get_finder_plus, container, false);
        for (int i = 0; i < PLANS.length; i++) {
            TextView plan = view.findViewById(PLANS[i]);
            // Adds two spaces and the price to the text the layout already gives the plan, so "1
            // month" with "$9.99" becomes "1 month  $9.99".
            plan.append("  " + subsPrices.get(i));
            plan.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog before the callback runs, so whatever the callback starts runs with
        // the dialog already closing.
        dismiss();
        switch (v.getId()) {
            case R.id.plan_month:
                clickFunctions.monthCliked();
                break;
            case R.id.plan_three_months:
                clickFunctions.threeMonthsClicked();
                break;
            case R.id.plan_six_months:
                clickFunctions.sixMonthsClicked();
                break;
            case R.id.plan_year:
                clickFunctions.yearClicked();
                break;
        }
    }
}
