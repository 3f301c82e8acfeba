/*
 * First-run flow built on AppIntro2, showing four slides that are each an EmailAccountFragment
 * built from a different intro layout. init stores a static reference to the current instance
 * along with the package name. onDestroy clears that reference only if it still points to this
 * instance. When Done is pressed, any selected email is stored, logged in with the "native" type
 * and tracked. Then the first-start flag is cleared and MainActivity replaces this screen.
 */
package com.briretor.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.github.paolorotolo.appintro.AppIntro2;
import com.briretor.me.R;
import com.briretor.me.application.BriretorApplication;
import com.briretor.me.application.preferences.Preferences;
import com.briretor.me.login.LoginManager;
import com.briretor.me.view.settings.EmailAccountFragment;

public class OnBoardingActivity extends AppIntro2 {


    private static final String TAG = OnBoardingActivity.class.getName();
    public static String packageName;
    static OnBoardingActivity instance;

    private void restartOnboarding() {
        startActivity(new Intent(OnBoardingActivity.this, OnBoardingActivity.class));
    }

    @Override
    public void init(Bundle savedInstanceState) {
        instance = this;
        packageName = getApplicationContext().getPackageName().toString();
        //4 slides
        addSlide(EmailAccountFragment.newInstance(R.layout.activity_on_boarding_intro_1));
        addSlide(EmailAccountFragment.newInstance(R.layout.activity_on_boarding_intro_2));
        addSlide(EmailAccountFragment.newInstance(R.layout.activity_on_boarding_intro_3));
        addSlide(EmailAccountFragment.newInstance(R.layout.activity_on_boarding_intro_4));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance's destroy from clearing a newer instance set
        // by a later init.
        if (instance == this)
            instance = null;
    }

    /**
     * Starts a fresh OnBoardingActivity on top of this one without finishing the current instance.
     */
    public void getStarted(View view) {
        restartOnboarding();
    }

    @Override
    public void onNextPressed() {

    }

    @Override
    public void onSlideChanged() {

    }

    @Override
    public void onDonePressed() {
        String email = EmailAccountFragment.getSelectedEmail();
        if(!TextUtils.isEmpty(email)){
            Preferences.setUserEmail(email);
            LoginManager.getInstance(getApplicationContext()).login(email, "native");
            BriretorApplication.getInstance().trackUserSignIn(email);
            Log.d(TAG, "onDonePressed: ");
        }
        // This runs even when no email was chosen, so skipping the account step still ends
        // onboarding for good.
        Preferences.setFirstStart(false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
