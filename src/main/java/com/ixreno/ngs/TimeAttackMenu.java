/*
 * Builds the time attack menu window: a top gap, a rank image, a three-slot paged ranking view and
 * a start button, stacked down the window's main view. The pager shows pages 0 to 2, and
 * refreshMode refills the left, centre and right slots from the current page. The centre slot
 * always shows the mode of the current page, and the side slots show the neighbouring modes. An
 * edge page leaves one side slot empty and hidden, and frees that slot's old bitmap.
 */
package com.ixreno.ngs;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Menu window for the time attack mode, whose only mode-specific logic is the page-driven slot
 * refresh.
 */
class TimeAttackMenu extends MenuWindow {
    SimpleView spaceTop;

    PageLayout pnlPage;

    /**
     * Three slot panels handed to the pager in left, centre, right order; each holds a mode image
     * above a ranking list.
     */
    SimpleLinearLayout pnlLeft, pnlNow, pnlRight;

    SimpleView imgModeLeft, imgModeNow, imgModeRight;
    SimpleView imgRank;

    /**
     * Ranking lists filled by refreshMode with the score data matching the image above them.
     */
    RankingLayout pnlRankingLeft, pnlRankingNow, pnlRankingRight;

    SimpleButton btnStart;
    public TimeAttackMenu(Context ct) {
        super(ct);
        button.setTag("Menu_TimeAttack");
        button.text = "TIME ATTACK";
        button.setBackgroundColor(UIView.TIMEATTACK_COLOR);
        button.borderColor = UIView.TIMEATTACK_COLOR_DEEP;
        button.textColor = UIView.TIMEATTACK_TEXT_COLOR;
        getMainView().setBackgroundColor(UIView.TIMEATTACK_COLOR);
        ((SimpleLinearLayout) getMainView()).setGravity(Gravity.CENTER_HORIZONTAL);

        spaceTop = new SimpleView(ct);
        // Stacked heights add up to 60 + 100 + 560 + 160 = 880 in the main view.
        spaceTop.setSize(720, 60);
        imgRank=new SimpleView(ct);
        imgRank.setSize(720,100);

        pnlPage = new PageLayout(ct);
        // Pages run 0 to 2, one per branch in refreshMode.
        pnlPage.max = 2;
        pnlPage.setSize(720, 560);

        pnlLeft = new SimpleLinearLayout(ct);
        pnlLeft.setOrientation(LinearLayout.VERTICAL);
        // 560 high, filled by the 100-high mode image plus the 460-high ranking list.
        pnlLeft.setSize(720, 560);

        pnlNow = new SimpleLinearLayout(ct);
        pnlNow.setOrientation(LinearLayout.VERTICAL);
        pnlNow.setSize(720, 560);

        pnlRight = new SimpleLinearLayout(ct);
        pnlRight.setOrientation(LinearLayout.VERTICAL);
        pnlRight.setSize(720, 560);

        imgModeLeft = new SimpleView(ct);
        imgModeLeft.setSize(720, 100);
        imgModeNow = new SimpleView(ct);
        imgModeNow.setSize(720, 100);
        imgModeRight = new SimpleView(ct);
        imgModeRight.setSize(720, 100);

        pnlRankingLeft = new RankingLayout(ct);
        pnlRankingLeft.setSize(720, 460);
        // Column widths 200 + 250 + 270 add up to the list's full 720 width; the same split is
        // used for all three lists.
        pnlRankingLeft.pnlNumber.setSize(200, 460);
        pnlRankingLeft.pnlName.setSize(250, 460);
        pnlRankingLeft.pnlScore.setSize(270, 460);

        pnlRankingNow = new RankingLayout(ct);
        pnlRankingNow.setSize(720, 460);
        pnlRankingNow.pnlNumber.setSize(200, 460);
        pnlRankingNow.pnlName.setSize(250, 460);
        pnlRankingNow.pnlScore.setSize(270, 460);

        pnlRankingRight = new RankingLayout(ct);
        pnlRankingRight.setSize(720, 460);
        pnlRankingRight.pnlNumber.setSize(200, 460);
        pnlRankingRight.pnlName.setSize(250, 460);
        pnlRankingRight.pnlScore.setSize(270, 460);

        btnStart = new SimpleButton(ct);
        btnStart.setTag("TimeAttackMenu_Start");
        // Start button spans two thirds of the virtual screen width.
        btnStart.setSize(Screen.VIRTUAL_WIDTH * 2 / 3, 160);
        btnStart.text = "START";
        btnStart.setTextSize(Screen.getTextSize(50));
        btnStart.textColor = UIView.TIMEATTACK_TEXT_COLOR;
        btnStart.backgroundColor = UIView.TIMEATTACK_COLOR;
        btnStart.borderColor = UIView.TIMEATTACK_COLOR_DEEP;

        pnlLeft.addView(imgModeLeft);
        pnlLeft.addView(pnlRankingLeft);

        pnlNow.addView(imgModeNow);
        pnlNow.addView(pnlRankingNow);

        pnlRight.addView(imgModeRight);
        pnlRight.addView(pnlRankingRight);

        // Slot order matters: refreshMode treats the first panel as left, the second as centre and
        // the third as right.
        pnlPage.setPages(pnlLeft, pnlNow, pnlRight);

        // Add order sets the vertical order: gap, rank image, pager, start button.
        getMainView().addView(spaceTop);
        getMainView().addView(imgRank);
        getMainView().addView(pnlPage);
        getMainView().addView(btnStart);
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);

        // Keeps the start button clickable only while this window is active.
        btnStart.setEnabled(active);
    }

    public void refreshMode() {
        // Page 0 is the first mode, so there is no earlier mode to show on the left: the centre
        // shows 7 and the right shows 9.
        if (pnlPage.page == 0) {
            // Recycles the left bitmap before clearing it, because the left slot stays empty on
            // this page; the null check covers the case where it is already empty.
            if (imgModeLeft.getBackground() != null) {
                ((BitmapDrawable) imgModeLeft.getBackground()).getBitmap().recycle();
                imgModeLeft.setBackground(null);
            }
            imgModeNow.setBackground(BaseUI.getScaledDrawable(R.drawable.score7));
            imgModeRight.setBackground(BaseUI.getScaledDrawable(R.drawable.score9));

            // The empty left slot gets no scores, and both its image and list are hidden.
            pnlRankingLeft.scores = null;
            pnlRankingNow.scores = GameManager.getManager().timeAttack7ScoreData;
            pnlRankingRight.scores = GameManager.getManager().timeAttack9ScoreData;

            pnlRankingLeft.setVisibility(View.INVISIBLE);
            pnlRankingNow.setVisibility(View.VISIBLE);
            pnlRankingRight.setVisibility(View.VISIBLE);

            imgModeLeft.setVisibility(View.INVISIBLE);
            imgModeNow.setVisibility(View.VISIBLE);
            imgModeRight.setVisibility(View.VISIBLE);
        } else if (pnlPage.page == 1) {
            imgModeLeft.setBackground(BaseUI.getScaledDrawable(R.drawable.score7));
            imgModeNow.setBackground(BaseUI.getScaledDrawable(R.drawable.score9));
            imgModeRight.setBackground(BaseUI.getScaledDrawable(R.drawable.score11));

            pnlRankingLeft.scores = GameManager.getManager().timeAttack7ScoreData;
            pnlRankingNow.scores = GameManager.getManager().timeAttack9ScoreData;
            pnlRankingRight.scores = GameManager.getManager().timeAttack11ScoreData;

            pnlRankingLeft.setVisibility(View.VISIBLE);
            pnlRankingNow.setVisibility(View.VISIBLE);
            pnlRankingRight.setVisibility(View.VISIBLE);

            imgModeLeft.setVisibility(View.VISIBLE);
            imgModeNow.setVisibility(View.VISIBLE);
            imgModeRight.setVisibility(View.VISIBLE);
        } else if (pnlPage.page == 2) {
            imgModeLeft.setBackground(BaseUI.getScaledDrawable(R.drawable.score9));
            imgModeNow.setBackground(BaseUI.getScaledDrawable(R.drawable.score11));
            if (imgModeRight.getBackground() != null) {
                ((BitmapDrawable) imgModeRight.getBackground()).getBitmap().recycle();
                imgModeRight.setBackground(null);
            }

            pnlRankingLeft.scores = GameManager.getManager().timeAttack9ScoreData;
            pnlRankingNow.scores = GameManager.getManager().timeAttack11ScoreData;
            pnlRankingRight.scores = null;

            pnlRankingLeft.setVisibility(View.VISIBLE);
            pnlRankingNow.setVisibility(View.VISIBLE);
            pnlRankingRight.setVisibility(View.INVISIBLE);

            imgModeLeft.setVisibility(View.VISIBLE);
            imgModeNow.setVisibility(View.VISIBLE);
            imgModeRight.setVisibility(View.INVISIBLE);
        }
        // Runs after every branch's scores are assigned, so each list redraws from the data set
        // for the current page.
        pnlRankingLeft.refreshScore();
        pnlRankingNow.refreshScore();
        pnlRankingRight.refreshScore();
    }

    @Override
    public void refreshWindow() {
    }
}
