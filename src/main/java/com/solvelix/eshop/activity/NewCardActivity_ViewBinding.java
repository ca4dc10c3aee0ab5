/*
 * Connects NewCardActivity's views after the base binding has run: it looks up the name field,
 * number field and spinner by id, and gives the save view a debouncing click listener that calls
 * saveNewCard. unbind undoes each of these steps.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class NewCardActivity_ViewBinding<T extends NewCardActivity> extends ActionBaseActivity_ViewBinding<T>{
    /**
     * Kept so that unbind can detach the click listener.
     */
    private View saveView;

    @UiThread
    public NewCardActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.nameEt = Utils.findRequiredViewAsType(source, R.id.new_card_name_et, "field 'nameEt'", EditText.class);
        target.cardNumberEt = Utils.findRequiredViewAsType(source, R.id.new_card_number_et, "field 'cardNumberEt'", EditText.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.new_card_bank_spinner, "field 'spinner'", Spinner.class);

        saveView = Utils.findRequiredView(source, R.id.new_card_save, "method 'saveNewCard'");
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.saveNewCard();
            }
        });
    }

    @Override
    public void unbind() {
        // Stored in a local before super.unbind(), so the fields can still be cleared afterwards.
        T target = this.target;

        super.unbind();

        target.nameEt = null;
        target.cardNumberEt = null;
        target.spinner = null;

        // Detaching the listener stops a late click from calling saveNewCard on an unbound
        // activity.
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
