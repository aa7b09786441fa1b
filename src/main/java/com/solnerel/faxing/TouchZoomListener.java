/*
 * Touch handler for a full-screen picture: one finger drags, two fingers pinch-zoom around their
 * midpoint, a quick tap fades an overlay in or out, and a double tap cycles fit-width, original
 * size and fit-height. All gesture state lives in the shared PicturePopup: matrices, tap times,
 * pointer count and the cycle mode. DOWN and POINTER_DOWN save the current matrix; each MOVE
 * rebuilds the display matrix from that copy, so offsets and scale count from the gesture start
 * instead of piling up. On UP, a zoomed-out image is reset to fit, and otherwise it slides back
 * with an animation so no gap shows at an edge.
 */
package com.solnerel.faxing;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class TouchZoomListener implements View.OnTouchListener {
    /**
     * Shared PicturePopup whose fields this listener reads and changes on every event.
     */
    final PicturePopup state;
    private final RelativeLayout overlay;

    TouchZoomListener(PicturePopup popup, RelativeLayout overlay) {
        state = popup;
        this.overlay = overlay;
    }

    private float spacing(MotionEvent event) {
        // Distance between the first two pointers, e.g. (0,0) and (3,4) give 5; only called when a
        // second pointer is down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);  
        return FloatMath.sqrt(x * x + y * y);  
    }

    /*
	 * 利用两点的x/y值求中点，再利用PointF映射，
	 */
    private void midPoint(PointF point, MotionEvent event) {
        // Sums then halves, e.g. (100,200) and (300,400) give (200,300); the result goes into the
        // caller's PointF.
        float x = event.getX(0) + event.getX(1);  
        float y = event.getY(0) + event.getY(1);  
        point.set(x / 2, y / 2);  
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Until a bitmap is loaded the event is reported as not handled.
        if (state.bitmap == null) return false;
        float xOffset, yOffset, scale;

        ImageView view = ((ImageView) v);
        // Masking drops the pointer-index bits so POINTER_DOWN and POINTER_UP match their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) // 按位于0xff，屏蔽事件掩码
        {
            case MotionEvent.ACTION_DOWN: // 单点触碰，但尚未移动
            {
                // With no first tap pending, this down starts a new tap. If a
                // tap is pending but over 200 ms old, it is dropped and this down starts a new
                // one. Otherwise lastTapTime keeps the first tap's time, so the 500 ms double-tap
                // window counts from there.
                if (state.tapPending == false)
                    state.lastTapTime = System.currentTimeMillis();
                else {
                    if (System.currentTimeMillis() - state.lastTapTime > 200) {
                        state.tapPending = false;
                        state.lastTapTime = System.currentTimeMillis();
                    }
                }
                // Snapshot taken before a drag; MOVE starts over from it with the offset from
                // touchStart.
                state.baseMatrix.set(state.displayMatrix);
                state.touchStart.set(event.getX(), event.getY());
                state.pointerCount = 1;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: { // 多点触碰
                state.zoom = spacing(event); // 两点的距离

                // A pinch starts only when the fingers are more than 5 px apart, which also keeps
                // zoom from being a tiny divisor in MOVE's ratio.
                if (state.zoom > 5f) {
                    state.baseMatrix.set(state.displayMatrix);
                    // touchEnd holds the pinch midpoint that MOVE uses as the scale pivot.
                    midPoint(state.touchEnd, event); // 保存中点坐标
                    state.pointerCount = 2;
                }
                view.setImageMatrix(state.displayMatrix);
                break;
            }
            case MotionEvent.ACTION_UP: { // 离开前次触碰
                //根据与ACTION_DOWN的时间间隔判断单击或双击动作
                int screenHeight = AppConfig.screenHeight;

                int screenWidth = AppConfig.screenWidth;
                float values[] = new float[9];
                state.displayMatrix.getValues(values);
                // Matrix slots 0 and 4 hold the scale, 2 and 5 the translation, i.e. the image's
                // current left and top on screen.
                float translateX = values[2];
                float translateY = values[5];
                float scaleX = values[0];
                float scaleY = values[4];


                state.lastTouchTime = System.currentTimeMillis();

                // An up within 160 ms of the down, with no tap pending, is a single tap. It
                // toggles the overlay at once and sets tapPending, so a second tap can follow. The
                // toggle still happens when that second tap comes.
                if (state.tapPending == false && state.lastTouchTime - state.lastTapTime <= 160) {
                    state.tapPending = true;
                    if (overlay.getVisibility() == View.VISIBLE) {
                        // A one-second fade plays while the overlay's visibility flips at once.
                        AnimationSet m_Anim = new AnimationSet(true);
                        AlphaAnimation m_AlphaAnim = new AlphaAnimation(1.0f, 0.0f);
                        m_AlphaAnim.setDuration(1000);
                        m_Anim.addAnimation(m_AlphaAnim);
                        overlay.startAnimation(m_Anim);
                        overlay.setVisibility(View.GONE);
                    } else if (overlay.getVisibility() == View.GONE) {
                        AnimationSet m_Anim = new AnimationSet(true);
                        AlphaAnimation m_AlphaAnim = new AlphaAnimation(0.0f, 1.0f);
                        m_AlphaAnim.setDuration(1000);
                        m_Anim.addAnimation(m_AlphaAnim);
                        overlay.startAnimation(m_Anim);
                        overlay.setVisibility(View.VISIBLE);
                    }
                } else if (state.tapPending == true && state.lastTouchTime - state.lastTapTime <= 500) {
                    // An up within 500 ms of the first tap's down completes a double tap; clearing
                    // tapPending makes a third tap start fresh.
                    state.tapPending = false;
                    //进行竖屏、横屏和原始大小切换
                    if (state.touchMode == 2) {   //切换至横屏适应
                        // Fit width and centre, e.g. a 540x300 image on a 1080x1920 screen scales
                        // by 2.0 to 1080x600, so yOffset is (1920-600)/2 = 660.
                        float widthRate = (float) AppConfig.screenWidth / state.imageWidth;
                        state.displayMatrix.reset();
                        state.displayMatrix.postScale(widthRate, widthRate);
                        xOffset = (screenWidth - state.imageWidth * widthRate) / 2;
                        yOffset = (screenHeight - state.imageHeight * widthRate) / 2;
                        state.displayMatrix.postTranslate(xOffset, yOffset);
                        state.showToast("横屏适应");
                    } else if (state.touchMode == 1) {   //切换至竖屏适应
                        // Fit height and centre horizontally, using the same arithmetic on the
                        // other axis.
                        float heightRate = (float) screenHeight / state.imageHeight;
                        state.displayMatrix.reset();
                        state.displayMatrix.postScale(heightRate, heightRate);
                        xOffset = (screenWidth - state.imageWidth * heightRate) / 2;
                        yOffset = (screenHeight - state.imageHeight * heightRate) / 2;
                        state.displayMatrix.postTranslate(xOffset, yOffset);
                        state.showToast("竖屏适应");
                    } else if (state.touchMode == 0) {
                        //切换至原始大小
                        state.displayMatrix.reset();
                        // Scale 1, with the image centred; offsets go negative when the image is
                        // larger than the screen.
                        xOffset = ((float) screenWidth - state.imageWidth) / 2;
                        yOffset = ((float) screenHeight - state.imageHeight) / 2;
                        state.displayMatrix.postTranslate(xOffset, yOffset);
                        state.showToast("原始大小");
                    }
                    // Advances 2 to 0, 0 to 1 and 1 to 2, so repeated double taps give fit-width,
                    // original, fit-height, then fit-width again.
                    state.touchMode = (state.touchMode + 1) % 3;
                    view.setImageMatrix(state.displayMatrix);

                    // Leaving through break here skips the edge snapping below, so the chosen
                    // layout is kept as set.
                    state.pointerCount = 0;
                    break;//exit case ACTION_UP
                }
                //定义图片拉伸// 边界智能定位

                if ((float) state.imageWidth / state.imageHeight > (float) screenWidth / screenHeight) {
                    //图片的宽高比大于屏幕宽高比，适应宽度，拉伸图片过短的一边
                    if (scaleX < (float) screenWidth / state.imageWidth) {
                        //reset matrix
                        scale = (float) screenWidth / state.imageWidth;
                        // The image's aspect is wider than the screen's and it has been zoomed
                        // below fit-width, so it snaps to exactly fit width, centred vertically.
                        state.displayMatrix.reset();
                        state.displayMatrix.postScale(scale, scale);
                        yOffset = (screenHeight - state.imageHeight * scale) / 2;
                        state.displayMatrix.postTranslate(0, yOffset);
                        view.setImageMatrix(state.displayMatrix);
                        break;
                    } else {
                        // The scaled image is shorter than the screen, so it is centred vertically
                        // and any gap at the left or right is closed.
                        if (screenHeight > state.imageHeight * scaleY) {
                            Animation translateAnimation;
                            // full in x
                            if (translateX > 0) {//left in screen
                                // The matrix jumps straight to its final place, and the animation
                                // starts at the negated shift and runs to 0, so the image appears
                                // to slide in. Example: translateX 40 moves the matrix by -40 and
                                // the animation starts at +40.
                                state.displayMatrix.postTranslate(-translateX, (screenHeight - state.imageHeight * scaleY) / 2 - translateY);
                                translateAnimation = new TranslateAnimation(translateX, 0f, -(screenHeight - state.imageHeight * scaleY) / 2 + (translateY), 0f);
                            } else if ((screenWidth - (state.imageWidth * scaleX + translateX)) > 0) {// right in screen
                                state.displayMatrix.postTranslate((screenWidth - (state.imageWidth * scaleX + translateX)), (screenHeight - state.imageHeight * scaleY) / 2 - translateY);
                                translateAnimation = new TranslateAnimation(-(screenWidth - (translateX + scaleX * state.imageWidth)), 0f, -((screenHeight - state.imageHeight * scaleY) / 2 - (translateY)), 0f);
                            } else { //right is out of screen, and left is out of screen
                                // Both horizontal edges are off screen, so only the vertical
                                // centring changes.
                                state.displayMatrix.postTranslate(0, (screenHeight - state.imageHeight * scaleY) / 2 - translateY);
                                translateAnimation = new TranslateAnimation(0f, 0f, -((screenHeight - state.imageHeight * scaleY) / 2 - (translateY)), 0f);
                            }
                            // state.defaultSize is used as the duration in milliseconds.
                            translateAnimation.setDuration(state.defaultSize);
                            view.startAnimation(translateAnimation);
                            view.setImageMatrix(state.displayMatrix);
                        } else {
                            // The scaled image is taller than the screen, so each axis is checked
                            // on its own and any gap at the left or top, or the right or bottom,
                            // is closed by the same jump-and-slide method.
                            Animation translateAnimation;
                            // translate startAnimation
                            if (translateX > 0) {
                                if (translateY > 0) {// in top
                                    state.displayMatrix.postTranslate(-translateX, -translateY);
                                    translateAnimation = new TranslateAnimation(translateX, 0, translateY, 0);
                                } else if (screenHeight - (translateY + state.imageHeight * scaleY) > 0) {
                                    state.displayMatrix.postTranslate(-translateX, screenHeight - (translateY + state.imageHeight * scaleY));
                                    translateAnimation = new TranslateAnimation(translateX, 0, -(screenHeight - (translateY + state.imageHeight * scaleY)), 0);
                                } else {
                                    state.displayMatrix.postTranslate(-translateX, 0);
                                    translateAnimation = new TranslateAnimation(translateX, 0, 0, 0);
                                }
                                translateAnimation.setDuration(state.defaultSize);
                                view.startAnimation(translateAnimation);
                            } else if (screenWidth - (translateX + state.imageWidth * scaleX) > 0) {
                                if (translateY > 0) {// in top
                                    state.displayMatrix.postTranslate((screenWidth - (translateX + state.imageWidth * scaleX)), -translateY);
                                    translateAnimation = new TranslateAnimation(-(screenWidth - (translateX + state.imageWidth * scaleX)), 0, translateY, 0);
                                } else if (screenHeight - (translateY + state.imageHeight * scaleY) > 0) {
                                    state.displayMatrix.postTranslate((screenWidth - (translateX + state.imageWidth * scaleX)), screenHeight - (translateY + state.imageHeight * scaleY));
                                    translateAnimation = new TranslateAnimation(-(screenWidth - (translateX + scaleX * state.imageWidth)), 0, -(screenHeight - (translateY + state.imageHeight * scaleY)), 0);
                                } else {
                                    state.displayMatrix.postTranslate((screenWidth - (translateX + state.imageWidth * scaleX)), 0);
                                    translateAnimation = new TranslateAnimation(-(screenWidth - (translateX + state.imageWidth * scaleX)), 0f, 0f, 0f);
                                }
                                translateAnimation.setDuration(state.defaultSize);
                                view.startAnimation(translateAnimation);

                            } else {
                                // No horizontal gap here, so the image moves only when there is a
                                // vertical gap, and no animation plays when both axes already
                                // cover the screen.
                                if (translateY > 0) {
                                    state.displayMatrix.postTranslate(0, -translateY);
                                    translateAnimation = new TranslateAnimation(0, 0, translateY, 0);
                                    translateAnimation.setDuration(state.defaultSize);
                                    view.startAnimation(translateAnimation);

                                } else if (screenHeight - (translateY + state.imageHeight * scaleY) > 0) {
                                    state.displayMatrix.postTranslate(0, screenHeight - (translateY + state.imageHeight * scaleY));
                                    translateAnimation = new TranslateAnimation(0, 0, -(screenHeight - (translateY + state.imageHeight * scaleY)), 0);
                                    translateAnimation.setDuration(state.defaultSize);
                                    view.startAnimation(translateAnimation);
                                }
                            }
                            // The matrix is applied after the animation starts, so the final place
                            // and the slide's start cancel out on the first frame.
                            view.setImageMatrix(state.displayMatrix);
                        }

                    }
                } else {
                    //下面是图片的宽高比小于屏幕宽高比时，适应高度，拉伸图片过短的一边
                    if (scaleY < (float) screenHeight / state.imageHeight) {
                        //reset matrix
                        scale = (float) screenHeight / state.imageHeight;
                        // Mirror case for images whose aspect is narrower than the screen's: below
                        // fit-height it snaps to exactly fit height, centred horizontally.
                        state.displayMatrix.reset();
                        state.displayMatrix.postScale(scale, scale);
                        xOffset = (screenWidth - scale * state.imageWidth) / 2;
                        state.displayMatrix.postTranslate(xOffset, 0);
                        view.setImageMatrix(state.displayMatrix);
                        break;
                    } else {
                        // The scaled image is narrower than the screen, so it is centred
                        // horizontally and any gap at the top or bottom is closed.
                        if (screenWidth > state.imageWidth * scaleX) {
                            // full in y
                            Animation translateAnimation;
                            if (translateY > 0) {
                                // Example: screen 1080 wide, scaled width 800 and translateX 0
                                // give a shift of (1080-800)/2 = 140, and the animation starts at
                                // -140.
                                state.displayMatrix.postTranslate((screenWidth - state.imageWidth * scaleX) / 2 - translateX, -translateY);
                                translateAnimation = new TranslateAnimation(-((screenWidth - state.imageWidth * scaleX) / 2 - (translateX)), 0f, translateY, 0f);
                            } else if (screenHeight - (translateY + state.imageHeight * scaleY) > 0) {
                                state.displayMatrix.postTranslate((screenWidth - state.imageWidth * scaleX) / 2 - translateX, screenHeight - (translateY + state.imageHeight * scaleY));
                                translateAnimation = new TranslateAnimation(-((screenWidth - state.imageWidth * scaleX) / 2 - (translateX)), 0f, -(screenHeight - (translateY + state.imageHeight * scaleY)), 0f);
                            } else {
                                state.displayMatrix.postTranslate((screenWidth - state.imageWidth * scaleX) / 2 - translateX, 0);
                                translateAnimation = new TranslateAnimation(-((screenWidth - state.imageWidth * scaleX) / 2 - (translateX)), 0f, 0f, 0f);
                            }
                            translateAnimation.setDuration(state.defaultSize);
                            view.startAnimation(translateAnimation);
                            view.setImageMatrix(state.displayMatrix);
                        } else {
                            // The scaled image is wider than the screen, so horizontal and
                            // vertical gaps are closed on their own, as in the wide-aspect branch
                            // above.
                            Animation translateAnimation;
                            // translate startAnimation
                            if (translateX > 0) {
                                if (translateY > 0) {// in top
                                    state.displayMatrix.postTranslate(-translateX, -translateY);
                                    translateAnimation = new TranslateAnimation(translateX, 0, translateY, 0);
                                } else if (screenHeight - (translateY + state.imageHeight * scaleY) > 0) {
                                    state.displayMatrix.postTranslate(-translateX, screenHeight - (translateY + state.imageHeight * scaleY));
                                    translateAnimation = new TranslateAnimation(translateX, 0, -(screenHeight - (translateY + state.imageHeight * scaleY)), 0);
                                } else {
                                    state.displayMatrix.postTranslate(-translateX, 0);
                                    translateAnimation = new TranslateAnimation(translateX, 0, 0, 0);
                                }

                                translateAnimation.setDuration(state.defaultSize);
                                view.startAnimation(translateAnimation);
                            } else if (screenWidth - (translateX + state.imageWidth * scaleX) > 0) {
                                if (translateY > 0) {// in top
                                    state.displayMatrix.postTranslate((screenWidth - (translateX + state.imageWidth * scaleX)), -translateY);
                                    translateAnimation = new TranslateAnimation(-(screenWidth - (translateX + state.imageWidth * scaleX)), 0, translateY, 0);
                                } else if (screenHeight - (translateY + state.imageHeight * scaleY) > 0) {
                                    state.displayMatrix.postTranslate((screenWidth - (translateX + state.imageWidth * scaleX)), screenHeight - (translateY + state.imageHeight * scaleY));
                                    translateAnimation = new TranslateAnimation(-(screenWidth - (translateX + scaleX * state.imageWidth)), 0, -(screenHeight - (translateY + state.imageHeight * scaleY)), 0);
                                } else {
                                    state.displayMatrix.postTranslate((screenWidth - (translateX + state.imageWidth * scaleX)), 0);
                                    translateAnimation = new TranslateAnimation(-(screenWidth - (translateX + state.imageWidth * scaleX)), 0, 0, 0);
                                }

                                translateAnimation.setDuration(state.defaultSize);
                                view.startAnimation(translateAnimation);
                            } else {
                                // Only vertical gaps remain possible here; with none, the matrix
                                // is left as it was.
                                if (translateY > 0) {
                                    state.displayMatrix.postTranslate(0, -translateY);
                                    translateAnimation = new TranslateAnimation(0, 0, translateY, 0);
                                    translateAnimation.setDuration(state.defaultSize);
                                    view.startAnimation(translateAnimation);

                                } else if (screenHeight - (translateY + state.imageHeight * scaleY) > 0) {
                                    state.displayMatrix.postTranslate(0, screenHeight - (translateY + state.imageHeight * scaleY));
                                    translateAnimation = new TranslateAnimation(0, 0, -(screenHeight - (translateY + state.imageHeight * scaleY)), 0);
                                    translateAnimation.setDuration(state.defaultSize);
                                    view.startAnimation(translateAnimation);
                                }
                            }
                            view.setImageMatrix(state.displayMatrix);
                        }
                    }
                }
                // Ends any drag or pinch, so later MOVE events do nothing until the next DOWN.
                state.pointerCount = 0;
                break;

            }
            case MotionEvent.ACTION_MOVE:
                if (state.pointerCount == 1) {
                    // Rebuilds from the DOWN snapshot each time, so the offset applied is the
                    // total movement since touchStart.
                    state.displayMatrix.set(state.baseMatrix);
                    //判断图片的大小
                    float values[] = new float[9];
                    state.displayMatrix.getValues(values);
                    // A horizontal drag is allowed only when the scaled width exceeds the screen;
                    // otherwise only the vertical offset applies.
                    if (values[0] * state.imageWidth > AppConfig.screenWidth) {
                        state.displayMatrix.postTranslate(event.getX() - state.touchStart.x, event.getY() - state.touchStart.y);
                    } else {
                        //图片宽度不超过屏幕宽度，禁止左右移动
                        state.displayMatrix.postTranslate(0, event.getY() - state.touchStart.y);
                    }
                } else if (state.pointerCount == 2) {
                    float timezoom = spacing(event);
                    if (timezoom > 5f) {
                        state.displayMatrix.set(state.baseMatrix);
                        // The ratio of the current spacing to the starting one, e.g. 300/150 gives
                        // 2.0, applied from the saved matrix around the saved midpoint.
                        scale = (timezoom / state.zoom);
                        state.displayMatrix.postScale(scale, scale, state.touchEnd.x, state.touchEnd.y); 
                    }
                }
                view.setImageMatrix(state.displayMatrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After either finger lifts, the remaining finger neither drags nor zooms until a
                // new DOWN.
                state.pointerCount = 0;
                break;

        }

        // Every event is consumed once a bitmap is present, so this listener keeps getting the
        // rest of each gesture.
        return true; // indicate event was handled
    }
}
