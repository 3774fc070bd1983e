/*
 * Builds the credits screen as a vertical, horizontally centered column of sized views, a "MORE
 * GAMES" button, a license summary with a toggle button and a version label. It also builds a
 * full-screen license overlay that is attached to the activity's main view rather than to this
 * menu. The toggle button and touches on the overlay drive two alpha animators. Those animators
 * also switch the menu inactive while the overlay is shown and active again once it hides.
 */
package com.ixreno.ngs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

class CreditMenu extends MenuWindow {
    
    SimpleView spaceTop;
    SimpleView logo;
    SimpleView vjt;
    SimpleView space;
    SimpleText lblJT;
    SimpleView vjhz;
    SimpleView space2;

    SimpleButton btnMore;

    SimpleView spaceBottom;

    SimpleText lblLicense;
    SimpleButton btnLicense;

    SimpleText lblVersion;

    /**
     * Overlay holding the full license text; it is created after the click listener is registered
     * but before any click can run.
     */
    LicenseView license;
    
    public CreditMenu(Context ct) {
        
        super(ct);

        button.setTag("Menu_Credit");
        button.text = "CREDIT";
        button.setBackgroundColor(UIView.CREDIT_COLOR);
        button.borderColor = UIView.CREDIT_COLOR_DEEP;
        button.textColor = UIView.CREDIT_TEXT_COLOR;

        getMainView().setBackgroundColor(UIView.CREDIT_COLOR);
        ((SimpleLinearLayout)getMainView()).setGravity(Gravity.CENTER_HORIZONTAL);

        spaceTop = new SimpleView(ct);
        spaceTop.setSize(720, 40);
        
        logo = new SimpleView(ct);
        logo.setSize(180, 180);

        vjt = new SimpleView(ct);
        vjt.setSize(540, 90);

        space = new SimpleView(ct);
        space.setSize(720, 60);

        lblJT = new SimpleText(ct);
        lblJT.setSize(720, 80);
        lblJT.setText("Brightfield");
        lblJT.setTextSize(Screen.getTextSize(60));

        vjhz = new SimpleView(ct);
        vjhz.setSize(360, 60);

        space2 = new SimpleView(ct);
        space2.setSize(720, 40);

        spaceBottom = new SimpleView(ct);
        spaceBottom.setSize(720, 60);

        lblLicense = new SimpleText(ct);
        lblLicense.setSize(720, 60);
        lblLicense.setText(R.string.license_short);
        lblLicense.setTextSize(Screen.getTextSize(18));

        btnLicense = new SimpleButton(ct);
        btnLicense.setSize(360, 60);
        btnLicense.text = ct.getString(R.string.read_more);
        btnLicense.setTextSize(Screen.getTextSize(20));
        btnLicense.borderColor = UIView.CREDIT_COLOR_DEEP;

        lblVersion = new SimpleText(ct);
        lblVersion.setSize(720, 50);

        // Stays empty if the package lookup fails, so the label then reads just "version ".
        String version = "";
        try {
            // Looks up the version name using the Java package of this class as the Android
            // package name.
            version = ct.getPackageManager().getPackageInfo(getClass().getPackage().getName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) { }
        lblVersion.setText("version " + version);
        lblVersion.setTextSize(Screen.getTextSize(20));

        // Toggles the overlay: GONE means hidden, so the show animator runs; otherwise the hide
        // animator runs.
        btnLicense.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                SoundManager.soundPool.play(SoundManager.button, 1.0f, 1.0f, 0, 0, 1.0f);
                // Clears the pressed state and redraws so the button does not stay highlighted
                // while the overlay covers it.
                btnLicense.setPressed(false);
                btnLicense.invalidate();
                if (license.getVisibility() == View.GONE) {
                    license.showAnimator.start();
                } else {
                    license.hideAnimator.start();
                }
            }
        });

        license = new LicenseView(ct);
        // Sized to the full screen width and the main view height so it covers the whole main
        // area, not just this menu.
        license.setRealSize(Screen.width, MainActivity.mainViewHeight);



        btnMore = new SimpleButton(ct);
        btnMore.setSize(540, 160);
        btnMore.text = "MORE GAMES";
        btnMore.setTextSize(Screen.getTextSize(50));
        btnMore.borderColor = UIView.CREDIT_COLOR_DEEP;
        btnMore.setTag("More_Games");
        
        getMainView().addView(spaceTop);

        getMainView().addView(logo);
        getMainView().addView(vjt);
        getMainView().addView(space);
        getMainView().addView(lblJT);
        getMainView().addView(vjhz);

        getMainView().addView(space2);
        getMainView().addView(btnMore);

        getMainView().addView(spaceBottom);
        getMainView().addView(lblLicense);
        getMainView().addView(btnLicense);

        getMainView().addView(lblVersion);

        // Starts GONE so the first toggle click picks the show branch.
        license.setVisibility(View.GONE);
        // Added to the activity's main view so the overlay draws above this menu's content.
        MainActivity.getMainView().addView(license);
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        btnLicense.setEnabled(active);
    }

    @Override
    public void refreshWindow() { }

    /**
     * Semi-transparent panel whose visibility and alpha are owned by its two animators; it never
     * becomes fully opaque.
     */
    class LicenseView extends SimpleFrameLayout {
        
        TextView txtLicense;
        
        ValueAnimator showAnimator;
        ValueAnimator hideAnimator;
        
        public LicenseView(Context ct) {
            super(ct);

            setBackgroundColor(UIView.LICENSE_BACKGROUND_COLOR);
            // Padding is derived from the screen helpers so the text is inset on all sides.
            final int paddingH = Screen.getXtoInt(0.15);
            final int paddingV = Screen.getYtoInt(0.1);
            setPadding(paddingH, paddingV, paddingH, paddingV);

            txtLicense = new TextView(ct);
            txtLicense.getPaint().setAntiAlias(true);
            txtLicense.setTypeface(UIManager.nanumgEXB);
            txtLicense.setTextSize(Screen.getTextSize(12));
            // Fixed at 40 lines, so the view height does not depend on the text length.
            txtLicense.setLines(40);
            txtLicense.setText(
                  "  이 프로그램은 'NAVER'에서 제공하는 '나눔고딕', '나눔바른고딕' 폰트를 사용하고 있습니다.\n\n\n\n"
                + "  Copyright (c) 2010, NAVER Corporation (http://www.nhncorp.com), \n\n"
                + "  with Reserved Font Name Nanum, Naver Nanum, NanumGothic, "
                + "Naver NanumGothic, NanumMyeongjo, Naver NanumMyeongjo, NanumBrush, "
                + "Naver NanumBrush, NanumPen, Naver NanumPen, Naver NanumGothicEco, "
                + "NanumGothicEco, Naver NanumMyeongjoEco, NanumMyeongjoEco, Naver "
                + "NanumGothicLight, NanumGothicLight, NanumBarunGothic, "
                + "Naver NanumBarunGothic,\n\n"
                + "  This Font Software is licensed under the SIL Open Font License, "
                + "Version 1.1.  This license is available with a FAQ at: "
                + "http://scripts.sil.org/OFL\n\n"
                );
            
            // Handles every touch event the same way, regardless of its action type. It returns
            // false, so the event is not consumed here.
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Calling end() on a running show jumps it to its final state (alpha 0.8) and
                    // runs its end listener, so the hide starts from a settled overlay.
                    if (getVisibility() == View.VISIBLE && showAnimator.isStarted()) {
                        showAnimator.end();
                    }
                    
                    // If a hide is already running, end() finishes it at once, making the view
                    // GONE; otherwise a new hide begins.
                    if (hideAnimator.isStarted()) {
                        hideAnimator.end();
                    } else {
                        hideAnimator.start();
                    }
                    return false;
                }
            });
            
            addView(txtLicense);
            
            // Fades alpha from 0 to 0.8 over 600 ms, slowing toward the end.
            showAnimator = ValueAnimator.ofFloat(0, 0.8f);
            showAnimator.setDuration(600);
            showAnimator.setInterpolator(new DecelerateInterpolator());
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setAlpha(((Float) animation.getAnimatedValue()));
                    invalidate();
                }
            });
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Runs before the first frame. Disabling the menu blocks its buttons, and the
                    // view must become VISIBLE or the alpha updates would not be seen.
                    CreditMenu.this.setActive(false);
                    setVisibility(View.VISIBLE);
                    invalidate();
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Pins the final alpha even when the animation was cut short by end().
                    setAlpha(0.8f);
                    invalidate();
                }
            });
            
            // Mirror of the show fade, from 0.8 back to 0 over 600 ms.
            hideAnimator = ValueAnimator.ofFloat(0.8f, 0);
            hideAnimator.setDuration(600);
            hideAnimator.setInterpolator(new DecelerateInterpolator());
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setAlpha(((Float) animation.getAnimatedValue()));
                    invalidate();
                }
            });
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    invalidate();
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Re-enables the menu and returns the overlay to GONE with alpha 0. This is
                    // the state the toggle click checks to choose show next time.
                    CreditMenu.this.setActive(true);
                    setAlpha(0);
                    setVisibility(View.GONE);
                    invalidate();
                }
            });
        }
    }
}
