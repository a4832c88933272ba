/*
 * Shows a sort dialog with three radio options, preselects the one matching the "sortingType"
 * argument, and on Done reports the chosen code to the target fragment through its
 * onActivityResult. The codes are "0" for name, "1" for price low to high and "2" for price high
 * to low. Arguments are read and views found in onViewCreated, while listeners and the
 * preselection are set in onActivityCreated, which relies on both having run first. The caller
 * must set a target fragment, since Done sends the result straight to it.
 */
package com.app.phase_two.grocery;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.bhojdeals.R;

public class GrocerySortingDialog extends DialogFragment implements View.OnClickListener
{
    Button btn_done, btn_cancel;
    RadioGroup radioSorting;
    RadioButton radio_price_high_to_low, radio_price_low_to_high, radio_name;

    /**
     * Holds the code passed in and, after Done, the code chosen; it stays null if the arguments
     * lack the key.
     */
    String sortingType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_grocery_sorting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        getBundleData();

        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo);

        btn_done = view.findViewById(R.id.btn_done);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        radioSorting = view.findViewById(R.id.radioSorting);

        radio_price_high_to_low = view.findViewById(R.id.radio_price_high_to_low);
        radio_price_low_to_high = view.findViewById(R.id.radio_price_low_to_high);
        radio_name = view.findViewById(R.id.radio_name);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        btn_cancel.setOnClickListener(this);
        btn_done.setOnClickListener(this);
        // A switch on a String throws NullPointerException when sortingType is null, so callers
        // must pass the key; a value other than the three codes leaves no button checked.
        switch (sortingType)
        {
            case "1":
                radio_price_low_to_high.setChecked(true);
                break;
            case "2":
                radio_price_high_to_low.setChecked(true);
                break;
            case "0":
                radio_name.setChecked(true);
                break;
        }
    }

    private void getBundleData()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            if (bundle.containsKey("sortingType"))
            {
                sortingType = bundle.getString("sortingType");
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_done:
                // If no button is checked, no case matches and the incoming code is sent back
                // unchanged; opened with "2" and left alone, the dialog returns "2" because that
                // button was preselected.
                switch (radioSorting.getCheckedRadioButtonId())
                {
                    case R.id.radio_price_low_to_high:
                        sortingType = "1";
                        break;
                    case R.id.radio_price_high_to_low:
                        sortingType = "2";
                        break;
                    case R.id.radio_name:
                        sortingType = "0";
                        break;
                }

                Intent intent = new Intent();
                intent.putExtra("sortingType", sortingType);
                // The result uses the target's own request code and RESULT_OK, and the extra
                // reuses the argument key, so the caller can feed it back in the next time it
                // opens the dialog.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                dismiss();
                break;
        }
    }
}
