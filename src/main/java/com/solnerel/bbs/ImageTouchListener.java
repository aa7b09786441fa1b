/*
 * Handles touch on a full-screen image so it can be dragged, pinch-zoomed, tapped and
 * double-tapped, keeping all gesture state in the owning ImagePopup. A press saves the current
 * matrix and start point. Each move rebuilds the matrix from that saved copy, by the total drag
 * offset with one finger or by the spacing ratio with two. On release, a quick tap fades the
 * button in or out, and a quick second tap cycles three fit modes. Any other release snaps the
 * image back: an image shrunk below fit size is refitted, and a gap at any edge is closed with a
 * short slide animation. pointerCount is 1 for drag and 2 for pinch, and it decides what a move
 * does.
 */
package com.solnerel.bbs;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solnerel.faxing.AppConfig;

//监听
class ImageTouchListener implements OnTouchListener {
	/**
	 * A single tap toggles this button's visibility with a one-second fade.
	 */
	private final ImageButton button;
	/**
	 * Holds the shared gesture state: the current and saved matrices, tap timing, fit mode, pinch
	 * data and the image size used in every calculation.
	 */
	final ImagePopup owner;

	//构造函数
	ImageTouchListener(ImagePopup popup,ImageButton button) {
		this.owner = popup;
		this.button=button;
	}
	
	//计算两个触摸点之间的距离
	private float spacing(MotionEvent event) {
		// Gives the straight-line distance between the first two pointers, e.g. (0,0) and (30,40)
		// give 50. It is valid only while two pointers are down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	//计算两个触摸点之间的中点
	private void midPoint(PointF point, MotionEvent event) {
		// Sums the coordinates, then halves them: pointers at (100,200) and (300,400) give
		// (200,300), the fixed point of the pinch scale.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	//触摸事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// With no bitmap, returning false leaves the event unhandled, so none of the image-size
		// math runs.
		if(owner.bitmap == null)
			return false;
			
		ImageView view = (ImageView) v;
		// Masking drops the pointer index bits, so a second finger's press or lift arrives as
		// ACTION_POINTER_DOWN or ACTION_POINTER_UP whatever its index.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		//单点触摸
		case MotionEvent.ACTION_DOWN:
			//如果没有拖动		
			if(!owner.tapPending){
				//记录时间
				owner.lastTapTime = System.currentTimeMillis();
			//如果正在拖动
			}else{
				//如果间隔时间已经很长，退出双击状态
				if(System.currentTimeMillis()-owner.lastTapTime>200){
					// tapPending marks a pending first tap. A new press more than 200 ms after
					// that tap starts a fresh tap sequence.
					owner.tapPending=false;
					owner.lastTapTime=System.currentTimeMillis();
				}
			}
			//保存图片信息（位置、大小）
			owner.savedMatrix.set(owner.matrix);
			//记录触摸点
			owner.startPoint.set(event.getX(), event.getY());
			// Each new press re-bases the drag on this start point and the saved matrix. After a
			// pinch ends, dragging resumes only with a fresh press.
			owner.pointerCount=1;
			break; 
		//点按弹起
		case MotionEvent.ACTION_UP:
			// The screen size from AppConfig serves as the viewport. The view's own size is never
			// read here.
			int mPhoneHeight  = AppConfig.screenHeight;
			int mPhoneWidth   = AppConfig.screenWidth;		
			// getValues fills a row-major 3x3 array, and only its translation and scale entries
			// are read.
			float[] values = new float[9];
			//动画类型
			Animation anim = null;
			//取图片信息（位置、大小）
			owner.matrix.getValues(values);
			// left and top are the on-screen position of the image's top-left corner, so a
			// positive value leaves a gap on that side.
			float left = values[Matrix.MTRANS_X];
			float top = values[Matrix.MTRANS_Y];
			// These are scale factors, not pixel sizes. The shown width is imageWidth*scaleX and
			// the shown height is imageHeight*scaleY.
			float scaleX = values[Matrix.MSCALE_X];
			float scaleY = values[Matrix.MSCALE_Y];
			// tapTime minus lastTapTime is the press duration for a first tap, or the time since
			// the first press for a second tap.
			owner.tapTime = System.currentTimeMillis();//记录时间
			//单击：显示或隐藏按钮
			if(!owner.tapPending && (owner.tapTime-owner.lastTapTime)<=160){	
				owner.tapPending=true;
				// Visibility flips at once, and the fade only plays over the change. A button that
				// is INVISIBLE matches neither branch and is left alone.
				if(button.getVisibility()==View.VISIBLE){
				    AnimationSet set=new AnimationSet(true);
				    AlphaAnimation animation=new AlphaAnimation(1,0);
				    animation.setDuration(1000);
				    set.addAnimation(animation);		    
				    button.startAnimation(set);
					button.setVisibility(View.GONE);
				}else if(button.getVisibility()==View.GONE){
				    AnimationSet set=new AnimationSet(true);
				    AlphaAnimation animation=new AlphaAnimation(0,1);
				    animation.setDuration(1000);
				    set.addAnimation(animation);		    
				    button.startAnimation(set);
					button.setVisibility(View.VISIBLE);
				}
			}else if(owner.tapPending && (owner.tapTime - owner.lastTapTime)<=500){
				owner.tapPending=false;//在上次事件后，发生了双击
				// Double taps cycle fitMode 2 (fit width), then 0 (original size), then 1 (fit
				// height). A value outside 0..2 applies no fit but still advances.
				if(owner.fitMode == 2){  //横屏				
					//缩放至全屏
					//计算比例
					float whScale = (float)AppConfig.screenWidth /owner.imageWidth;
					//恢复原始大小，重新按比例定义大小
					owner.matrix.reset();
					// Fit width: a 720x1280 screen and a 1440x960 image give scale 0.5, a 720x480
					// picture and a centring shift of (0, 400).
					owner.matrix.postScale(whScale, whScale);
					//居中
					float x = (mPhoneWidth-owner.imageWidth*whScale)/2.0f;//居中
					float y = (mPhoneHeight-whScale*owner.imageHeight)/2.0f;
					owner.matrix.postTranslate(x, y);
					owner.showToast("横屏适应");
				}else  if(owner.fitMode == 1){  //竖屏				
					//缩放至全屏
					float whScale = (float)mPhoneHeight /owner.imageHeight;
					//恢复原始大小，重新按比例定义大小
					owner.matrix.reset();
					// Fit height: a 720x1280 screen and a 480x640 image give scale 2, a 960x1280
					// picture and a shift of (-120, 0), so both sides overflow equally.
					owner.matrix.postScale(whScale, whScale);
					//居中
					float x = (mPhoneWidth-owner.imageWidth*whScale)/2.0f;//居中
					float y = (mPhoneHeight-whScale*owner.imageHeight)/2.0f;
					owner.matrix.postTranslate(x, y);
					owner.showToast("竖屏适应");
				}else if(owner.fitMode == 0){
					owner.matrix.reset();//这里的matrix已经发生过变化
					// Original size keeps identity scale and only centres the image, so a picture
					// larger than the screen gets negative offsets and overflows evenly.
					float x = (mPhoneWidth-owner.imageWidth)/2.0f;//居中
					float y = (mPhoneHeight-owner.imageHeight)/2.0f;
					owner.matrix.postTranslate(x, y);
					owner.showToast("原始大小");
				}
				owner.fitMode=(owner.fitMode+1)%3;
			    //重绘图片,进行调整
			    view.setImageMatrix(owner.matrix);
			    // This reset is needed here because this branch returns before the common reset at
			    // the end of ACTION_UP.
			    owner.pointerCount=0;
				return true;
		
			}
			//如果图片宽高比例大于屏幕宽高比例
			if((float)owner.imageWidth/owner.imageHeight > (float)mPhoneWidth/mPhoneHeight){
				//缩小过了图片，则将图片拉大到原始大小
				if(scaleX < (float)mPhoneWidth/owner.imageWidth){  //相当于原始大小
					// The image is proportionally wider than the screen, so width is its fitting
					// side. Below scale screenWidth/imageWidth it is refitted to that width and
					// centred vertically, with no animation, and the handler returns.
					float whScale = (float)mPhoneWidth /owner.imageWidth;
					//恢复原始大小，重新按比例定义大小
					owner.matrix.reset();
					owner.matrix.postScale(whScale, whScale);
					//y轴居中
					float y = (mPhoneHeight-whScale*owner.imageHeight)/2.0f;
					owner.matrix.postTranslate(0, y);
				    view.setImageMatrix(owner.matrix);
					return true;
					//图片放大了，滚回缺口位置（如果能滚回去的话）
				}else if(mPhoneHeight > owner.imageHeight*scaleY){  
					//当前图片在缺口位置（如果滚回去的话），需要滚回去
					//如果在左缺口
					if(left > 0){    
						// Zoomed but still shorter than the screen, the image is centred
						// vertically and, if the left edge shows a gap, pulled flush left. The
						// animation starts at the old offset relative to the new matrix and runs
						// to zero, so the picture appears to slide from where it was.
						owner.matrix.postTranslate(-left, (mPhoneHeight-owner.imageHeight*scaleY)/2.0f -top); //滚回去
						anim = new TranslateAnimation(left, 0, -(mPhoneHeight-owner.imageHeight*scaleY)/2.0f+top, 0);         
					}else if((mPhoneWidth - (owner.imageWidth*scaleX + left)) > 0)  {  //如果在右缺口
						// The right-gap shift is screenWidth minus the right edge: a 720 px
						// screen, left -500 and a shown width of 1000 give a right edge at 500 and
						// a 220 px shift.
						owner.matrix.postTranslate(mPhoneWidth-(owner.imageWidth*scaleX+left), (mPhoneHeight-owner.imageHeight*scaleY)/2.0f-top);
						anim = new TranslateAnimation(-(mPhoneWidth-(left+scaleX*owner.imageWidth)), 0, -((mPhoneHeight-owner.imageHeight*scaleY)/2.0f-top), 0);
					}else{
						// With no side gap, only the vertical centring is applied.
						owner.matrix.postTranslate(0, (mPhoneHeight-owner.imageHeight*scaleY)/2.0f-top); //滚回去
						anim = new TranslateAnimation(0, 0, -((mPhoneHeight-owner.imageHeight*scaleY)/2.0f-top), 0);
					}
					// animationDuration is in milliseconds.
					anim.setDuration(owner.animationDuration);//设置动画效果
					// The new matrix is set right after the animation starts, so the new position
					// is drawn under an offset that shrinks to zero.
					view.startAnimation(anim);
					view.setImageMatrix(owner.matrix);
					//图片放大了，虽然没有占满屏，但是滚也没处滚
				}else{      
					//通过图片周移动量，判断移动方向
					if(left > 0){   //左边有缺口，需要左移
						// Here the image covers the screen height, so each edge is checked on its
						// own: a left gap is closed together with whichever vertical gap exists.
						if(top > 0){   //上边也有缺口，所以左上移动
							owner.matrix.postTranslate(-left, -top);
							anim = new TranslateAnimation(left, 0, top, 0);
						}else{
							if(mPhoneHeight-(owner.imageHeight*scaleY+top) > 0){  //图片高度小于屏幕高度，是否能下移，可以且大于零
								owner.matrix.postTranslate(-left, mPhoneHeight-(owner.imageHeight*scaleY+top));
								anim = new TranslateAnimation(left, 0, -(mPhoneHeight-(top+owner.imageHeight*scaleY)), 0);
							}else{
								owner.matrix.postTranslate(-left, 0);
								anim = new TranslateAnimation(left, 0, 0, 0);
							}
						}
						anim.setDuration(owner.animationDuration);//设置动画效果
						view.startAnimation(anim);
					//右移图片有缺口	
					}else{
						// A positive screenWidth minus right edge means there is empty space on
						// the right.
						if(mPhoneWidth-(owner.imageWidth*scaleX+left) > 0){  
							if(top > 0){   
								owner.matrix.postTranslate(mPhoneWidth-(owner.imageWidth*scaleX+left),-top);
								anim = new TranslateAnimation(-(mPhoneWidth-(owner.imageWidth*scaleX+left)), 0, top, 0);
							}else{
								if(mPhoneHeight-(owner.imageHeight*scaleY+top) > 0){  //如果可以继续向下移动
									owner.matrix.postTranslate(mPhoneWidth-(owner.imageWidth*scaleX+left), mPhoneHeight-(owner.imageHeight*scaleY+top));
									anim = new TranslateAnimation(-(mPhoneWidth-(left+scaleX*owner.imageWidth)), 0, -(mPhoneHeight-(top+owner.imageHeight*scaleY)), 0);
								}else{
									owner.matrix.postTranslate(mPhoneWidth-(owner.imageWidth*scaleX+left),0);
									anim = new TranslateAnimation(-(mPhoneWidth-(owner.imageWidth*scaleX+left)), 0, 0, 0);
								}
							}
							anim.setDuration(owner.animationDuration);//设置动画效果
							view.startAnimation(anim);
						}else{   //右移图片没缺口	
							// With no horizontal gap, only a top or bottom gap is closed. If
							// neither exists, no animation starts and the matrix stays unchanged.
							if(top > 0){   //上移
								owner.matrix.postTranslate(0, -top);
								anim = new TranslateAnimation(0, 0, top, 0);
								anim.setDuration(owner.animationDuration);//设置动画效果
								view.startAnimation(anim);
							}else{
								if(mPhoneHeight-(owner.imageHeight*scaleY+top) > 0){  //如果可以继续向下移动
									owner.matrix.postTranslate(0, mPhoneHeight-(owner.imageHeight*scaleY+top));
									anim = new TranslateAnimation(0, 0, -(mPhoneHeight-(top+owner.imageHeight*scaleY)), 0);
									anim.setDuration(owner.animationDuration);//设置动画效果
									view.startAnimation(anim);   
								}
							}
						}
					}
					//重绘图片,进行调整
					view.setImageMatrix(owner.matrix);
				}
			}else{  //图片的宽高比例小于屏幕的宽高比例	
				//缩小过了图片，则将图片拉大到原始大小
				if(scaleY < (float)mPhoneHeight/owner.imageHeight){  //相当于原始大小
					// The image is proportionally taller than the screen, so height is its fitting
					// side and this branch mirrors the wide case with the axes swapped. Below
					// scale screenHeight/imageHeight it is refitted to the height and centred
					// horizontally.
					float whScale = (float)mPhoneHeight /owner.imageHeight;
					//恢复原始大小，重新按比例定义大小
					owner.matrix.reset();
					owner.matrix.postScale(whScale, whScale);
					//x轴居中
					float x = (mPhoneWidth-whScale*owner.imageWidth)/2.0f;
					owner.matrix.postTranslate(x, 0);
				    view.setImageMatrix(owner.matrix);
					return true;
					//图片放大了，虽然没有占满屏幕，但是滚回去位置（如果滚回去的话）
				}else if(mPhoneWidth > owner.imageWidth*scaleX){  //图片宽度小于屏幕宽度
					if(top > 0){    //上滚回去
						// Zoomed but narrower than the screen, the image is centred horizontally,
						// and any top or bottom gap is closed.
						owner.matrix.postTranslate((mPhoneWidth-owner.imageWidth*scaleX)/2.0f-left, -top); //滚回去
						anim = new TranslateAnimation(-((mPhoneWidth-owner.imageWidth*scaleX)/2.0f-left), 0, top, 0);         
					}else if((mPhoneHeight - (owner.imageHeight*scaleY + top)) > 0)  {  //下滚回去
						owner.matrix.postTranslate((mPhoneWidth-owner.imageWidth*scaleX)/2.0f-left, mPhoneHeight-(owner.imageHeight*scaleY+top));
						anim = new TranslateAnimation(-((mPhoneWidth-scaleX*owner.imageWidth)/2.0f-left), 0, -(mPhoneHeight-(top+owner.imageHeight*scaleY)), 0);
					}else{
						owner.matrix.postTranslate((mPhoneWidth-owner.imageWidth*scaleX)/2.0f-left, 0); //滚回去
						anim = new TranslateAnimation(-((mPhoneWidth-owner.imageWidth*scaleX)/2.0f-left), 0, 0, 0);   //在水平方向上居中
					}
					anim.setDuration(owner.animationDuration);//设置动画效果
					view.startAnimation(anim);
					view.setImageMatrix(owner.matrix);
					//图片宽度大于屏幕宽度（占满或者超出屏幕）
				}else{      
					//通过图片周移动量，判断移动方向
					if(left > 0){   //左边有缺口，需要左移
						// This uses the same edge-by-edge gap closing as the wide-image branch.
						if(top > 0){   //上边也有缺口，所以左上移动
							owner.matrix.postTranslate(-left, -top);
							anim = new TranslateAnimation(left, 0, top, 0);
						}else{
							if(mPhoneHeight-(owner.imageHeight*scaleY+top) > 0){  //如果可以继续向下移动
								owner.matrix.postTranslate(-left, mPhoneHeight-(owner.imageHeight*scaleY+top));
								anim = new TranslateAnimation(left, 0, -(mPhoneHeight-(top+owner.imageHeight*scaleY)), 0);
							}else{
								owner.matrix.postTranslate(-left, 0);
								anim = new TranslateAnimation(left, 0, 0, 0);
							}
						}
						anim.setDuration(owner.animationDuration);//设置动画效果
						view.startAnimation(anim);
					}else{
						if(mPhoneWidth-(owner.imageWidth*scaleX+left) > 0){  
							if(top > 0){   
								owner.matrix.postTranslate(mPhoneWidth-(owner.imageWidth*scaleX+left),-top);
								anim = new TranslateAnimation(-(mPhoneWidth-(owner.imageWidth*scaleX+left)), 0, top, 0);
							}else{
								if(mPhoneHeight-(owner.imageHeight*scaleY+top) > 0){  //如果可以继续向下移动
									owner.matrix.postTranslate(mPhoneWidth-(owner.imageWidth*scaleX+left), mPhoneHeight-(owner.imageHeight*scaleY+top));
									anim = new TranslateAnimation(-(mPhoneWidth-(left+scaleX*owner.imageWidth)), 0, -(mPhoneHeight-(top+owner.imageHeight*scaleY)), 0);
								}else{
									owner.matrix.postTranslate(mPhoneWidth-(owner.imageWidth*scaleX+left),0);
									anim = new TranslateAnimation(-(mPhoneWidth-(owner.imageWidth*scaleX+left)), 0, 0, 0);
								}
							}
							anim.setDuration(owner.animationDuration);//设置动画效果
							view.startAnimation(anim);
						}else{   //右移图片没缺口	
							if(top > 0){   //上移
								owner.matrix.postTranslate(0, -top);
								anim = new TranslateAnimation(0, 0, top, 0);
								anim.setDuration(owner.animationDuration);//设置动画效果
								view.startAnimation(anim);
							}else{
								if(mPhoneHeight-(owner.imageHeight*scaleY+top) > 0){  //如果可以继续向下移动
									owner.matrix.postTranslate(0, mPhoneHeight-(owner.imageHeight*scaleY+top));
									anim = new TranslateAnimation(0, 0, -(mPhoneHeight-(top+owner.imageHeight*scaleY)), 0);
									anim.setDuration(owner.animationDuration);//设置动画效果
									view.startAnimation(anim);   
								}
							}
						}
					}
					//重绘图片,进行调整
					view.setImageMatrix(owner.matrix);	
				}
			}
			// Drag and pinch end with the release, so later moves do nothing until the next press.
			owner.pointerCount=0;
		break;

		//多点触摸
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either finger ends the pinch, and the remaining finger does not resume
			// dragging.
			owner.pointerCount=0;
		break;
		case MotionEvent.ACTION_POINTER_DOWN:  //多点触摸按下
			//计算两个触点之间的距离
		owner.startSpacing = spacing(event);
		// A pinch starts only when the fingers are more than 5 px apart, which keeps the later
		// division by startSpacing away from tiny values. Otherwise the mode stays as it was.
		if (owner.startSpacing > 5f) {  //如果距离足够大
			//保存图片信息
			owner.savedMatrix.set(owner.matrix);  //保存下原始位置信息
			//计算中点，用户两次手势的缩放
			midPoint(owner.pinchMidPoint, event);
			//更改触摸模式
			owner.pointerCount=2;
		}
		view.setImageMatrix(owner.matrix);
		break;
		
		case MotionEvent.ACTION_MOVE:
		//多点触摸移动
		if(owner.pointerCount==1){    //移动
			//恢复图片信息
			owner.matrix.set(owner.savedMatrix);
			//图片拖动，移动
			values = new float[9];
			owner.matrix.getValues(values);
			float xScale = values[Matrix.MSCALE_X];
			// Horizontal drag is allowed only when the shown width exceeds the screen. For
			// example, scale 0.5 on a 1440 px image gives 720, which does not exceed a 720 px
			// screen, so only vertical drag applies.
			if(xScale*owner.imageWidth>AppConfig.screenWidth){//内容宽大于屏宽
				owner.matrix.postTranslate(event.getX() - owner.startPoint.x, event.getY() - owner.startPoint.y);
			}else{
				owner.matrix.postTranslate(0, event.getY() - owner.startPoint.y);
			}
		}else if(owner.pointerCount == 2){   //两个触屏点
			float newscale = spacing(event);
			if (newscale > 5f) {
				owner.matrix.set(owner.savedMatrix);
				// The scale is the ratio of the current spacing to the starting spacing: fingers
				// going from 100 to 150 px apart give 1.5. It is applied to the saved matrix about
				// the starting midpoint.
				float scale = newscale/owner.startSpacing;   //计算比例，应用变化
				owner.matrix.postScale(scale, scale, owner.pinchMidPoint.x, owner.pinchMidPoint.y);
			}
	
		}
		view.setImageMatrix(owner.matrix);
		break;
		}
		
		// Returning true consumes every event, so the view keeps receiving the rest of the
		// gesture.
		return true;
	}

}
