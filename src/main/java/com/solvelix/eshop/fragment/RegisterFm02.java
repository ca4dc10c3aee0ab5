/*
 * Second step of registration: it collects an inviter id, an occupation and acceptance of the user
 * agreement, then submits the registration. onCreateView binds the views, forwards touches to the
 * activity, sizes the checkbox drawable and starts fetching the occupation list. When that list
 * arrives, initSpinner fills the spinner, and the selection listener turns a spinner position into
 * occupationId. The agreement dialog's buttons set userAgreementChecked. register() requires both
 * that flag and a non-zero occupationId before it sends the request together with the phone, code
 * and password held in RegisterActivity's static fields.
 */
package com.solvelix.eshop.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.RegisterActivity;
import com.solvelix.eshop.bean.Occupation;
import com.solvelix.eshop.bean.Register;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseList;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;

import java.util.ArrayList;
import java.util.List;

public class RegisterFm02 extends Fragment {

    /**
     * These fields stay public because the binding class assigns them directly.
     */
    @BindView(R.id.register_inviter)
    public EditText inviterEd;
    @BindView(R.id.register_occupation)
    public Spinner occupationSpinner;
    @BindView(R.id.register_submit)
    public TextView submitTv;
    @BindView(R.id.user_protocol)
    public CheckBox userProtocol;

    private Handler handler;

    /**
     * Server order is kept, so spinner position p maps to index p-1 because of the placeholder
     * row.
     */
    private List<Occupation> occupationList;
    /**
     * 0 means no occupation chosen; it starts at 0 until the user picks a real entry.
     */
    private int occupationId;
    /**
     * Changed only by the dialog buttons; the checkbox is forced to match it on each click.
     */
    private boolean userAgreementChecked;

    public RegisterFm02() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_02, container, false);
        ButterKnife.bind(this, view);
        // Each touch on the root view is passed to the activity. Returning false leaves the event
        // unconsumed, so normal handling continues.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                getActivity().onTouchEvent(event);
                return false;
            }
        });

        //设置checkbox样式
        Drawable drawable = getResources().getDrawable(R.drawable.bg_checkbox);
        // setCompoundDrawables uses the drawable's own bounds, so without this the icon would have
        // no size; 50x50 fixes it regardless of the image.
        drawable.setBounds(0, 0, 50, 50);
        userProtocol.setCompoundDrawables(drawable, null, null, null);

        // The request is made each time the view is created; the spinner stays empty until the
        // response arrives.
        getOccupations();
        return view;
    }

    public void setHandler(Handler mHandler){
        handler = mHandler;
    }

    private void initSpinner(){
        List<String> strOccupations = new ArrayList<>();
        // The placeholder uses id 0, the same value register() treats as unselected; only its name
        // reaches the adapter.
        Occupation occupation = new Occupation();
        occupation.setId(0);
        occupation.setName("请选择职业");
        strOccupations.add(occupation.getName());
        // Example: server returns [A id 5, B id 9], so the rows are [placeholder, A, B].
        for (Occupation o:occupationList) {
            strOccupations.add(o.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line,strOccupations);

        occupationSpinner.setAdapter(adapter);
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder sets occupationId to 0, which means none chosen, and
                // register() checks for it.
                if (position>0){
                    // With the rows above, position 2 reads occupationList.get(1) and sets
                    // occupationId to 9.
                    occupationId = occupationList.get(position-1).getId();
                } else {
                    occupationId = 0;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void getOccupations(){
        SubscriberListener<ResponseList<Occupation>> listener = new SubscriberListener<ResponseList<Occupation>>() {
            @Override
            public void onNext(ResponseList<Occupation> occupationResponseList) {
                // A ret of 0 means success. Any other code shows the server's message, and a null
                // response is passed over with no feedback.
                if (occupationResponseList != null && occupationResponseList.getRet() == 0){
                    occupationList = occupationResponseList.getData();
                    initSpinner();
                }else if (occupationResponseList != null) {
                    Toast.makeText(getActivity(), occupationResponseList.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        HttpMethods.getInstance().getOccupations(new ProgressSubscriber<>(listener,getActivity()));
    }

    @OnClick(R.id.register_submit)
    public void register(){
        // The agreement is checked first, so without it neither the occupation check nor the
        // request runs.
        if (!userAgreementChecked){
            Toast.makeText(getActivity(), "请勾选用户协议", Toast.LENGTH_LONG).show();
            return;
        }
        SubscriberListener<ResponseBody<Register>> listener = new SubscriberListener<ResponseBody<Register>>() {
            @Override
            public void onNext(ResponseBody<Register> responseBody) {
                if (responseBody.getRet() == 0){
                    Toast.makeText(getActivity(), "注册成功,请登录", Toast.LENGTH_LONG).show();
                    // On success the whole host activity is closed, which ends the registration
                    // flow.
                    getActivity().finish();
                }else {
                    String msg = responseBody.getMsg();
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Sent as typed, including empty when no inviter is given.
        String inviterId = inviterEd.getText().toString();
        if (occupationId==0){
            Toast.makeText(getActivity(), "请选择职业", Toast.LENGTH_LONG).show();
        }else {
            // Phone, code and password come from static fields on RegisterActivity; this fragment
            // only reads them.
            HttpMethods.getInstance().register(new ProgressSubscriber<>(listener,getActivity()),occupationId,RegisterActivity.phoneNumber,RegisterActivity.verifyNumber,RegisterActivity.password, inviterId);
        }
    }

    @OnClick(R.id.user_protocol)
    public void userProtocolDialog(){
        // Undoes the click's own toggle, so closing the dialog with back or outside it leaves the
        // checkbox showing the flag.
        userProtocol.setChecked(userAgreementChecked);
        // The custom layout is set on the window after show(), so the findViewById calls below
        // search that layout.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.user_protocol_details_layout);
        TextView agreement = window.findViewById(R.id.protocol_dialog_button);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Accepting sets both the checkbox and the flag, so register() will now proceed.
                userProtocol.setChecked(true);
                userAgreementChecked = true;
            }
        });
        TextView dismiss = window.findViewById(R.id.protocol_dialog_dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining clears both, so register() will refuse until the agreement is accepted
                // again.
                userProtocol.setChecked(false);
                userAgreementChecked = false;
            }
        });

        TextView textView = window.findViewById(R.id.protocol_dialog_message);
        // Lets a long agreement text scroll inside the TextView instead of being cut off.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

}
