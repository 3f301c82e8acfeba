/*
 * Shows the Google account address to sign up with, in a layout chosen by the caller. newInstance
 * stores the layout id in the arguments, onCreate reads it back and onCreateView inflates it, so
 * the fragment needs that argument before it is shown. With exactly one Google account the address
 * is shown as text; otherwise a spinner lists the addresses and EmailSpinnerListener records the
 * pick. The chosen address is kept in the static selectedEmail.
 */
package com.briretor.me.view.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.briretor.me.R;
import com.briretor.me.util.widgets.CustomLightTextView;

import java.util.ArrayList;

public class EmailAccountFragment extends Fragment {

    public Spinner emailSpinner;

    public ArrayList emailList;

    /**
     * Null until an address is chosen; because it is static, it outlives the fragment and the last
     * writer wins.
     */
    public static String selectedEmail;

    private Context context;

    private int layoutResId;

    TextView getStartedText;

    private ArrayAdapter spinnerAdapter;

    private CustomLightTextView emailText;

    public static EmailAccountFragment newInstance(int layoutResId) {
        EmailAccountFragment fragment = new EmailAccountFragment();
        Bundle args = new Bundle();
        args.putInt("layoutResId", layoutResId);
        fragment.setArguments(args);
        return fragment;
    }

    public static String getSelectedEmail() {
        return selectedEmail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(layoutResId, container, false);
        emailText = (CustomLightTextView) rootView.findViewById(R.id.tvEmailId);
        emailSpinner = (Spinner) rootView.findViewById(R.id.spinner);
        // A layout without the spinner id skips the account lookup and leaves selectedEmail
        // untouched.
        if (emailSpinner != null) {

            getStartedText = (TextView) rootView.findViewById(R.id.tvGetStarted);
            emailList = new ArrayList();
            // Only accounts of type "com.google" are listed, and each account name is taken as the
            // address.
            Account[] accounts = AccountManager.get(getActivity()).getAccountsByType("com.google");
            emailList.clear();
            for (Account account : accounts) {
                String emailId = account.name;
                emailList.add(emailId);
            }
            if (emailList.size() == 1) {
                emailText.setText((CharSequence) emailList.get(0));
                selectedEmail = (String) emailList.get(0);
            } else {
                // Zero or several accounts take this branch; with zero accounts the spinner is
                // shown empty and nothing is selected.
                emailText.setVisibility(View.GONE);
                getStartedText.setText("Please select your primary email address below \n" + "to create account with.");
                emailSpinner.setVisibility(View.VISIBLE);
                spinnerAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, emailList);
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                emailSpinner.setAdapter(spinnerAdapter);
                // A Spinner reports its initial selection once it is laid out, so the first
                // address becomes selectedEmail before the user picks one.
                emailSpinner.setOnItemSelectedListener(new EmailSpinnerListener(this));
                emailSpinner.setSelected(true);
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if ((getArguments() != null) && (getArguments().containsKey("layoutResId"))) {
            layoutResId = getArguments().getInt("layoutResId");
        }
    }
}
