/*
 * Animates one rectangle collapsing into the point (target, 0). The rectangle is held as two
 * triangles in verts, with one colour per vertex in colors. Three chained ValueAnimators drive it:
 * the fade-in's end starts the leading-corner move, and that move's end starts the final collapse,
 * which sets end. Readers poll verts, colors and end, and the first start is posted to
 * UIManager.handler.
 */
package com.ixreno.ngs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.Color;
import android.view.animation.AccelerateInterpolator;

import com.ixreno.ngs.util.ColorEx;

class AbsorbBlock {
	/**
	 * Six x,y pairs form triangles (p0,p1,p2) and (p3,p4,p5); p0 equals p3 and p2 equals p5, so
	 * they share a diagonal and the animators always write both copies together.
	 */
	float[] verts;
	int[] colors;
	float target;
	boolean end;
	/**
	 * True colours the block ROYAL_COLOR_DEEP, false dark grey (63,63,63), both with animated
	 * alpha.
	 */
	boolean plus;
	public AbsorbBlock(final float x1, final float x2, final float y1, final float y2, final float target, final boolean plus) {
		this.target = target;
		this.plus = plus;
		// leftOfTarget is true when the centre is at or left of target; the edge nearer target then
		// leads the collapse.
		final boolean leftOfTarget = (x1 + x2) / 2 <= target;
		// With leftOfTarget, p0 is (x2, y1), the top corner on the side facing target, and p2 is
		// (x1, y2) on the far side; otherwise x1 and x2 swap roles.
		if (leftOfTarget) {
			verts = new float[]{x2, y1, x1, y1, x1, y2, x2, y1, x2, y2, x1, y2};
		}
		else {
			verts = new float[]{x1, y1, x2, y1, x2, y2, x1, y1, x1, y2, x2, y2};
		}
		colors = new int[12];
		animatorS = ValueAnimator.ofInt(0, 128);
		if (leftOfTarget) {
			animator = ValueAnimator.ofFloat(x2, target);
			animatorE = ValueAnimator.ofFloat(x1, target);
		}
		else {
			animator = ValueAnimator.ofFloat(x1, target);
			animatorE = ValueAnimator.ofFloat(x2, target);
		}

		animatorS.setDuration(300);
		animatorS.addUpdateListener(new AnimatorUpdateListener() {
     		   @Override
     		   public void onAnimationUpdate(ValueAnimator animation) {
				   int color = (plus ? ColorEx.changeAlpha(UIView.ROYAL_COLOR_DEEP, (Integer) animation.getAnimatedValue()) : Color.argb((Integer) animation.getAnimatedValue(), 63, 63, 63));
				   colors[0] = color;
				   colors[1] = color;
				   colors[2] = color;
				   colors[3] = color;
				   colors[4] = color;
				   colors[5] = color;
				   colors[6] = color;
				   colors[7] = color;
				   colors[8] = color;
				   colors[9] = color;
				   colors[10] = color;
				   colors[11] = color;
			   }
		   });
		animatorS.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator anim) {
				animator.start();
			}
		});

		animator.setInterpolator(new AccelerateInterpolator());
		animator.setDuration(300);
		animator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float x = (Float) animation.getAnimatedValue();
				// y falls from y1 to 0 as the fraction runs 0 to 1, so p0 lands on (target, 0);
				// with y1 = 40 at fraction 0.5, y is 20.
				float y = y1 * (1 - animation.getAnimatedFraction());
				verts[0] = x;
				verts[1] = y;
				verts[6] = x;
				verts[7] = y;
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator anim) {
				animatorE.start();
			}
		});

		animatorE.setDuration(600);
		animatorE.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float f = animation.getAnimatedFraction();
					float x = (Float) animation.getAnimatedValue();
					float y = y2 * (1 - f);
					verts[4] = x;
					verts[5] = y;

					verts[10] = x;
					verts[11] = y;

					// In the second half only, f2 rescales f from 0.5..1 to 0..1 and pulls p1 and
					// p4 to (target, 0); at f = 0.75, f2 = 0.5 and p1's x is halfway to target.
					if (f >= 0.5) {
						float f2 = (f - 0.5f) * 2;
						if (leftOfTarget) {
							verts[2] = x1 + (target - x1) * f2;
							verts[8] = x2 + (target - x2) * f2;
						}
						else {
							verts[2] = x2 + (target - x2) * f2;
							verts[8] = x1 + (target - x1) * f2;
						}
						verts[3] = y1 * (1 - f2);
						verts[9] = y2 * (1 - f2);
					}

					// Alpha drops from 255 to 0 over the collapse, so the block fades as it
					// shrinks.
					int color = (plus ? ColorEx.changeAlpha(UIView.ROYAL_COLOR_DEEP, (int) (255 * (1 - f))) : Color.argb((int) (255 * (1 - f)), 63, 63, 63));
					colors[0] = color;
					colors[1] = color;
					colors[2] = color;
					colors[3] = color;
					colors[4] = color;
					colors[5] = color;
					colors[6] = color;
					colors[7] = color;
					colors[8] = color;
					colors[9] = color;
					colors[10] = color;
					colors[11] = color;
				}
			});
		animatorE.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator anim) {
				end = true;
			}
		});

		UIManager.handler.post(new Runnable() {
				@Override
				public void run() {
					animatorS.start();
				}
			});
	}
	private ValueAnimator animatorS;
	private ValueAnimator animator;
	private ValueAnimator animatorE;
}
